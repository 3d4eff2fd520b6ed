package com.meltatra.ias.tools.forte.resreg.utils;

import java.util.Enumeration;
import java.util.ResourceBundle;

import org.openide.awt.Actions;
import org.openide.util.NbBundle;

/**
 * The bundles of the resource wizards: the host's, whose button texts the wizards compare the
 * pressed button's command with, and their own.
 */
public interface WizardConstants {

    /** The host's texts as its buttons show them and give them as their commands: without the mnemonic's "&". */
    ResourceBundle openideBundle = new ResourceBundle() {
        private final ResourceBundle host = NbBundle.getBundle("org.openide.Bundle"); // NOI18N

        protected Object handleGetObject(String key) {
            return Actions.cutAmpersand(host.getString(key));
        }

        public Enumeration getKeys() {
            return host.getKeys();
        }
    };

    ResourceBundle resRegBundle = NbBundle.getBundle(WizardConstants.class);
}
