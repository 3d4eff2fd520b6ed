/*
 * Runs the version and resource commands: JDBC pools and resources, JMS resources and
 * destinations, the seeded custom, JNDI, mail, persistence manager and lifecycle entries, and IIOP
 * listeners. It checks the errors for a wrong password, a stopped server, an unknown instance and
 * missing required options. The last test covers how --property strings are split and calls
 * IasCommand.validateAttributeList directly.
 */
package com.meltatra.ias.tools.cli;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltatra.ias.tools.cli.framework.CommandException;

import java.util.Collections;

import javax.management.Attribute;
import javax.management.AttributeList;

import org.junit.jupiter.api.Test;

/**
 * The version and resource commands, run through the launcher against the admin server stand-in.
 */
class ResourceCommandsTest extends AdminServerTestBase {

    @Test
    void versionOfTheClientAndOfTheServer() {
        // With --local, run is used without connection options, and the client prints its own
        // version line.
        assertEquals(0, asadmin.run(Collections.emptyMap(), "version", "--local"));
        assertTrue(asadmin.out.startsWith("IAS developer tools "), asadmin.out);
        // --verbose sent to the admin server prints that server's version text.
        assertEquals(0, asadmin.remote("version", "--verbose"));
        assertEquals("IAS 1.0 (admin server stand-in)\n", asadmin.out);
    }

    @Test
    void jdbcPoolsAndResources() {
        // --property holds name=value pairs split on colons, and a backslash escapes a colon, so
        // url=jdbc\:x sets url to jdbc:x.
        assertEquals(0, asadmin.remote("create-jdbc-connection-pool", "--datasourceclassname", "org.example.DS",
            "--maxpoolsize", "10", "--property", "user=sa:url=jdbc\\:x", "pool2"));
        // A resource naming a pool that does not exist is refused, and the error names the pool.
        assertEquals(1, asadmin.remote("create-jdbc-resource", "--connectionpoolid", "nopool", "jdbc/r2"));
        assertTrue(asadmin.err.contains("nopool"), asadmin.err);
        assertEquals(0, asadmin.remote("create-jdbc-resource", "--connectionpoolid", "pool2", "jdbc/r2"));

        // Deleting a pool still used by jdbc/r2 returns 0 but names the resource, and the pool
        // stays: the later delete of pool2 still succeeds once.
        assertEquals(0, asadmin.remote("delete-jdbc-connection-pool", "pool2"));
        assertTrue(asadmin.out.contains("jdbc/r2"), asadmin.out);
        assertEquals(0, asadmin.remote("delete-jdbc-resource", "jdbc/r2"));
        assertEquals(1, asadmin.remote("delete-jdbc-resource", "jdbc/r2"));
        assertEquals(0, asadmin.remote("delete-jdbc-connection-pool", "pool2"));
        assertEquals(1, asadmin.remote("delete-jdbc-connection-pool", "pool2"));
    }

    @Test
    void jmsResourcesAndDestinations() {
        assertEquals(0, asadmin.remote("create-jms-resource", "--resourcetype", "javax.jms.Topic", "jms/T1"));
        assertEquals(0, asadmin.remote("delete-jms-resource", "jms/T1"));
        assertEquals(1, asadmin.remote("delete-jms-resource", "jms/T1"));
        // --desttype is given on both create and delete, and a second delete of Q1 fails.
        assertEquals(0, asadmin.remote("create-jms-dest", "--desttype", "queue", "--property", "a=1", "Q1"));
        assertEquals(0, asadmin.remote("delete-jms-dest", "--desttype", "queue", "Q1"));
        assertEquals(1, asadmin.remote("delete-jms-dest", "--desttype", "queue", "Q1"));
    }

    @Test
    void deletesOfTheSeededResources() {
        assertEquals(0, asadmin.remote("delete-custom-resource", "custom/Flags"));
        assertEquals(0, asadmin.remote("list-custom-resources"));
        // After custom/Flags is deleted, custom/Settings is the only custom resource left.
        assertEquals("custom/Settings\n", asadmin.out);
        String[][] deletes = {{"delete-jndi-resource", "jndi/SampleDirectory"},
            {"delete-javamail-resource", "mail/Session"}, {"delete-persistence-manager-resource", "jdo/SamplePM"},
            {"delete-lifecycle-module", "StartupHook"}};
        // Each seeded entry is deleted once; a second delete fails with an error saying it does
        // not exist.
        for (String[] delete : deletes) {
            assertEquals(0, asadmin.remote(delete), delete[0]);
            assertEquals(1, asadmin.remote(delete), delete[0]);
            assertTrue(asadmin.err.contains("does not exist"), asadmin.err);
        }
    }

    @Test
    void iiopListenersKeepTheLastOne() {
        assertEquals(0, asadmin.remote("delete-iiop-listener", "orb-listener-2"));
        // The instance name is given as the operand of the listing.
        assertEquals(0, asadmin.remote("list-iiop-listeners", "server1"));
        assertEquals("orb-listener-1\n", asadmin.out);
        // Deleting the only IIOP listener left is refused.
        assertEquals(1, asadmin.remote("delete-iiop-listener", "orb-listener-1"));
        assertTrue(asadmin.err.contains("only IIOP listener"), asadmin.err);
    }

    @Test
    void wrongPasswordStoppedServerAndUnknownInstanceEndInTheCommandsMessage() {
        // Built by hand because remote always adds the right password.
        String[] wrongPassword = {"list-custom-resources", "--host", "localhost", "--port",
            String.valueOf(asadmin.port), "--user", "admin", "--password", "wrong"};
        assertEquals(1, asadmin.run(Collections.emptyMap(), wrongPassword));
        // The error starts with the command's own failure message.
        assertTrue(asadmin.err.startsWith("Could not list the custom resources."), asadmin.err);
        // An unknown instance name as operand is refused, and the error names it.
        assertEquals(1, asadmin.remote("list-custom-resources", "nosuch"));
        assertTrue(asadmin.err.contains("nosuch does not exist"), asadmin.err);
        // With the server stopped, the command fails and the error still carries the command's
        // message.
        asadmin.adminServer.stop();
        assertEquals(1, asadmin.remote("delete-jdbc-resource", "jdbc/Sample"));
        assertTrue(asadmin.err.contains("Could not delete the JDBC resource."), asadmin.err);
    }

    @Test
    void remoteOptionsAreRequired() {
        // Each missing required option is refused with an error naming it: --password here, --host
        // below and --connectionpoolid for create-jdbc-resource.
        assertEquals(1, asadmin.run(Collections.emptyMap(), "list-custom-resources", "--host", "localhost",
            "--port", String.valueOf(asadmin.port), "--user", "admin"));
        assertTrue(asadmin.err.contains("password"), asadmin.err);
        assertEquals(1, asadmin.run(Collections.emptyMap(), "list-custom-resources", "--port", "1", "--user", "u",
            "--password", "p"));
        assertTrue(asadmin.err.contains("host"), asadmin.err);
        assertEquals(1, asadmin.remote("create-jdbc-resource", "jdbc/x"));
        assertTrue(asadmin.err.contains("connectionpoolid"), asadmin.err);
    }

    @Test
    void propertiesAndAttributeRules() throws Exception {
        // An unknown --validationmethod value is refused and named in the error.
        assertEquals(1, asadmin.remote("create-jdbc-connection-pool", "--datasourceclassname", "org.example.DS",
            "--validationmethod", "bogus", "pool3"));
        assertTrue(asadmin.err.contains("bogus"), asadmin.err);
        // A property entry with no equals sign is refused, and the error names the entry.
        assertEquals(1, asadmin.remote("create-jdbc-connection-pool", "--datasourceclassname", "org.example.DS",
            "--property", "novalue", "pool5"));
        assertTrue(asadmin.err.contains("novalue"), asadmin.err);
        // An escaped equals sign belongs to the name, so a\=b=c sets a property named a=b to c.
        assertEquals(0, asadmin.remote("create-jdbc-connection-pool", "--datasourceclassname", "org.example.DS",
            "--maxpoolsize", "10", "--property", "user=sa:url=jdbc\\:x:a\\=b=c", "pool4"));
        assertEquals(0, asadmin.remote("get", "server1.jdbc-connection-pool.pool4.*"));
        assertTrue(asadmin.out.contains(".pool4.maxPoolSize = 10\n"), asadmin.out);
        assertTrue(asadmin.out.contains(".pool4.property.url = jdbc:x\n"), asadmin.out);
        assertTrue(asadmin.out.contains(".pool4.property.a=b = c\n"), asadmin.out);

        // validateAttributeList compares the attributes asked for with those set and throws a
        // CommandException naming every requested attribute that was not set; here colour is
        // missing.
        AttributeList requested = new AttributeList();
        requested.add(new Attribute("enabled", Boolean.TRUE));
        requested.add(new Attribute("colour", "red"));
        AttributeList set = new AttributeList();
        set.add(new Attribute("enabled", Boolean.TRUE));
        CommandException e = assertThrows(CommandException.class,
            () -> new IasCommand().validateAttributeList(requested, set));
        assertEquals("These attributes were not set: colour", e.getMessage());
        // When both lists hold the same attributes, no exception is thrown.
        new IasCommand().validateAttributeList(set, set);
    }
}
