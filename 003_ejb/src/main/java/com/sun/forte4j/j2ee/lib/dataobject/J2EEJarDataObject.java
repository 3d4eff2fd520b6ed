package com.sun.forte4j.j2ee.lib.dataobject;

import java.io.File;
import java.io.IOException;
import java.util.jar.JarFile;

import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.MultiFileLoader;

/**
 * The base of the data objects of J2EE jar files: a jar on local disk, recognized by the deployment
 * descriptor it holds.
 */
public abstract class J2EEJarDataObject extends MultiDataObject {

    public J2EEJarDataObject(FileObject fo, MultiFileLoader loader) throws DataObjectExistsException {
        super(fo, loader);
    }

    /**
     * @param entry the name of an entry, e.g. META-INF/ejb-jar.xml
     * @return whether the file is a jar on local disk that holds the entry; false if it cannot be read
     */
    public static boolean jarContains(FileObject fo, String entry) {
        File f = FileUtil.toFile(fo);
        if (f == null) {
            return false;
        }
        try (JarFile jar = new JarFile(f)) {
            return jar.getEntry(entry) != null;
        } catch (IOException e) {
            return false;
        }
    }
}
