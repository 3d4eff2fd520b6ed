package com.meltatra.ias.tools.forte.ejb.security;

import org.openide.util.NbBundle;

/**
 * The texts of the security role mapping.
 */
class Utils {

    static String getString(String key) {
        return NbBundle.getMessage(Utils.class, key);
    }
}
