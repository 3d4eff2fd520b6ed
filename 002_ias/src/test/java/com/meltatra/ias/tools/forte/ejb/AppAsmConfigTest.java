/*
 * Drives the server's application-assembly support as the IDE does. A new component "Shop" gets a
 * fresh descriptor written into a byte buffer, and those bytes are read back as the input from
 * which the item is built. Two properties are then edited on the item's first sheet set. The saved
 * bytes must hold the expected XML and must equal the descriptor entry that packaging puts into
 * the archive. The anonymous application data counts itemModified calls in a field, so the test
 * can see that sheet edits notify the host.
 */
package com.meltatra.ias.tools.forte.ejb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltatra.ias.tools.forte.IdeTestBase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.netbeans.modules.j2ee.server.ConfigInputStream;
import org.netbeans.modules.j2ee.server.ConfigOutputStream;
import org.netbeans.modules.j2ee.server.Server;
import org.netbeans.modules.j2ee.server.appasm.AppAssemblyConfigSupport;
import org.netbeans.modules.j2ee.server.appasm.AppAssemblyCustomData;
import org.netbeans.modules.j2ee.server.datamodel.FileArchiveResource;
import org.netbeans.modules.j2ee.server.datamodel.J2eeAppStandardData;
import org.netbeans.modules.jarpackager.api.ArchiveEntry;
import org.openide.nodes.Node;

/**
 * The server's descriptor of an application (sun-application.xml) through the methods the IDE calls.
 */
class AppAsmConfigTest extends IdeTestBase {

    /**
     * Counts the itemModified callbacks from the application data below. JUnit 5 creates a new
     * instance for each test method, so the count starts at zero.
     */
    private int modified;

    /**
     * Minimal application data: it has no custom data and no archive resource, and only the
     * security role "customer". Only itemModified has an effect, by raising the counter.
     */
    private final J2eeAppStandardData app = new J2eeAppStandardData() {
        public AppAssemblyCustomData.App getCustomData(Server server) {
            return null;
        }

        public FileArchiveResource getResource(Server server) {
            return null;
        }

        public J2eeAppStandardData.SecurityRole[] getSecurityRole() {
            return new J2eeAppStandardData.SecurityRole[] {() -> "customer"};
        }

        public void itemModified() {
            modified++;
        }
    };

    @Test
    void assemblySheetWritesSunApplicationXmlThatThePackagerGives() throws Exception {
        AppAssemblyConfigSupport support = IASServer.getSingleton().getApplicationConfigSupport();
        ByteArrayOutputStream created = new ByteArrayOutputStream();
        ConfigOutputStream[] files = {stream(created)};
        support.newComponentCreated("Shop", files);
        InputStream in = new ByteArrayInputStream(created.toByteArray());
        // The input reports the first of the support's file extensions and serves the bytes that
        // newComponentCreated just wrote. The item is therefore built from the descriptor the
        // support itself created.
        IASAppAsmItem item = (IASAppAsmItem) support.getCustomData(app, new ConfigInputStream[] {new ConfigInputStream() {
            public String getFileExtension() {
                return support.getFileExtensions()[0];
            }

            public InputStream getInputStream() {
                return in;
            }
        }});
        Node.PropertySet ias = item.createSheetSets(app)[0];
        // passByReference is set as the integer 1 and is expected in the saved XML as true. The
        // assertion below also fixes the order, with pass-by-reference directly before unique-id.
        EjbConfigTest.prop(ias, "passByReference").setValue(1);
        EjbConfigTest.prop(ias, "UniqueId").setValue("4711");
        assertTrue(modified > 0);
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        item.saved(new ConfigOutputStream[] {stream(saved)});
        String dd = saved.toString(StandardCharsets.UTF_8);
        assertTrue(dd.contains("<pass-by-reference>true</pass-by-reference>\n  <unique-id>4711</unique-id>"), dd);
        // The packaging data is asked for its final jar input with an empty list. Its first entry
        // must be the server descriptor, with the same bytes as saved wrote, so saving and
        // packaging must agree.
        ArchiveEntry[] entries = item.getPackagingData(app).getFinalJarInput(app, List.of());
        assertEquals("META-INF/sun-application.xml", entries[0].getName());
        assertEquals(dd, new String(entries[0].createInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /**
     * Wraps a buffer as a ConfigOutputStream tagged with the support's EXT. It serves both the
     * created and the saved descriptor.
     */
    private static ConfigOutputStream stream(ByteArrayOutputStream bytes) {
        return new ConfigOutputStream() {
            public String getFileExtension() {
                return IASAppAsmSupport.EXT;
            }

            public OutputStream getOutputStream() {
                return bytes;
            }
        };
    }
}
