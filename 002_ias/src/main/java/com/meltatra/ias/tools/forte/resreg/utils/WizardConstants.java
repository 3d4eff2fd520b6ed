package com.meltatra.ias.tools.forte.resreg.utils;

import java.util.ResourceBundle;

import org.openide.util.NbBundle;

/**
 * The bundles of the resource wizards: the host's, whose button texts the wizards compare the
 * pressed button's command with, and their own.
 */
public interface WizardConstants {

    ResourceBundle openideBundle = NbBundle.getBundle("org.openide.Bundle");

    ResourceBundle resRegBundle = NbBundle.getBundle(WizardConstants.class);
}
