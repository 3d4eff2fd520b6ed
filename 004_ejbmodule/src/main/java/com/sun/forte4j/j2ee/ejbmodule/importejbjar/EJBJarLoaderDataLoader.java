/*
 * Data loader that claims local jar files containing META-INF/ejb-jar.xml and wraps each one in an
 * EJBJarLoaderDataObject. findPrimaryFile filters in three steps: the extension, then a file on
 * local disk, then the descriptor. createMultiObject builds the data object for files that pass.
 */
package com.sun.forte4j.j2ee.ejbmodule.importejbjar;

import com.sun.forte4j.j2ee.ejbmodule.EJBModuleBundle;
import com.sun.forte4j.j2ee.lib.dataobject.J2EEJarDataObject;

import java.io.File;
import java.io.IOException;

import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.ExtensionList;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.UniFileLoader;

public class EJBJarLoaderDataLoader extends UniFileLoader  {

    /** Serial Version UID */
    static final long serialVersionUID =2203840436421956422L;

    
    public EJBJarLoaderDataLoader() {
        // Names the data object class by string.
        this("com.sun.forte4j.j2ee.ejbmodule.importejbjar.EJBJarLoaderDataObject");
    }

    public EJBJarLoaderDataLoader(Class recognizedObject) {
        super(recognizedObject);
    }

    public EJBJarLoaderDataLoader(String recognizedObject) {
        super(recognizedObject);
    }

    protected String defaultDisplayName() {
        return EJBModuleBundle.getString("LBL_EjbJarLoaderName");
    }

    protected void initialize () {
        super.initialize();
        ExtensionList extensions = new ExtensionList();
        // Only the jar extension is registered, and super.findPrimaryFile checks against this
        // list.
        extensions.addExtension("jar");
        setExtensions(extensions);
    }

    protected MultiDataObject createMultiObject(FileObject primaryFile)
    throws DataObjectExistsException, IOException {
        return new EJBJarLoaderDataObject(primaryFile, this);
    }

    protected FileObject findPrimaryFile(FileObject fo)  {
        
        //  first test the extension
        FileObject returnFO = null;
        // Files without the jar extension are rejected before any archive is opened.
        if(super.findPrimaryFile(fo) == null)  return null;
        
        //  only files on the local disk are accepted
        java.io.File f = FileUtil.toFile(fo);
        // FileUtil.toFile gives null for files not on local disk, so those are rejected.
        if(f == null)  return null;
        
        //  check the jar file for an ejb-jar.xml deployment descriptor
        if(J2EEJarDataObject.jarContains(
                fo,  "META-INF/ejb-jar.xml"))  {
            returnFO = fo;
        }
        // Null leaves the file to other loaders; a jar without the descriptor is not claimed.
        return returnFO;
    }
}
