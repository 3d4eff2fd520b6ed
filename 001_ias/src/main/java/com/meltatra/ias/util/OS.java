package com.meltatra.ias.util;

/**
 * The operating system this program runs on.
 */
public class OS {

    /**
     * @return true on every system but Windows
     */
    public static boolean isUnix() {
        return !System.getProperty("os.name", "").startsWith("Windows");
    }
}
