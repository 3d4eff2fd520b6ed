package com.sun.forte4j.j2ee.lib.dataobject;

import java.beans.PropertyVetoException;
import java.io.IOException;

import org.openide.ErrorManager;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.filesystems.JarFileSystem;

/**
 * The contents of a J2EE jar file on disk as a file system. A jar that cannot be read gives an
 * empty file system.
 */
public class J2EEJarFileSystem extends JarFileSystem {

    static final long serialVersionUID = 1L;

    /**
     * @param zip the jar file, on local disk
     */
    public J2EEJarFileSystem(FileObject zip) {
        try {
            setJarFile(FileUtil.toFile(zip));
        } catch (IOException | PropertyVetoException e) {
            ErrorManager.getDefault().notify(ErrorManager.INFORMATIONAL, e);
        }
    }
}
