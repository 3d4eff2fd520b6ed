package com.sun.forte4j.j2ee.ejbmodule.importejbjar;

import com.sun.forte4j.j2ee.lib.dataobject.J2EEJarFileSystem;

import org.openide.filesystems.FileObject;

/** FileSystem for the jar file
*/

public class EJBJarFileSystem extends J2EEJarFileSystem {

    /** Serial Version UID */
    static final long serialVersionUID = -6001631699648356875L;

    /**
     * zip is the jar file whose contents this file system shows.
     */
    public EJBJarFileSystem(FileObject zip) {
        super(zip);
    }
    
}
