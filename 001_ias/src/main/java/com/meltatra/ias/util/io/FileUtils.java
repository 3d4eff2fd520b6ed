package com.meltatra.ias.util.io;

/**
 * Helpers for file names.
 */
public class FileUtils {

    /**
     * @return the path with every backslash turned into a forward slash
     */
    public static String makeForwardSlashes(String path) {
        return path.replace('\\', '/');
    }
}
