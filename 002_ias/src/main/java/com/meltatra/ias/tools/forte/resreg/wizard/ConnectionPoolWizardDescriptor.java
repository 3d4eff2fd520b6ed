package com.meltatra.ias.tools.forte.resreg.wizard;

import com.meltatra.ias.tools.forte.resreg.utils.ResourceConfigHelper;

import org.openide.WizardDescriptor;

/**
 * The wizard of a new or edited ConnectionPool resource, through its iterator's steps.
 */
public class ConnectionPoolWizardDescriptor extends WizardDescriptor {

    private final ResourceConfigHelper helper;

    public ConnectionPoolWizardDescriptor(ResourceConfigHelper helper) {
        super(new WizardDescriptor.Panel[0]);
        this.helper = helper;
    }
}
