/*
 * Recognizes J2EE application archives for the IDE's data system. initialize limits candidate
 * files to the ear extension, and findPrimaryFile accepts such a file only when the archive
 * contains META-INF/application.xml. Each accepted file becomes an AsmDataObject created by
 * createMultiObject.
 */
package com.sun.forte4j.j2ee.appasm;

import com.sun.forte4j.j2ee.lib.dataobject.J2EEJarDataObject;

import java.io.IOException;

import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.ExtensionList;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.UniFileLoader;
import org.openide.util.NbBundle;

/**
 * Recognizes J2EE applications: .ear files on local disk that hold META-INF/application.xml.
 */
public class AsmDataLoader extends UniFileLoader {

    static final long serialVersionUID = 4712460531958313519L;

    public AsmDataLoader() {
        super("com.sun.forte4j.j2ee.appasm.AsmDataObject"); // NOI18N
    }

    protected String defaultDisplayName() {
        return NbBundle.getMessage(AsmDataLoader.class, "LBL_AsmLoaderName"); // NOI18N
    }

    protected void initialize() {
        super.initialize();
        ExtensionList extensions = new ExtensionList();
        extensions.addExtension("ear"); // NOI18N
        setExtensions(extensions);
    }

    protected FileObject findPrimaryFile(FileObject fo) {
        // Both checks must pass. The superclass applies the extension list; returning null leaves
        // an .ear without the descriptor unclaimed by this loader.
        return super.findPrimaryFile(fo) != null && J2EEJarDataObject.jarContains(fo, "META-INF/application.xml") // NOI18N
            ? fo : null;
    }

    protected MultiDataObject createMultiObject(FileObject primaryFile) throws DataObjectExistsException, IOException {
        return new AsmDataObject(primaryFile, this);
    }
}
