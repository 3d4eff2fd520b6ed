package com.meltatra.ias.util;

import java.io.File;

/**
 * Helpers for strings.
 */
public class StringUtils {

    /**
     * Joins the parts with the platform's file separator.
     *
     * @param endWithSeparator whether the path ends with a separator too
     */
    public static String makeFilePath(String[] parts, boolean endWithSeparator) {
        StringBuffer path = new StringBuffer();
        for (int i = 0; i < parts.length; i++) {
            path.append(parts[i]);
            if (endWithSeparator || i < parts.length - 1) {
                path.append(File.separatorChar);
            }
        }
        return path.toString();
    }
}
