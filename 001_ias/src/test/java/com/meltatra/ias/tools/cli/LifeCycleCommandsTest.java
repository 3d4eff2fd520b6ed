/*
 * Builds domain1 in a temporary root by pointing the install and config root properties at it,
 * creating two instances with installConfig and writing a domains.properties file that registers
 * it. Local life cycle commands then run through AsadminTestSupport.run with an empty environment.
 * Commands that are refused without a license are checked to fail, and the same work is done by
 * calling BaseLifeCycleCommand directly, whose results the later commands then see. stopAll runs
 * stop-appserv after every test, so an instance started in one test does not stay running into the
 * next.
 */
package com.meltatra.ias.tools.cli;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltatra.ias.installer.core.ServerConfig;
import com.meltatra.ias.installer.core.installConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The local life cycle jobs on a domain folder of a temporary config root: domain1, registered, with
 * the instances admin-server and server1. No license is installed, so the jobs behind the license
 * check are reached by calling the code behind it.
 */
class LifeCycleCommandsTest {

    /**
     * Used both as the expected error of every refused command and as the start of
     * display-license's error.
     */
    private static final String NO_LICENSE = "No license is installed";

    private final AsadminTestSupport asadmin = new AsadminTestSupport();
    /**
     * Every run here passes this empty map as the environment given to AsadminMain.run.
     */
    private final Map noEnv = Collections.emptyMap();
    /**
     * Reaches the start and create jobs that the commands refuse behind the license check, and
     * reports whether instances exist or run.
     */
    private final BaseLifeCycleCommand behindTheCheck = new BaseLifeCycleCommand();

    @TempDir
    Path root;
    private File domain;

    @BeforeEach
    void createDomain() throws IOException {
        // Set before any instance is created and cleared in stopAll; the config root is the config
        // folder under the temporary root.
        System.setProperty("com.sun.aas.installRoot", root.toString());
        System.setProperty("com.sun.aas.configRoot", root.resolve("config").toString());
        domain = root.resolve("config/domains/domain1").toFile();
        // createServerInstance returns null when the instance is made, so a non-null result here
        // means setup failed.
        assertNull(createInstance("admin-server"));
        assertNull(createInstance("server1"));
        try (Writer registry = new FileWriter(root.resolve("config/domains.properties").toFile())) {
            // Backslashes become forward slashes because a properties file treats a backslash as
            // an escape, so a Windows path would lose its separators when read with
            // java.util.Properties.
            registry.write("domain1.root=" + domain.getPath().replace('\\', '/') + "\n");
        }
    }

    @AfterEach
    void stopAll() {
        // Stops every instance, including ones a failing test left running; the exit code is not
        // checked, so a test that started nothing still gets through cleanup.
        asadmin.run(noEnv, "stop-appserv");
        System.clearProperty("com.sun.aas.installRoot");
        System.clearProperty("com.sun.aas.configRoot");
    }

    /**
     * Fills only the instance name and domain folder of a ServerConfig and returns what
     * createServerInstance reports: null on success, a message otherwise.
     */
    private String createInstance(String name) {
        ServerConfig config = new ServerConfig();
        config.serverID = name;
        config.domainRoot = domain.getPath();
        return new installConfig().createServerInstance(config);
    }

    private void assertRuns(String expectedOut, String... args) {
        // The error text is the assertion message, so a failing command shows why it failed.
        assertEquals(0, asadmin.run(noEnv, args), asadmin.err);
        assertTrue(asadmin.out.contains(expectedOut), asadmin.out);
    }

    private void assertFails(String expectedErr, String... args) {
        // Here the output is the message instead, since a run that unexpectedly passes prints only
        // there.
        assertEquals(1, asadmin.run(noEnv, args), asadmin.out);
        assertTrue(asadmin.err.contains(expectedErr), asadmin.err);
    }

    @Test
    void listDomainsShowsTheRegisteredDomains() {
        // Each domain is printed as its name, four spaces and its folder in brackets.
        assertRuns("domain1    [" + domain.getPath() + "]", "list-domains", "--local");
    }

    @Test
    void listInstancesShowsEachInstanceAndWhetherItRuns() throws Exception {
        // Started directly because start-instance is refused without a license.
        behindTheCheck.startServerInstance("domain1", "server1");
        assertRuns("server1 <running>", "list-instances", "--local");
        assertTrue(asadmin.out.contains("admin-server <not running>"), asadmin.out);
    }

    @Test
    void createInstanceRefusesWithoutLicenseAndCreatesBehindTheCheck() throws Exception {
        // The refusal comes before anything is written, so no server2 folder exists afterwards.
        assertFails(NO_LICENSE, "create-instance", "--local", "server2");
        assertFalse(new File(domain, "server2").exists());

        assertNull(createInstance("server2"));
        assertTrue(new File(domain, "server2/bin/startserv").isFile());
        assertTrue(behindTheCheck.isInstanceExists("domain1", "server2"));
        assertEquals(2, behindTheCheck.getInstanceCount(domain, false));
        assertRuns("server2 <not running>", "list-instances", "--local");
        // A second create with the same name returns a message, so duplicates are refused.
        assertNotNull(createInstance("server2"));
    }

    @Test
    void deleteInstanceRefusesTheAdminServerARunningOrMissingInstance() throws Exception {
        // The admin server and a missing name are refused before a running instance is, and each
        // refusal has its own message.
        assertFails("The admin server instance cannot be deleted.", "delete-instance", "--local", "admin-server");
        assertFails("Instance nosuch does not exist.", "delete-instance", "--local", "nosuch");
        behindTheCheck.startServerInstance("domain1", "server1");
        assertFails("Instance server1 is running", "delete-instance", "--local", "server1");

        assertRuns("Instance server1 stopped.", "stop-instance", "--local", "server1");
        assertRuns("Instance server1 deleted.", "delete-instance", "--local", "server1");
        assertFalse(new File(domain, "server1").exists());
        // The exit code is not checked; only the absence of server1 from the listing matters.
        asadmin.run(noEnv, "list-instances", "--local");
        assertFalse(asadmin.out.contains("server1"), asadmin.out);
    }

    @Test
    void startInstanceRefusesWithoutLicenseAndStopInstanceStopsIt() throws Exception {
        assertFails(NO_LICENSE, "start-instance", "--local", "server1");
        assertFalse(behindTheCheck.isInstanceAlreadyStarted("domain1", "server1"));

        behindTheCheck.startServerInstance("domain1", "server1");
        assertTrue(behindTheCheck.isInstanceAlreadyStarted("domain1", "server1"));
        assertRuns("Instance server1 stopped.", "stop-instance", "--local", "server1");
        assertFalse(behindTheCheck.isInstanceAlreadyStarted("domain1", "server1"));
        // Stopping an instance that is not running returns 1.
        assertFails("Instance server1 is not running.", "stop-instance", "--local", "server1");
    }

    @Test
    void startDomainAndStartAppservRefuseWithoutLicense() throws Exception {
        assertFails(NO_LICENSE, "start-domain");
        assertFails(NO_LICENSE, "start-appserv");
        assertFalse(behindTheCheck.isAnyInstanceInDomainStarted("domain1"));
    }

    @Test
    void displayLicenseSaysNoneIsInstalled() {
        // The error names the license file that was looked for, lib/license.properties under the
        // install root.
        assertFails(NO_LICENSE + ": " + new File(root.toFile(), "lib/license.properties"), "display-license", "--local");
    }

    @Test
    void stopDomainKeepsTheAdminServerWhenAskedAndStopAppservStopsAll() throws Exception {
        // startDomain starts the admin server too, as the next check shows.
        assertTrue(behindTheCheck.startDomain("domain1"));
        assertTrue(behindTheCheck.isInstanceAlreadyStarted("domain1", "admin-server"));

        // --adminserv=false stops server1 but leaves admin-server running; stop-appserv then stops
        // the rest.
        assertRuns("Domain domain1 stopped.", "stop-domain", "--local", "--adminserv=false");
        assertFalse(behindTheCheck.isInstanceAlreadyStarted("domain1", "server1"));
        assertTrue(behindTheCheck.isInstanceAlreadyStarted("domain1", "admin-server"));

        assertRuns("Domain domain1 stopped.", "stop-appserv");
        assertFalse(behindTheCheck.isAnyInstanceInDomainStarted("domain1"));
    }

    @Test
    void deleteDomainRefusesARunningDomainThenDeletesIt() throws Exception {
        behindTheCheck.startServerInstance("domain1", "admin-server");
        // One running instance, here the admin server, is enough to refuse the delete, and the
        // folder stays.
        assertFails("Instances of the domain are running.", "delete-domain", "domain1");
        assertTrue(domain.exists());

        assertRuns("Domain domain1 stopped.", "stop-domain", "--local");
        assertRuns("Domain domain1 deleted.", "delete-domain", "domain1");
        assertFalse(domain.exists());
        // With its only domain deleted, list-domains succeeds and prints "No domains.".
        assertRuns("No domains.", "list-domains", "--local");
    }
}
