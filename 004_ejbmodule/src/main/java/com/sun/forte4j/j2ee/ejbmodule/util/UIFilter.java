package com.sun.forte4j.j2ee.ejbmodule.util;

/**
 * Conversions between the values of a descriptor, where an unset text is null, and the text fields
 * that show them, where it is empty.
 */
public class UIFilter {

    public static String nullToEmpty(String s) {
        return s == null ? "" : s; // NOI18N
    }

    public static String emptyToNull(String s) {
        return s == null || s.length() == 0 ? null : s;
    }
}
