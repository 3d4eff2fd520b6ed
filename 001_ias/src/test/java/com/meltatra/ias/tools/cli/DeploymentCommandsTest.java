/*
 * Builds archives in a temporary folder and deploys them, checking how the module type and name
 * come from the file's extension or from --type and --name. It then covers listing, enabling,
 * disabling, status and undeploying. The file helper writes each archive, and asadmin.remote runs
 * each command against the admin server and leaves its printed text in asadmin.out and asadmin.err
 * for the assertion that follows.
 */
package com.meltatra.ias.tools.cli;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The deployment commands against the admin server stand-in.
 */
class DeploymentCommandsTest extends AdminServerTestBase {

    /**
     * JUnit makes a new folder for each test and removes it afterwards, so archive names can
     * repeat from one test to another.
     */
    @TempDir
    File dir;

    /**
     * @return the path of a new archive holding the entries
     */
    private String file(String name, String... entries) throws Exception {
        File f = new File(dir, name);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(f))) {
            for (String entry : entries) {
                // Each entry gets a name but no content.
                zip.putNextEntry(new ZipEntry(entry));
            }
            // The manifest entry is always added, so even a call with no entries writes an archive
            // holding one entry.
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
        }
        return f.getPath();
    }

    @Test
    void deployByExtensionAndByTypeThenList() throws Exception {
        // The deployed name is the file name without its extension, and the extension chooses the
        // type: shop.ear gives application shop, hello.war web module hello, orders.jar EJB module
        // orders and res.rar connector module res.
        assertEquals(0, asadmin.remote("deploy", file("shop.ear", "hello.war", "orders.jar")));
        assertEquals(0, asadmin.remote("deploy", file("hello.war")));
        assertEquals(0, asadmin.remote("deploy", file("orders.jar")));
        assertEquals(0, asadmin.remote("deploy", file("res.rar")));
        // A .zip extension names no type, so --type picks it and --name gives the module name.
        assertEquals(0, asadmin.remote("deploy", "--type", "web", "--name", "web2", file("web.zip")));
        assertEquals(0, asadmin.remote("deploy", "--type", "ejb", "--name", "ejb2", file("ejb.zip")));
        assertEquals(0, asadmin.remote("deploy", "--type", "connector", "--name", "con2", file("con.zip")));
        assertEquals(0, asadmin.remote("deploy", "--type", "application", "--name", "app2", file("app.zip")));
        assertEquals(0, asadmin.remote("list-components"));
        // The expected text groups applications, then web, EJB and connector modules, with names
        // in alphabetical order inside each group, so app2 comes before shop.
        assertEquals("app2 <application>\nshop <application>\nhello <web module>\nweb2 <web module>\n"
            + "ejb2 <EJB module>\norders <EJB module>\ncon2 <connector module>\nres <connector module>\n", asadmin.out);
        // With --type only the modules of that one group are printed.
        assertEquals(0, asadmin.remote("list-components", "--type", "ejb"));
        assertEquals("ejb2 <EJB module>\norders <EJB module>\n", asadmin.out);
    }

    @Test
    void deployTypeRules() throws Exception {
        // An unknown --type is refused and the error names the value given.
        assertEquals(1, asadmin.remote("deploy", "--type", "bogus", file("a.war")));
        assertTrue(asadmin.err.contains("bogus"), asadmin.err);
        // --contextroot on an EJB module is not an error: the command returns 0 and only mentions
        // the context root in its output.
        assertEquals(0, asadmin.remote("deploy", "--type", "ejb", "--contextroot", "/x", file("b.jar")));
        assertTrue(asadmin.out.contains("context root"), asadmin.out);
        // Deploying b.jar again under the same name fails until --force is given.
        assertEquals(1, asadmin.remote("deploy", file("b.jar")));
        assertTrue(asadmin.err.contains("deployed already"), asadmin.err);
        assertEquals(0, asadmin.remote("deploy", "--force", file("b.jar")));
        // --upload of a file that does not exist returns 1.
        assertEquals(1, asadmin.remote("deploy", "--upload", new File(dir, "missing.war").getPath()));
        new File(dir, "rel-1.2").mkdir(); // no extension: an application, whatever dot its folder has
        // The name comes from the last path element, so the archive is deployed as application
        // shopapp.
        assertEquals(0, asadmin.remote("deploy", file("rel-1.2/shopapp", "web.war")));
        assertEquals("Deployed application shopapp\n", asadmin.out);
    }

    @Test
    void deploydirDeploysADirectoryAsAnApplication() throws Exception {
        File app = new File(dir, "exploded");
        app.mkdir();
        Files.write(new File(app, "web.war").toPath(), new byte[0]);
        // deploydir takes a folder, and the folder's own name becomes the application name.
        assertEquals(0, asadmin.remote("deploydir", app.getPath()));
        assertTrue(asadmin.out.contains("exploded"), asadmin.out);
        assertEquals(0, asadmin.remote("list-components", "--type", "application"));
        assertEquals("exploded <application>\n", asadmin.out);
    }

    @Test
    void enableDisableStatusAndUndeploy() throws Exception {
        assertEquals(0, asadmin.remote("deploy", file("hello.war")));
        // disable, enable and show-component-status find the module by --type plus name.
        assertEquals(0, asadmin.remote("disable", "--type", "web", "hello"));
        assertEquals(0, asadmin.remote("show-component-status", "--type", "web", "hello"));
        assertTrue(asadmin.out.contains("disabled"), asadmin.out);
        assertEquals(0, asadmin.remote("enable", "--type", "web", "hello"));
        assertEquals(0, asadmin.remote("show-component-status", "--type", "web", "hello"));
        assertTrue(asadmin.out.endsWith(": enabled\n"), asadmin.out);
        // Without --type the same enable of hello fails with 1.
        assertEquals(1, asadmin.remote("enable", "hello"));
        assertEquals(0, asadmin.remote("undeploy", "--type", "web", "hello"));
        // Once hello is undeployed, a second undeploy and a status query both fail.
        assertEquals(1, asadmin.remote("undeploy", "--type", "web", "hello"));
        assertEquals(1, asadmin.remote("show-component-status", "--type", "web", "hello"));
    }

    @Test
    void enableAndDisableAConnector() throws Exception {
        assertEquals(0, asadmin.remote("deploy", file("res.rar")));
        assertEquals(0, asadmin.remote("disable", "--type", "connector", "res"));
        // Each message is the verb, the type's wording and the module name, and status ends with
        // ": enabled" or ": disabled".
        assertEquals("Disabled connector module res\n", asadmin.out);
        assertEquals(0, asadmin.remote("show-component-status", "--type", "connector", "res"));
        assertEquals("Status of connector module res: disabled\n", asadmin.out);
        assertEquals(0, asadmin.remote("enable", "--type", "connector", "res"));
        assertEquals("Enabled connector module res\n", asadmin.out);
        assertEquals(0, asadmin.remote("show-component-status", "--type", "connector", "res"));
        assertEquals("Status of connector module res: enabled\n", asadmin.out);
    }
}
