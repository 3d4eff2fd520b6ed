package com.sun.forte4j.webdesigner.jaxrpc;

import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObject;

/** Helpers for the JAX-RPC code of a web-service client. */
public class JAXRPCUtil {

    /** The package folder of a data object: the folder holding its primary file, or with includeSelf
     * the primary file itself when that is a folder.
     */
    public static FileObject getPackageDir(DataObject dobj, boolean includeSelf) {
        FileObject fo = dobj.getPrimaryFile();
        return includeSelf && fo.isFolder() ? fo : fo.getParent();
    }
}
