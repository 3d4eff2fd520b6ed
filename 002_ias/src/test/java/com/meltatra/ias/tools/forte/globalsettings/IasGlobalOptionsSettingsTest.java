/*
 * Writes the install directory, the deploy latency, an admin server and its refreshed instances
 * into the settings, then drops the cached singleton so that the next getSingleton builds a new
 * object that has to read them all back.
 */
package com.meltatra.ias.tools.forte.globalsettings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import com.meltatra.ias.tools.forte.IdeTestBase;
import com.meltatra.ias.tools.forte.server.AdminInstanceBean;

import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

/**
 * The settings are kept in the user directory and read back at the next start.
 */
class IasGlobalOptionsSettingsTest extends IdeTestBase {

    @Test
    void settingsAreKeptAndReadBack() throws Exception {
        IasGlobalOptionsSettings settings = IasGlobalOptionsSettings.getSingleton();
        settings.setIASInstallDirectory(IAS_HOME);
        settings.setDeployLatency("500");
        AdminInstanceBean admin = addAdmin();
        admin.updateRuntimeInstances();
        admin.setPassword("changed");

        // The private static field is cleared by reflection; without this, getSingleton would
        // return the same object and nothing would be read back.
        Field singleton = IasGlobalOptionsSettings.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        IasGlobalOptionsSettings read = IasGlobalOptionsSettings.getSingleton();

        assertNotSame(settings, read);
        assertEquals(IAS_HOME, read.getIASInstallDirectory());
        assertEquals("500", read.getDeployLatency());
        AdminInstanceBean kept = (AdminInstanceBean) read.getAdminInstanceBean("localhost:" + port);
        assertEquals("changed", kept.getPassword());
        // Two instances are expected because updateRuntimeInstances ran on the admin before the
        // reset.
        assertEquals(2, read.getAServerInstances(kept).size());
        assertEquals(1, read.getServerInstanceLoc("server1(localhost:8080)"));
    }
}
