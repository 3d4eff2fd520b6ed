package com.meltatra.ias.admin.util;

/**
 * Marks an exception that is meant to be ignored.
 */
public class ExceptionUtil {

    public static void ignoreException(Throwable t) {
        Debug.println("ignored: " + t);
    }
}
