/*
 * Stand-in for the old IDE's archive packager API (org.netbeans.modules.jarpackager.api), which no registry
 * serves: only the members that the plug-in calls.
 */
package org.netbeans.modules.jarpackager.api;

import java.io.IOException;
import java.io.InputStream;

import org.openide.filesystems.FileObject;

/** An archive entry of a file, named by its path in its file system. */
public class FOArchiveEntry implements ArchiveEntry {

    private final FileObject file;

    public FOArchiveEntry(FileObject file) {
        this.file = file;
    }

    public String getName() {
        return file.getPath();
    }

    public InputStream createInputStream() throws IOException {
        return file.getInputStream();
    }
}
