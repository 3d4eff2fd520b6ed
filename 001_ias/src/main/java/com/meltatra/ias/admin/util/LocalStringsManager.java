package com.meltatra.ias.admin.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up localized strings in the properties bundle <code>package.name</code>.
 */
public class LocalStringsManager {

    private ResourceBundle bundle;

    public LocalStringsManager(String packageName, String propertyFile) {
        try {
            bundle = ResourceBundle.getBundle(packageName + "." + propertyFile);
        } catch (MissingResourceException e) {
            Debug.printStackTrace(e);
        }
    }

    /**
     * @return the string of the key, or the default when the bundle or the key is missing.
     */
    public String getString(String key, String defaultValue) {
        if (bundle == null || key == null || !bundle.containsKey(key)) {
            return defaultValue;
        }
        return bundle.getString(key);
    }

    /**
     * @return the string of the key with its {0}, {1}... filled from the arguments.
     */
    public String getString(String key, String defaultValue, Object[] args) {
        String pattern = getString(key, defaultValue);
        if (args == null || args.length == 0) {
            return pattern;
        }
        return MessageFormat.format(pattern, args);
    }
}
