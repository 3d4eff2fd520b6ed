package com.meltatra.ias.tools.common.util;

/**
 * Helpers for strings.
 */
public class StringUtils {

    /**
     * @return true for null and for a string of nothing but white space
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
