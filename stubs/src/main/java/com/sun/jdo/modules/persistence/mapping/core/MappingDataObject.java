/*
 * Stand-in for the CMP mapping model (com.sun.jdo), an outside library with no usable artifact:
 * only the members that the plug-in calls, held in memory.
 */
package com.sun.jdo.modules.persistence.mapping.core;

import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.MultiFileLoader;

/** The data object of a mapping file (.mapping), whose source cookie gives the mapped class. */
public class MappingDataObject extends MultiDataObject {

    public MappingDataObject(FileObject file, MultiFileLoader loader) throws DataObjectExistsException {
        super(file, loader);
    }
}
