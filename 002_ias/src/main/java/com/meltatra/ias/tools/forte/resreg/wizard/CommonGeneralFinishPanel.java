package com.meltatra.ias.tools.forte.resreg.wizard;

import com.meltatra.ias.tools.forte.resreg.utils.ResourceConfigHelper;
import com.meltatra.ias.tools.forte.resreg.utils.Wizard;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.ChangeSupport;
import org.openide.util.HelpCtx;

/**
 * The last step of a wizard, with the general fields of the groups it names.
 */
public class CommonGeneralFinishPanel implements WizardDescriptor.Panel {

    private final ResourceConfigHelper helper;
    private final Wizard wizardInfo;
    private final ChangeSupport changes = new ChangeSupport(this);
    private JPanel component;

    public CommonGeneralFinishPanel(ResourceConfigHelper helper, Wizard wizardInfo, String[] groupNames) {
        this.helper = helper;
        this.wizardInfo = wizardInfo;
    }

    public Component getComponent() {
        if (component == null) {
            component = new JPanel();
            component.setName(wizardInfo.getName());
        }
        return component;
    }

    public HelpCtx getHelp() {
        return HelpCtx.DEFAULT_HELP;
    }

    public void readSettings(Object settings) {
    }

    public void storeSettings(Object settings) {
    }

    public boolean isValid() {
        return true;
    }

    public void addChangeListener(ChangeListener l) {
        changes.addChangeListener(l);
    }

    public void removeChangeListener(ChangeListener l) {
        changes.removeChangeListener(l);
    }

    /** @return the JNDI name entered */
    public String getJndiName() {
        return helper.getData().getString("jndi-name");
    }

    /** @return true when a mail resource of the IDE has the JNDI name entered */
    public boolean isDuplicateName() {
        return IasGlobalOptionsSettings.getSingleton().getMailResourceLoc(getJndiName()) >= 0;
    }
}
