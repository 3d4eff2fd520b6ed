/*
 * Looks up localized strings for the EJB module by key, with zero to three message arguments,
 * through NbBundle keyed on this class. When a lookup throws an Exception, each getString logs it
 * and returns the key itself. The bundle class is resolved by name on first use and cached in a
 * static field shared by all overloads.
 */
package com.sun.forte4j.j2ee.ejbmodule;

import org.openide.util.NbBundle;

public class EJBModuleBundle {
    static final String errMsg =
	"Unable to obtain resource bundle string, returning the key value instead. Exception= ";
    /**
     * Cached result of classForName; null until the first lookup. It is unsynchronized, so
     * concurrent first calls may each resolve it, and each stores the same Class.
     */
    static Class ejbModuleBundleClass;

    public static String getString(String key) {
        // Starting from the key means a failed lookup, e.g. of "Foo_msg", makes the call return
        // "Foo_msg".
        String returnValue = key;
        try {
            returnValue = NbBundle.getMessage( (ejbModuleBundleClass ==
						null) ?
					     (ejbModuleBundleClass =
					      classForName("com.sun.forte4j.j2ee.ejbmodule.EJBModuleBundle")) :
                                             ejbModuleBundleClass, key);
        }
        catch (Exception e) {
            LogFlags.lgr.println(errMsg + e);
        }
        return returnValue;
    }
    public static String getString(String key, Object arg1) {
        String returnValue = key;
        try {
            returnValue = NbBundle.getMessage( (ejbModuleBundleClass == null) ?
					     (ejbModuleBundleClass =
					      classForName("com.sun.forte4j.j2ee.ejbmodule.EJBModuleBundle")) :
                                             ejbModuleBundleClass, key,
					    arg1);
        }
        catch (Exception e) {
            LogFlags.lgr.println(errMsg + e);
        }
        return returnValue;
    }
    public static String getString(String key, Object arg1, Object arg2) {
        String returnValue = key;
        try {
            returnValue = NbBundle.getMessage( (ejbModuleBundleClass == null) ?
					     (ejbModuleBundleClass =
					      classForName("com.sun.forte4j.j2ee.ejbmodule.EJBModuleBundle")) :
                                             ejbModuleBundleClass, key,
					    arg1, arg2);
        }
        catch (Exception e) {
            LogFlags.lgr.println(errMsg + e);
        }
        return returnValue;
    }
    public static String getString(String key, Object arg1, Object arg2, Object arg3) {
        String returnValue = key;
        try {
            returnValue = NbBundle.getMessage( (ejbModuleBundleClass == null) ?
					     (ejbModuleBundleClass =
					      classForName("com.sun.forte4j.j2ee.ejbmodule.EJBModuleBundle")) :
                                             ejbModuleBundleClass, key,
					    arg1, arg2, arg3);
        }
        catch (Exception e) {
            LogFlags.lgr.println(errMsg + e);
        }
        return returnValue;
    }

    /**
     * Turns the checked ClassNotFoundException into an Error, which is not an Exception, so
     * getString's catch does not turn a missing class into the key.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError (e.getMessage ());
        }
    }

}
