/*
 * Stand-in for the old IDE's archive packager API (org.netbeans.modules.jarpackager.api), which no registry
 * serves: only the members that the plug-in calls.
 */
package org.netbeans.modules.jarpackager.api;

import java.io.IOException;
import java.io.InputStream;

/** An entry to put in an archive: its name and content. */
public interface ArchiveEntry {

    /** @return the entry's path in the archive, such as "META-INF/sun-ra.xml" */
    String getName();

    InputStream createInputStream() throws IOException;
}
