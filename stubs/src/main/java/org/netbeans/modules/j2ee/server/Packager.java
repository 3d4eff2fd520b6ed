/*
 * Stand-in for the old IDE's J2EE server API: what a server adds when a component is packaged for it.
 */
package org.netbeans.modules.j2ee.server;

import java.util.Collection;

import org.netbeans.modules.j2ee.server.datamodel.StandardData;
import org.netbeans.modules.jarpackager.api.ArchiveEntry;

public interface Packager {

    /** @return false, with the reasons given to the reporter, when the component cannot be packaged */
    boolean validate(StandardData data, Collection extraComps, MessageReporter reporter);

    /** @return the entries to add to the archive, or null */
    ArchiveEntry[] getJarInput(StandardData data, Collection extraComps);

    /** @return the entries to add last to the archive, such as the server's descriptors, or null */
    ArchiveEntry[] getFinalJarInput(StandardData data, Collection extraComps);

    void archiveCreated(StandardData data);
}
