package com.meltatra.ias.license;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * A license of the server: the last day it is valid on (expires, as yyyy-mm-dd) and how many
 * server instances, the admin server aside, a domain may have with it (instances). The checks
 * refuse with an IllegalStateException whose message says why; the refusals are logged too.
 */
public class IASLicense {

    private static final Logger LOGGER = Logger.getLogger(IASLicense.class.getName());

    private final File file;
    private final LocalDate expires;
    private final int instances;

    IASLicense(File file, Properties properties) {
        this.file = file;
        try {
            expires = LocalDate.parse(properties.getProperty("expires", ""));
            instances = Integer.parseInt(properties.getProperty("instances", ""));
        } catch (DateTimeParseException | NumberFormatException e) {
            throw new IllegalStateException("The license file " + file + " is not valid: " + e.getMessage());
        }
    }

    /**
     * Checks that a license is installed and has not expired.
     *
     * @param logValid whether a valid license is logged as well
     */
    public static IASLicense checkCurrent(boolean logValid) {
        IASLicense license;
        try {
            license = LicenseManager.getLicense();
            if (LocalDate.now().isAfter(license.expires)) {
                throw new IllegalStateException("The license expired on " + license.expires + ".");
            }
        } catch (IllegalStateException e) {
            LOGGER.warning(e.getMessage());
            throw e;
        }
        if (logValid) {
            LOGGER.info(license.printLicenseString());
        }
        return license;
    }

    /**
     * Checks that the license allows one more server instance.
     *
     * @param instanceCount the number of server instances the domain has, the admin server aside
     */
    public static void checkCanCreateInstance(int instanceCount) {
        IASLicense license = checkCurrent(false);
        if (instanceCount >= license.instances) {
            String message = "The license allows " + license.instances + " server instances; the domain has "
                + instanceCount + ".";
            LOGGER.warning(message);
            throw new IllegalStateException(message);
        }
    }

    /**
     * @return the license's file, its last valid day and its number of server instances
     */
    public String printLicenseString() {
        return "License file: " + file + "\nValid until: " + expires + "\nServer instances: " + instances;
    }
}
