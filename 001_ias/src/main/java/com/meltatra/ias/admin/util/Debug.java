package com.meltatra.ias.admin.util;

/**
 * Debug output of the admin client. It is written to the error stream only when the
 * system property <code>com.meltatra.ias.debug</code> is "true".
 */
public class Debug {

    private static final boolean sEnabled = Boolean.getBoolean("com.meltatra.ias.debug");

    public static void println(Object s) {
        if (sEnabled) {
            System.err.println(s);
        }
    }

    public static void printStackTrace(Throwable t) {
        if (sEnabled && t != null) {
            t.printStackTrace();
        }
    }
}
