/*
 * Builds a minimal connector archive that holds only META-INF/ra.xml and passes it to
 * IasConnectorConfigSupport.createRar as a FileArchiveResource, with a null second argument. It
 * then checks that the written archive keeps ra.xml and gains a sun-ra.xml carrying the server's
 * DOCTYPE.
 */
package com.meltatra.ias.tools.forte.rar;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.netbeans.modules.j2ee.server.datamodel.FileArchiveResource;

/**
 * A connector's archive gets the server's descriptor (META-INF/sun-ra.xml) from the method the IDE calls.
 */
class ConnectorConfigTest {

    @Test
    void rarGetsTheServersDescriptor() throws Exception {
        File dir = Files.createTempDirectory("rar").toFile();
        File rar = new File(dir, "mail.rar");
        // The stream is closed at the end of this block, which writes the zip's central directory;
        // ZipFile can open the archive only after that.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(rar))) {
            out.putNextEntry(new ZipEntry("META-INF/ra.xml"));
            out.write("<connector/>".getBytes(StandardCharsets.UTF_8));
        }
        File result = new File(dir, "mail-ias.rar");
        new IasConnectorConfigSupport().createRar(new FileArchiveResource() {
            public File getFile() {
                return rar;
            }

            public String getArchiveFileName() {
                return rar.getPath();
            }
        }, null, result);
        try (ZipFile zip = new ZipFile(result)) {
            assertNotNull(zip.getEntry("META-INF/ra.xml"));
            String dd = new String(zip.getInputStream(zip.getEntry("META-INF/sun-ra.xml")).readAllBytes(), StandardCharsets.UTF_8);
            // Passing dd as the message prints the whole descriptor when the DOCTYPE is not found.
            assertTrue(dd.contains("<!DOCTYPE sun-connector PUBLIC \"-//Meltatra//DTD IAS Application Server 7.0 Connector 1.0//EN\""), dd);
        }
    }
}
