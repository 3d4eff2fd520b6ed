/*
 * Accepts only non-empty strings, through one shared instance.
 */
package com.meltatra.ias.admin.util;

/**
 * Accepts strings that are not empty.
 */
public class StringValidator {

    private static final StringValidator sInstance = new StringValidator();

    public static StringValidator getInstance() {
        return sInstance;
    }

    public boolean validate(Object obj) {
        // Null, non-String objects and "" are refused.
        return (obj instanceof String) && ((String) obj).length() > 0;
    }
}
