package com.sun.forte4j.j2ee.ejb.types;

import com.sun.forte4j.j2ee.ejb.EJBeanDataObject;
import com.sun.forte4j.j2ee.lib.dd.ejb2.EjbNode;

import java.beans.PropertyChangeListener;
import java.util.Enumeration;

import org.netbeans.modules.j2ee.server.datamodel.EjbStandardData;

import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileSystem;
import org.openide.filesystems.Repository;
import org.openide.loaders.MultiDataObject;
import org.openide.src.ClassElement;

/**
 * A bean that a module names but whose file is missing. It knows only its file's resource name
 * (<code>com/acme/Cart.ejbdd</code>); its name is the file's base name, and it finds its file again
 * among the mounted file systems once the file is back.
 */
public class BrokenBean implements EntJavaBean, EjbStandardData.Ejb {

    private final String filename;

    public BrokenBean(String filename) {
        this.filename = filename;
    }

    public String getName() {
        String name = filename.substring(filename.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    public String getEjbName() {
        return getName();
    }

    public boolean isBroken() {
        return true;
    }

    public boolean isCMP2x() {
        return false;
    }

    /** @return the bean's file if it is there again, else null */
    public FileObject getPrimaryFile() {
        for (Enumeration<? extends FileSystem> e = Repository.getDefault().getFileSystems(); e.hasMoreElements();) {
            FileObject fo = e.nextElement().findResource(filename);
            if (fo != null) {
                return fo;
            }
        }
        return null;
    }

    public EjbStandardData.Ejb getEjbStandardData() {
        return this;
    }

    /** A broken bean has no data to change, to refer to or to listen to. */
    public void itemModified() { }
    public void addPropertyChangeListener(PropertyChangeListener l) { }
    public void removePropertyChangeListener(PropertyChangeListener l) { }
    public EjbStandardData.EjbRefCategory getEjbRefCategory() { return null; }
    public EjbStandardData.ResourceRefCategory getResourceRefCategory() { return null; }
    public org.netbeans.modules.j2ee.server.ejb.EjbCustomData.Ejb getCustomData(org.netbeans.modules.j2ee.server.Server server) { return null; }

    public EjbNode getDDBean() { return null; }
    public EjbStandardData.CmpFieldCategory getCmpFieldCategory() { return null; }
    public EJBeanDataObject getDataObject() { return null; }
    public MultiDataObject getMultiDataObject() { return null; }
    public ClassElement getHomeInterfaceElement() { return null; }
    public ClassElement getRemoteInterfaceElement() { return null; }
    public ClassElement getLocalHomeInterfaceElement() { return null; }
    public ClassElement getLocalInterfaceElement() { return null; }
    public ClassElement getEjbClassElement() { return null; }
    public String getEjbClass() { return null; }
    public ClassElement getPrimaryKeyClassElement() { return null; }
}
