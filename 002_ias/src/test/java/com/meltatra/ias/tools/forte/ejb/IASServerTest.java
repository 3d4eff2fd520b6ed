/*
 * Checks that the first call to IASServer.getServerInstances reads the admin port and user from
 * samples/common.properties under the IAS home. That call registers the admin server in the global
 * settings and makes its first instance the registry's default application instance. The test
 * builds a temporary IAS home, loads the IAS classes from it, then queries a fresh IASServer while
 * keeping the static singleton as it was.
 */
package com.meltatra.ias.tools.forte.ejb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.meltatra.ias.tools.forte.IdeTestBase;
import com.meltatra.ias.tools.forte.Installer;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;
import com.meltatra.ias.tools.forte.server.AdminInstanceBean;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.netbeans.modules.j2ee.server.ServerInstance;
import org.netbeans.modules.j2ee.server.ServerRegistry;

/**
 * The server that the plug-in adds to the IDE.
 */
class IASServerTest extends IdeTestBase {

    @Test
    void firstUseRegistersTheLocalAdminServerOfTheSamples() throws Exception {
        Path home = Files.createTempDirectory("ias-home");
        Files.createDirectories(home.resolve("samples"));
        Files.writeString(home.resolve("samples/common.properties"), "admin.port=" + port + "\nadmin.user=admin\n");
        Installer.loadIasClasses(home.toString());

        IASServer registered = IASServer.singleton; // the host's, which the other tests' beans know
        IASServer server = new IASServer();
        // Putting the saved value back keeps IASServer.singleton on the host's server, whatever
        // the constructor did to it.
        IASServer.singleton = registered;
        server.getServerInstances();
        // An empty task passed to invokeAndWait returns only after every event queued earlier on
        // the Swing thread has run, so any work the previous call posted there is done before the
        // checks.
        SwingUtilities.invokeAndWait(() -> { });

        AdminInstanceBean admin = (AdminInstanceBean) IasGlobalOptionsSettings.getSingleton().getAdminInstanceBean("localhost:" + port);
        assertNotNull(admin);
        assertEquals("adminadmin", admin.getPassword());
        ServerInstance[] instances = server.getServerInstances();
        assertEquals(2, instances.length);
        assertSame(instances[0], ServerRegistry.getServerRegistry().getDefaultAppInstance());
        assertSame(instances[0], server.getInstance("admin-server(localhost:4848)"));
    }
}
