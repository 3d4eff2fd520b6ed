package com.sun.forte4j.j2ee.lib.util;

/**
 * Conversions of lists kept in descriptors: stored with ';' between the entries, edited one per line.
 */
public class XmlUtils {

    public static String convertSeparatorsToNewlines(String s) {
        return s == null ? null : s.replace(';', '\n');
    }

    /** Blank lines are dropped; the entries are trimmed. */
    public static String convertSeparatorsToSemicolons(String s) {
        StringBuilder b = new StringBuilder();
        for (String entry : s.split("[\r\n;]+")) { // NOI18N
            if (entry.trim().length() > 0) {
                b.append(b.length() == 0 ? "" : ";").append(entry.trim()); // NOI18N
            }
        }
        return b.toString();
    }
}
