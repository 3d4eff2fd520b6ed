package com.meltatra.ias.license;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Finds the license installed with the server: the file lib/license.properties of the install
 * root (the system property com.sun.aas.installRoot).
 */
public class LicenseManager {

    /**
     * @return the installed license
     * @throws IllegalStateException when no license is installed or its file cannot be read
     */
    public static IASLicense getLicense() {
        File file = new File(System.getProperty("com.sun.aas.installRoot"), "lib/license.properties");
        if (!file.isFile()) {
            throw new IllegalStateException("No license is installed: " + file + " was not found.");
        }
        Properties properties = new Properties();
        try {
            InputStream in = new FileInputStream(file);
            try {
                properties.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("The license file " + file + " cannot be read: " + e.getMessage());
        }
        return new IASLicense(file, properties);
    }
}
