package com.sun.forte4j.j2ee.appasm;

import com.sun.forte4j.j2ee.lib.dataobject.J2EEJarDataObject;

import org.netbeans.modules.j2ee.server.Server;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.MultiFileLoader;

/**
 * A J2EE application: an .ear archive on local disk that holds its deployment descriptor.
 */
public class AsmDataObject extends J2EEJarDataObject {

    public AsmDataObject(FileObject fo, MultiFileLoader loader) throws DataObjectExistsException {
        super(fo, loader);
    }

    /** @return the path of the application's .ear file, as it is deployed to the server */
    public String getEarFilePathName(Server server) {
        return FileUtil.toFile(getPrimaryFile()).getPath();
    }
}
