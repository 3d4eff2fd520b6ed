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

    /**
     * @return true when the file name ends in "." and the extension, in any case: "res.XML" has
     * the extension "xml"
     */
    public static boolean hasExtensionIgnoreCase(String fileName, String extension) {
        return fileName.toLowerCase().endsWith("." + extension.toLowerCase());
    }
}
