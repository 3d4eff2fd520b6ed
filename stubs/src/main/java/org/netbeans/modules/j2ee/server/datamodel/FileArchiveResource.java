/*
 * Stand-in for the old IDE's J2EE data model (org.netbeans.modules.j2ee.server.datamodel), which no registry
 * serves: only the members that the plug-in calls.
 */
package org.netbeans.modules.j2ee.server.datamodel;

import java.io.File;

/** An archive that the IDE built of a component, as a file. */
public interface FileArchiveResource {

    File getFile();

    /** @return the path of the archive file */
    String getArchiveFileName();
}
