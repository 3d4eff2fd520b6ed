/*
 * Base for tests that drive the module against an AdminServer started for each test. Before each
 * test it points netbeans.user at a new temporary directory and clears the cached global-settings
 * singleton. It then loads classes from IAS_HOME, resets the default instances and the
 * TestDialogDisplayer queues, and starts an AdminServer on a free port seeded from domain.seed.
 * After each test it stops that server. Subclasses use port and adminServer, register the server
 * through addAdmin, and use await and find to wait for state and look up Swing components.
 */
package com.meltatra.ias.tools.forte;

import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;
import com.meltatra.ias.tools.forte.server.AdminInstanceBean;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.netbeans.modules.j2ee.server.ServerRegistry;

import stubs.adminserver.AdminServer;

/**
 * Each test runs in a new user directory, with IAS home the install root stand-in, against a new
 * admin server stand-in on a free port.
 */
public abstract class IdeTestBase {

    /** The install root stand-in. */
    protected static final File IAS_HOME = new File("../stubs/ias-home").getAbsoluteFile();

    /**
     * A fresh temporary directory per test; a subclass may replace it to start over with empty
     * settings.
     */
    protected Path userDir;
    /**
     * The port found for this test's AdminServer; addAdmin points the admin instance at the same
     * number.
     */
    protected int port;
    /**
     * Tests that restart the server replace this field, so stopAdminServer stops whichever
     * instance is current.
     */
    protected AdminServer adminServer;

    @BeforeEach
    void startIde() throws Exception {
        userDir = Files.createTempDirectory("ide-user");
        System.setProperty("netbeans.user", userDir.toString());
        // Nulls the private static singleton by reflection, so settings built in an earlier test
        // are not carried into this one.
        Field singleton = IasGlobalOptionsSettings.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        Installer.loadIasClasses(IAS_HOME.getPath());
        // Clears defaults left by an earlier test.
        ServerRegistry.getServerRegistry().setDefaultAppInstance(null);
        ServerRegistry.getServerRegistry().setDefaultWebInstance(null);
        // The displayer's lists are static, so they are emptied here; otherwise answers queued by
        // one test would be consumed in the next.
        TestDialogDisplayer.messages.clear();
        TestDialogDisplayer.answers.clear();
        TestDialogDisplayer.users.clear();
        // Found before the server starts, so the same number reaches both the server and addAdmin.
        port = freePort();
        // Makes remote stubs exported in this VM name localhost as their host.
        System.setProperty("java.rmi.server.hostname", "localhost");
        // These credentials must match those addAdmin and the tests pass, admin and adminadmin.
        adminServer = new AdminServer(port, "admin", "adminadmin",
            new InputStreamReader(AdminServer.class.getResourceAsStream("domain.seed"), "UTF-8"));
    }

    @AfterEach
    void stopAdminServer() {
        adminServer.stop();
    }

    protected static int freePort() throws Exception {
        // Port 0 asks the system for any free port, and the socket is closed on return so the
        // server can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** @return the stand-in's admin server, as the settings keep it */
    protected AdminInstanceBean addAdmin() {
        // Named domain1 and aimed at localhost on this test's port.
        AdminInstanceBean admin = new AdminInstanceBean("localhost", port, "admin", "adminadmin", "domain1");
        IasGlobalOptionsSettings.getSingleton().insertIntoAdminInstances(admin);
        return admin;
    }

    /** Waits up to 20 seconds for the condition. */
    protected static void await(BooleanSupplier condition) {
        try {
            // Polls every 100 ms for at most 200 rounds, about 20 seconds. When time runs out it
            // returns without failing, so the caller's own assertion reports the failure.
            for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
                Thread.sleep(100);
            }
        } catch (InterruptedException e) {
            // Interruption is rethrown unchecked so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** @return the components of the type in the container, in the order they were added */
    protected static <T extends Component> List<T> find(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Depth first: a match is listed before its own descendants, and a matching container is
        // listed together with any matches inside it.
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(find((Container) child, type));
            }
        }
        return found;
    }
}
