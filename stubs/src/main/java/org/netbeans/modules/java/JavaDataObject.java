/*
 * Stand-in for the old IDE's Java module (org.netbeans.modules.java), which no registry serves: the
 * data object of a Java source file.
 */
package org.netbeans.modules.java;

import java.io.IOException;

import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.MultiFileLoader;

public class JavaDataObject extends MultiDataObject {

    public JavaDataObject(FileObject fo, MultiFileLoader loader) throws DataObjectExistsException, IOException {
        super(fo, loader);
    }
}
