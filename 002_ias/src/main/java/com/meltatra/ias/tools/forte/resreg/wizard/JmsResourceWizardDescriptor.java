package com.meltatra.ias.tools.forte.resreg.wizard;

import com.meltatra.ias.tools.forte.resreg.utils.ResourceConfigHelper;

import org.openide.WizardDescriptor;

/**
 * The wizard of a new or edited JmsResource resource, through its iterator's steps.
 */
public class JmsResourceWizardDescriptor extends WizardDescriptor {

    private final ResourceConfigHelper helper;

    public JmsResourceWizardDescriptor(ResourceConfigHelper helper) {
        super(new WizardDescriptor.Panel[0]);
        this.helper = helper;
    }
}
