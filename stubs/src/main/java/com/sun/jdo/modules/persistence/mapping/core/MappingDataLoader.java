/*
 * Stand-in for the IDE's CMP mapping module (com.sun.jdo.modules.persistence.mapping.core), which no
 * registry serves: the loader of a class's mapping file (.mapping) with the class's source beside it
 * (.java), registered in the stand-ins' manifest.
 */
package com.sun.jdo.modules.persistence.mapping.core;

import java.io.IOException;

import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.FileEntry;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.MultiFileLoader;

public class MappingDataLoader extends MultiFileLoader {

    static final long serialVersionUID = 1L;

    public MappingDataLoader() {
        super("com.sun.jdo.modules.persistence.mapping.core.MappingDataObject"); // NOI18N
    }

    protected String defaultDisplayName() {
        return "Mappings"; // NOI18N
    }

    /** @return the mapping file of a mapping file or of a source beside one, else null */
    protected FileObject findPrimaryFile(FileObject fo) {
        if (fo.isFolder()) {
            return null;
        }
        if ("mapping".equals(fo.getExt())) { // NOI18N
            return FileUtil.findBrother(fo, "java") != null ? fo : null; // NOI18N
        }
        return "java".equals(fo.getExt()) ? FileUtil.findBrother(fo, "mapping") : null; // NOI18N
    }

    protected MultiDataObject createMultiObject(FileObject primaryFile) throws IOException {
        return new MappingDataObject(primaryFile, this);
    }

    protected MultiDataObject.Entry createPrimaryEntry(MultiDataObject obj, FileObject primaryFile) {
        return new FileEntry(obj, primaryFile);
    }

    protected MultiDataObject.Entry createSecondaryEntry(MultiDataObject obj, FileObject secondaryFile) {
        return new FileEntry(obj, secondaryFile);
    }
}
