package com.meltatra.ias.tools.forte.util;

import java.util.MissingResourceException;

import org.openide.util.NbBundle;

/**
 * The texts of an object's properties: its class's bundle, then its superclasses' bundles.
 */
public class BundleHelper {

    private final Class type;

    public BundleHelper(Object instance) {
        type = instance.getClass();
    }

    /** @return the text of the key, from the first bundle up the class hierarchy that holds it */
    public String getString(String key) {
        for (Class c = type; c != null; c = c.getSuperclass()) {
            try {
                return NbBundle.getBundle(c).getString(key);
            } catch (MissingResourceException e) {
                // try the superclass's bundle
            }
        }
        throw new MissingResourceException(key, type.getName(), key);
    }

    /** @return the text of the key, from the class's bundle or its superclasses' */
    public static String getString(Class type, String key) {
        return new BundleHelper(type).getString(key);
    }

    /** @return the text of the key, from the object's class's bundle or its superclasses' */
    public static String getString(Object instance, String key) {
        return new BundleHelper(instance).getString(key);
    }

    private BundleHelper(Class type) {
        this.type = type;
    }
}
