package com.sun.forte4j.j2ee.lib.ui;

/**
 * Checks of names that go into XML descriptors.
 */
public class UtilityMethods {

    /** @return true if s is an XML NMTOKEN: one or more letters, digits, '.', '-', '_' or ':' */
    public static boolean isNmtoken(String s) {
        if (s == null || s.length() == 0) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!Character.isLetterOrDigit(c) && ".-_:".indexOf(c) < 0) {
                return false;
            }
        }
        return true;
    }
}
