package com.meltatra.ias.tools.forte.appclient;

import com.meltatra.ias.tools.common.dd.appclient.SunApplicationClient;
import com.meltatra.ias.tools.forte.Utils;
import com.meltatra.ias.tools.forte.util.ArchiveEntryImplementation;

import java.io.File;
import java.io.IOException;

import org.netbeans.modules.j2ee.server.appclient.AppClientConfigSupport;
import org.netbeans.modules.j2ee.server.datamodel.FileArchiveResource;
import org.netbeans.modules.jarpackager.api.ArchiveEntry;

/**
 * The server's support of application clients.
 */
public class IASAppClientSupport implements AppClientConfigSupport {

    /** Where a client jar holds the server's descriptor of the client. */
    public static final String DD_ENTRY = "META-INF/sun-application-client.xml";

    /**
     * Writes the server's client jar: the client's jar with the server's descriptor of the client.
     */
    public static void createIASClientJar(FileArchiveResource clientJar, SunApplicationClient descriptor, File newJar)
        throws IOException {
        Utils.addFilesToJar(clientJar.getFile(), newJar,
            new ArchiveEntry[] {new ArchiveEntryImplementation(DD_ENTRY, descriptor)});
    }
}
