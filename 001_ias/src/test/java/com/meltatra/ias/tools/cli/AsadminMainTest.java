/*
 * Runs the asadmin command line through AsadminTestSupport.run with an environment map and
 * arguments, then checks the exit code and the out and err text of that run. Help, export, unset,
 * parser errors and descriptor checks need no server. The man-page reader is run directly on
 * redirected standard streams.
 */
package com.meltatra.ias.tools.cli;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class AsadminMainTest {

    private final AsadminTestSupport asadmin = new AsadminTestSupport();
    private final Map noEnv = Collections.emptyMap();

    /**
     * help alone shows the help page. help with a command name, and the command with --help, both
     * print the same usage text.
     */
    @Test
    void helpShowsTheManPageOrTheUsage() {
        assertEquals(0, asadmin.run(noEnv, "help"));
        assertTrue(asadmin.out.contains("help - displays the help of asadmin"), asadmin.out);

        assertEquals(0, asadmin.run(noEnv, "help", "create-jdbc-resource"));
        assertTrue(asadmin.out.startsWith("Usage: create-jdbc-resource --connectionpoolid"), asadmin.out);
        String usage = asadmin.out;
        assertEquals(0, asadmin.run(noEnv, "create-jdbc-resource", "--help"));
        assertEquals(usage, asadmin.out);

        // An unknown command name gives exit code 1 and is named in the error.
        assertEquals(1, asadmin.run(noEnv, "help", "nosuch"));
        assertTrue(asadmin.err.contains("nosuch"), asadmin.err);
    }

    @Test
    void exportListsAndSetsTheGlobalOptions() {
        // Only AS_ADMIN_ names that are known global options are listed. PATH and the unknown
        // option are left out, and the password is masked.
        Map env = new HashMap();
        env.put("AS_ADMIN_USER", "admin");
        env.put("AS_ADMIN_PASSWORD", "secret");
        env.put("AS_ADMIN_NOSUCHOPTION", "x");
        env.put("PATH", "/bin");
        assertEquals(0, asadmin.run(env, "export"));
        // sorted picks out just these two lines in this order, so the check ignores the listing
        // order and any other lines.
        assertEquals("AS_ADMIN_USER = admin\nAS_ADMIN_PASSWORD = ********\n",
            sorted(asadmin.out, "AS_ADMIN_USER", "AS_ADMIN_PASSWORD"));
        assertFalse(asadmin.out.contains("NOSUCHOPTION"));

        // A lowercase name and a quoted value with a space are both accepted.
        assertEquals(0, asadmin.run(noEnv, "export", "AS_ADMIN_PORT=4848", "as_admin_host=\"my host\""));
        assertEquals("", asadmin.err);
        // A name without the AS_ADMIN_ prefix fails, and so does a pair without '='.
        assertEquals(1, asadmin.run(noEnv, "export", "FOO=1"));
        assertTrue(asadmin.err.contains("FOO"), asadmin.err);
        assertEquals(1, asadmin.run(noEnv, "export", "AS_ADMIN_PORT"));
    }

    @Test
    void unsetRemovesAGlobalOptionAndReportsOneNotSet() {
        assertEquals(0, asadmin.run(Collections.singletonMap("AS_ADMIN_PORT", "4848"), "unset", "AS_ADMIN_PORT"));
        assertEquals("", asadmin.err);
        // Unsetting names that are not set still exits with 0. The error text reports both, with
        // the known one as its option name.
        assertEquals(0, asadmin.run(noEnv, "unset", "AS_ADMIN_PORT", "OTHER"));
        assertTrue(asadmin.err.contains("port") && asadmin.err.contains("OTHER"), asadmin.err);
    }

    @Test
    void parserErrorsEndTheRun() {
        assertEquals(1, asadmin.run(noEnv, "frobnicate"));
        assertTrue(asadmin.err.startsWith("frobnicate : Command not found"), asadmin.err);
        // "--e" is a prefix of more than one option, so it is rejected as ambiguous. The error for
        // "--conn=pool1" names the full option.
        assertEquals(1, asadmin.run(noEnv, "create-jdbc-resource", "--e", "r1"));
        assertTrue(asadmin.err.contains("Ambiguous"), asadmin.err);
        assertEquals(1, asadmin.run(noEnv, "create-jdbc-resource", "--conn=pool1", "r1"));
        assertTrue(asadmin.err.contains("'connectionpoolid'"), asadmin.err);
        // "--no-host" fails with the message led by the bare option name. An option missing its
        // value fails the same way.
        assertEquals(1, asadmin.run(noEnv, "create-jdbc-resource", "--no-host", "r1"));
        assertTrue(asadmin.err.startsWith("host : "), asadmin.err);
        assertEquals(1, asadmin.run(noEnv, "create-jdbc-resource", "--connectionpoolid"));
        assertTrue(asadmin.err.startsWith("connectionpoolid : "), asadmin.err);
    }

    @Test
    void theDescriptorOffersWhatTheCommandsRead() {
        // These commands need options the descriptor marks as required. The last two reject
        // options the descriptor does not give them.
        assertEquals(1, asadmin.run(noEnv, "create-virtual-server", "--hosts", "h", "vs3"));
        assertTrue(asadmin.err.startsWith("Required option not given: mime"), asadmin.err);
        assertEquals(1, asadmin.run(noEnv, "list-authdbs"));
        assertTrue(asadmin.err.startsWith("Required option not given: virtualserver"), asadmin.err);
        assertEquals(1, asadmin.run(noEnv, "delete-authdb", "ldapdb"));
        assertTrue(asadmin.err.startsWith("Required option not given: virtualserver"), asadmin.err);
        assertEquals(1, asadmin.run(noEnv, "show-instance-status", "--local", "server1"));
        assertTrue(asadmin.err.startsWith("--local : "), asadmin.err);
        assertEquals(1, asadmin.run(noEnv, "shutdown", "--domain", "domain1"));
        assertTrue(asadmin.err.startsWith("--domain : "), asadmin.err);
    }

    @Test
    void manReaderShowsARefentry() {
        PrintStream oldOut = System.out;
        InputStream oldIn = System.in;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        // An empty standard input means any read meets its end at once instead of blocking. The
        // finally block restores both streams for the tests that follow.
        System.setIn(new ByteArrayInputStream(new byte[0]));
        try {
            XMLManReader.main(new String[] {"com/meltatra/ias/tools/cli/help/help.1.xml"});
            XMLManReader.main(new String[] {"nosuch/file.xml"}); // no page: ends without an exception
            XMLManReader.main(new String[] {"com/meltatra/ias/tools/cli/untitled.1.xml"}); // sections without titles
        } finally {
            System.setOut(oldOut);
            System.setIn(oldIn);
        }
        assertTrue(out.toString().contains("SYNOPSIS"), out.toString());
        // The option text is padded into a column, so this checks the layout as well as the words.
        assertTrue(out.toString().contains("--name=value                  long option"), out.toString());
        assertTrue(out.toString().contains("a section without a title"), out.toString());
    }

    /**
     * @return the lines that start with the names, in the order of the names
     */
    private static String sorted(String text, String... names) {
        // For each name in turn, collects every line that starts with the name and a space. So
        // "AS_ADMIN_USER " does not match a line for AS_ADMIN_USERS.
        StringBuffer result = new StringBuffer();
        for (String name : names) {
            for (String line : text.split("\n")) {
                if (line.startsWith(name + " ")) {
                    result.append(line).append('\n');
                }
            }
        }
        return result.toString();
    }
}
