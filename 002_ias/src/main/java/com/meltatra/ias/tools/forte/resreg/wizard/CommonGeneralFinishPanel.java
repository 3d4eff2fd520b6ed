package com.meltatra.ias.tools.forte.resreg.wizard;

import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;
import com.meltatra.ias.tools.forte.resreg.utils.ResourceConfigHelper;
import com.meltatra.ias.tools.forte.resreg.utils.Wizard;

import org.openide.WizardDescriptor;

/**
 * The first step of a mail or JMS resource wizard, with the general fields of the groups it
 * names; the wizard may finish there.
 */
public class CommonGeneralFinishPanel extends CommonAttributePanel implements WizardDescriptor.FinishablePanel {

    public CommonGeneralFinishPanel(ResourceConfigHelper helper, Wizard wizardInfo, String[] groupNames) {
        super(helper, wizardInfo, groupNames);
    }

    public boolean isFinishPanel() {
        return true;
    }

    /** @return true when a resource of the IDE of the wizard's kind has the JNDI name entered */
    public boolean isDuplicateName() {
        String name = getJndiName();
        IasGlobalOptionsSettings settings = IasGlobalOptionsSettings.getSingleton();
        return name != null && name.length() > 0 && (getResourceName().equals("mail-resource")
            ? settings.getMailResourceLoc(name) : settings.getJmsResourceLoc(name)) >= 0;
    }
}
