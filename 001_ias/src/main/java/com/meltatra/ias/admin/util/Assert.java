package com.meltatra.ias.admin.util;

/**
 * Assertions of the admin framework.
 */
public class Assert {

    /**
     * @throws IllegalStateException with the message when the condition is false
     */
    public static void assertit(boolean condition, String msg) {
        if (!condition) {
            throw new IllegalStateException(msg);
        }
    }
}
