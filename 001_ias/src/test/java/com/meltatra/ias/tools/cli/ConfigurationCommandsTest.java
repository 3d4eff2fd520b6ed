/*
 * Checks the list and get commands on dotted names, each run through asadmin.remote, which adds
 * the host, port, user and password before the command's own arguments. Every run replaces
 * asadmin.out and asadmin.err, so each exit code is checked first and then the text printed by
 * that same run.
 */
package com.meltatra.ias.tools.cli;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The get and list commands on dotted names against the admin server stand-in.
 */
class ConfigurationCommandsTest extends AdminServerTestBase {

    @Test
    void getAndListDottedNames() {
        assertEquals(0, asadmin.remote("list", "server1.jdbc-resource"));
        // list prints a heading line naming the dotted name, then one indented line for each entry
        // found under it.
        assertEquals("Configurable attributes of server1.jdbc-resource:\n    server1.jdbc-resource.jdbc/Sample\n",
            asadmin.out);
        assertEquals(0, asadmin.remote("get", "server1.jdbc-resource.jdbc/Sample.*"));
        assertTrue(asadmin.out.contains("server1.jdbc-resource.jdbc/Sample.pool = SamplePool\n"), asadmin.out);
        assertTrue(asadmin.out.contains("server1.jdbc-resource.jdbc/Sample.description = \"\"\n"), asadmin.out);
        // With --prefix, each bare name that follows is joined to the prefix with a dot, so
        // maxPoolSize is read as server1.jdbc-connection-pool.SamplePool.maxPoolSize.
        assertEquals(0, asadmin.remote("get", "--prefix", "server1.jdbc-connection-pool.SamplePool", "maxPoolSize",
            "steadyPoolSize"));
        assertEquals("server1.jdbc-connection-pool.SamplePool.maxPoolSize = 32\n"
            + "server1.jdbc-connection-pool.SamplePool.steadyPoolSize = 8\n", asadmin.out);
        // An unknown dotted name makes the command return 1 rather than throw.
        assertEquals(1, asadmin.remote("get", "server1.nosuch.x"));
        assertEquals(1, asadmin.remote("list", "nosuch"));
        assertTrue(asadmin.err.startsWith("Could not list the configurable attributes."), asadmin.err);
    }
}
