package com.sun.forte4j.j2ee.lib.dataobject;

import java.io.IOException;

import org.openide.filesystems.FileObject;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.DataObjectNotFoundException;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.MultiFileLoader;

/**
 * The base of the J2EE data objects.
 */
public abstract class J2eeDataObject extends MultiDataObject {

    public J2eeDataObject(FileObject fo, MultiFileLoader loader) throws DataObjectExistsException, IOException {
        super(fo, loader);
    }

    /**
     * Finds the data object that stands now for a file, e.g. after the one that stood for it became
     * invalid.
     * @return the data object of the file name.ext in the folder, or null if there is no such file
     */
    public static DataObject refetchDataObject(DataFolder folder, String name, String ext) {
        FileObject fo = folder.getPrimaryFile().getFileObject(name, ext);
        try {
            return fo == null ? null : DataObject.find(fo);
        } catch (DataObjectNotFoundException e) {
            return null;
        }
    }
}
