package com.sun.appserv.server.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The name and version of this build, from the resource version.properties that the build fills.
 */
public class Version {

    private static final Properties sVersion = new Properties();

    static {
        try (InputStream in = Version.class.getResourceAsStream("version.properties")) {
            sVersion.load(in);
        } catch (IOException | NullPointerException e) {
            sVersion.setProperty("name", "unknown");
        }
    }

    /**
     * @return the product name and version
     */
    public static String getVersion() {
        return sVersion.getProperty("name") + " " + sVersion.getProperty("version", "");
    }

    /**
     * @return the product name and version, and when it was built
     */
    public static String getFullVersion() {
        return getVersion() + " (build " + sVersion.getProperty("build", "") + ")";
    }
}
