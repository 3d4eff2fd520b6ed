/*
 * Runs the listener, SSL, virtual server, QoS, MIME, ACL, auth database, realm, file user and JVM
 * option commands through asadmin.remote and compares exit codes and printed lists with the seeded
 * configuration. Most checks pair a command that succeeds with the same command repeated, which
 * must then fail because its target is gone or already there. listed runs a command, requires exit
 * code 0 and returns what it printed.
 */
package com.meltatra.ias.tools.cli;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The listener, virtual server, security, user and JVM commands against the admin server stand-in.
 */
class ListenerAndSecurityCommandsTest extends AdminServerTestBase {

    private String listed(String... command) {
        // The error text is the assertion message; the output is read only once the command has
        // returned 0.
        assertEquals(0, asadmin.remote(command), asadmin.err);
        return asadmin.out;
    }

    @Test
    void iiopListenerIsCreatedUnderItsId() {
        // The last operand, orb3, becomes the listener id, so its address and port are read back
        // as dotted names under server1.iiop-listener.orb3.
        assertEquals(0, asadmin.remote("create-iiop-listener", "--listeneraddress", "127.0.0.1", "--iiopport", "3800",
            "orb3"));
        // The two seeded listeners are printed before the new one.
        assertEquals("orb-listener-1\norb-listener-2\norb3\n", listed("list-iiop-listeners"));
        assertEquals(0, asadmin.remote("get", "server1.iiop-listener.orb3.address", "server1.iiop-listener.orb3.port"));
        assertEquals("server1.iiop-listener.orb3.address = 127.0.0.1\nserver1.iiop-listener.orb3.port = 3800\n",
            asadmin.out);
    }

    @Test
    void httpListenersKeepTheLastOne() {
        assertEquals(0, asadmin.remote("delete-http-listener", "http-listener-2"));
        assertEquals("http-listener-1\n", listed("list-http-listeners"));
        // Deleting the only HTTP listener left is refused with exit code 1.
        assertEquals(1, asadmin.remote("delete-http-listener", "http-listener-1"));
        assertTrue(asadmin.err.contains("only HTTP listener"), asadmin.err);
    }

    @Test
    void sslOfEachType() {
        // A two-element entry names an SSL target type and its id; the iiop-service entry has no
        // id, so its commands end without an operand.
        String[][] targets = {{"http-listener", "http-listener-1"}, {"iiop-listener", "orb-listener-1"},
            {"iiop-service"}};
        for (String[] t : targets) {
            String[] create = t.length > 1 ? new String[] {"create-ssl", "--type", t[0], "--certname", "c1", t[1]}
                : new String[] {"create-ssl", "--type", t[0], "--certname", "c1"};
            String[] delete = t.length > 1 ? new String[] {"delete-ssl", "--type", t[0], t[1]}
                : new String[] {"delete-ssl", "--type", t[0]};
            // The type name opens each message, so a failure shows which target broke.
            assertEquals(0, asadmin.remote(create), t[0] + asadmin.err);
            // A second create fails while SSL is already set on the target, and a second delete
            // fails once it is gone.
            assertEquals(1, asadmin.remote(create), t[0]);
            assertEquals(0, asadmin.remote(delete), t[0] + asadmin.err);
            assertEquals(1, asadmin.remote(delete), t[0]);
        }
        // An SSL2 cipher name that is not known is refused, and the error mentions SSL2.
        assertEquals(1, asadmin.remote("create-ssl", "--type", "http-listener", "--certname", "c1",
            "--ssl2ciphers", "+bogus", "http-listener-1"));
        assertTrue(asadmin.err.contains("SSL2"), asadmin.err);
    }

    @Test
    void virtualServersKeepTheLastOneAndTheirWebModuleReferences() throws Exception {
        java.io.File war = java.io.File.createTempFile("hello", ".war");
        war.deleteOnExit();
        new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(war)).close(); // an archive with no entries
        assertEquals(0, asadmin.remote("create-virtual-server", "--hosts", "h", "--mime", "m", "vs10"));
        assertEquals(0, asadmin.remote("create-virtual-server", "--hosts", "h", "--mime", "m",
            "--defaultwebmodule", "hello", "vs11"));
        // --name gives the module the name hello in place of the temporary file's own name, and
        // --virtualservers takes a comma-separated list.
        assertEquals(0, asadmin.remote("deploy", "--name", "hello", "--virtualservers", "vs10,vs11", war.getPath()));
        // Deleting vs11 also drops it from hello's virtualServers, leaving vs10, as the get shows.
        assertEquals(0, asadmin.remote("delete-virtual-server", "vs11"));
        assertEquals("server1.web-module.hello.virtualServers = vs10\n",
            listed("get", "server1.web-module.hello.virtualServers"));
        assertEquals(0, asadmin.remote("delete-virtual-server", "vs10"));
        // vs1 is seeded; once it and vs10 are gone, server1 is the last virtual server and its
        // delete is refused.
        assertEquals(0, asadmin.remote("delete-virtual-server", "vs1"));
        assertEquals(1, asadmin.remote("delete-virtual-server", "server1"));
        assertTrue(asadmin.err.contains("only virtual server"), asadmin.err);
    }

    @Test
    void qosMimeAclAuthDbAndRealmDeletes() {
        // The QoS with no --virtualserver and the one of server1 are separate: each delete
        // succeeds once and fails the second time.
        assertEquals(0, asadmin.remote("delete-http-qos"));
        assertEquals(1, asadmin.remote("delete-http-qos"));
        assertEquals(0, asadmin.remote("delete-http-qos", "--virtualserver", "server1"));
        assertEquals(1, asadmin.remote("delete-http-qos", "--virtualserver", "server1"));
        assertEquals(0, asadmin.remote("delete-mime", "text/x-sample"));
        assertEquals(1, asadmin.remote("delete-mime", "text/x-sample"));
        assertEquals(0, asadmin.remote("delete-acl", "restricted"));
        assertEquals(1, asadmin.remote("delete-acl", "restricted"));
        // Auth databases are listed per virtual server, so removing ldapdb from server1 leaves
        // only keyfile.
        assertEquals("keyfile\nldapdb\n", listed("list-authdbs", "--virtualserver", "server1"));
        assertEquals(0, asadmin.remote("delete-authdb", "--virtualserver", "server1", "ldapdb"));
        assertEquals("keyfile\n", listed("list-authdbs", "--virtualserver", "server1"));
        assertEquals(0, asadmin.remote("delete-auth-realm", "ldap"));
        assertEquals("file\n", listed("list-auth-realms"));
    }

    @Test
    void fileUsersAndGroups() {
        assertEquals("alice\nbob\n", listed("list-file-users"));
        assertEquals("dev\nstaff\n", listed("list-file-groups"));
        // For one user the groups print in that user's own order, staff before dev, while the full
        // listing prints dev first.
        assertEquals("staff\ndev\n", listed("list-file-groups", "--name", "alice"));
        // --groups separates names with colons, so dev:ops gives bob the groups dev and ops.
        assertEquals(0, asadmin.remote("update-file-user", "--userpassword", "pw", "--groups", "dev:ops", "bob"));
        assertEquals("dev\nops\n", listed("list-file-groups", "--name", "bob"));
        // Called with no option to change, update-file-user returns 1.
        assertEquals(1, asadmin.remote("update-file-user", "bob"));
        assertEquals(0, asadmin.remote("delete-file-user", "alice"));
        assertEquals("bob\n", listed("list-file-users"));
    }

    @Test
    void jvmOptionsAndProfiler() {
        // The -- ends the options, so a JVM option that begins with a dash is read as the operand.
        assertEquals(0, asadmin.remote("delete-jvm-options", "--", "-Dcom.example.trace=false"));
        assertEquals("server1.java-config.jvmOptions = -server,-Xmx512m\n",
            listed("get", "server1.java-config.jvmOptions"));
        assertEquals(1, asadmin.remote("delete-jvm-options", "--", "-Dnone"));
        // With --profiler the option is removed from the profiler's options; once delete-profiler
        // has removed the profiler, the same form fails with an error naming it.
        assertEquals(0, asadmin.remote("delete-jvm-options", "--profiler", "--", "-Dprofiler.depth=4"));
        assertEquals(0, asadmin.remote("delete-profiler"));
        assertEquals(1, asadmin.remote("delete-profiler"));
        assertEquals(1, asadmin.remote("delete-jvm-options", "--profiler", "--", "-Xrunprofiler"));
        assertTrue(asadmin.err.contains("profiler"), asadmin.err);
    }
}
