package com.meltatra.ias.tools.forte.resreg.wizard;

import com.meltatra.ias.tools.forte.resreg.utils.ResourceConfigHelper;
import com.meltatra.ias.tools.forte.resreg.utils.Wizard;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.ChangeSupport;
import org.openide.util.HelpCtx;

/**
 * The step of a connection pool wizard that sets the pool's properties.
 */
public class CPPropertyPanel implements WizardDescriptor.Panel {

    private final ResourceConfigHelper helper;
    private final Wizard wizardInfo;
    private final ChangeSupport changes = new ChangeSupport(this);
    private JPanel component;

    public CPPropertyPanel(ResourceConfigHelper helper, Wizard wizardInfo) {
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
}
