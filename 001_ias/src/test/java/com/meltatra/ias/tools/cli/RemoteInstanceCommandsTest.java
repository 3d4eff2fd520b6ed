/*
 * Runs instance and domain commands without --local, so each one goes to the admin server reached
 * by asadmin.remote, and checks instance state through get, show-instance-status and
 * list-instances. The stop tests end the server, then use asadmin.adminServer to check that it
 * stopped or to start another one.
 */
package com.meltatra.ias.tools.cli;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The instance and domain commands without --local, against the admin server stand-in.
 */
class RemoteInstanceCommandsTest extends AdminServerTestBase {

    @Test
    void createStartStopAndDeleteAnInstance() {
        // --instanceport becomes the instance's port attribute, read back as server2.port.
        assertEquals(0, asadmin.remote("create-instance", "--instanceport", "9091", "server2"));
        assertEquals(0, asadmin.remote("get", "server2.port"));
        assertEquals("server2.port = 9091\n", asadmin.out);
        // Creating server2 again under the same name fails.
        assertEquals(1, asadmin.remote("create-instance", "server2"));
        assertEquals(0, asadmin.remote("start-instance", "server2"));
        assertEquals(0, asadmin.remote("show-instance-status", "server2"));
        assertTrue(asadmin.out.contains("running"), asadmin.out);
        // Deleting a running instance is refused; it succeeds after stop-instance.
        assertEquals(1, asadmin.remote("delete-instance", "server2"));
        assertEquals(0, asadmin.remote("stop-instance", "server2"));
        assertEquals(0, asadmin.remote("delete-instance", "server2"));
        assertEquals(0, asadmin.remote("list-instances"));
        assertEquals("admin-server <running>\nserver1 <running>\n", asadmin.out);
        assertEquals(1, asadmin.remote("delete-instance", "admin-server"));
    }

    @Test
    void displayLicenseAndListDomains() {
        assertEquals(0, asadmin.remote("display-license"));
        assertEquals("No licence is installed on the admin server stand-in.\n", asadmin.out);
        assertEquals(0, asadmin.remote("list-domains"));
        assertTrue(asadmin.out.startsWith("domain1"), asadmin.out);
    }

    @Test
    void stopDomainAndShutdownStopTheServer() throws Exception {
        assertEquals(0, asadmin.remote("stop-domain"));
        // isActive is read only after a pause, so the check does not rely on the server having
        // stopped by the time the command returns.
        Thread.sleep(600);
        assertFalse(asadmin.adminServer.isActive());
        // startAdminServer picks a new free port, and remote uses that updated port.
        asadmin.startAdminServer();
        assertEquals(0, asadmin.remote("shutdown"));
        Thread.sleep(600);
        assertFalse(asadmin.adminServer.isActive());
        // With no server listening, commands return 1, including a second shutdown.
        assertEquals(1, asadmin.remote("list-instances"));
        assertEquals(1, asadmin.remote("shutdown"));
    }

    @Test
    void stopDomainWithoutTheAdminServerStopsTheInstancesOnly() throws Exception {
        assertEquals(0, asadmin.remote("stop-domain", "--adminserv=false"));
        Thread.sleep(600);
        assertEquals(0, asadmin.remote("list-instances"));
        // --adminserv=false stops server1 only, so the admin server still answers list-instances.
        assertEquals("admin-server <running>\nserver1 <stopped>\n", asadmin.out);
    }
}
