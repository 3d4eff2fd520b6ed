/*
 * A packager that adds a single entry, the application's server descriptor, and only to the final
 * archive. Validation always succeeds, and the other hooks do nothing.
 */
package com.meltatra.ias.tools.forte.ejb;

import com.meltatra.ias.tools.common.dd.application.SunApplication;
import com.meltatra.ias.tools.forte.util.ArchiveEntryImplementation;

import java.util.Collection;

import org.netbeans.modules.j2ee.server.MessageReporter;
import org.netbeans.modules.j2ee.server.Packager;
import org.netbeans.modules.j2ee.server.Server;
import org.netbeans.modules.j2ee.server.datamodel.StandardData;
import org.netbeans.modules.jarpackager.api.ArchiveEntry;

/**
 * Puts the server's descriptor of an application into the application's archive, as
 * META-INF/sun-application.xml.
 */
public class IASAppAsmPackager implements Packager {

    public static final String DD_ENTRY = "META-INF/sun-application.xml";

    private final Server server;
    private final SunApplication descriptor;

    public IASAppAsmPackager(Server server, SunApplication descriptor) {
        this.server = server;
        this.descriptor = descriptor;
    }

    public boolean validate(StandardData data, Collection extraComps, MessageReporter reporter) {
        // Accepts any data and reports nothing through the reporter.
        return true;
    }

    public ArchiveEntry[] getJarInput(StandardData data, Collection extraComps) {
        // Returns null, so nothing is offered at this stage; the descriptor goes in only through
        // getFinalJarInput.
        return null;
    }

    public ArchiveEntry[] getFinalJarInput(StandardData data, Collection extraComps) {
        return new ArchiveEntry[] {new ArchiveEntryImplementation(DD_ENTRY, descriptor)};
    }

    public void archiveCreated(StandardData data) {
    }
}
