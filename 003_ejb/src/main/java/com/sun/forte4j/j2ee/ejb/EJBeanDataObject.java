/*
 * Represents one enterprise bean backed by a .ejbdd file. The constructor parses the descriptor
 * and keeps the first bean element found. A file listener parses again after each change and fires
 * isBroken only when the file turns readable or unreadable. Getters read the bean through the
 * synchronized getDDBean, so they never see a parse half done. Renaming moves the file and the
 * servers' companion files with the same base name, then writes the new ejb-name back into the
 * descriptor. The servers' support object is created on first use and then shared.
 */
package com.sun.forte4j.j2ee.ejb;

import com.sun.forte4j.j2ee.ejb.types.EntJavaBean;
import com.sun.forte4j.j2ee.lib.dd.ejb2.EjbNode;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.EjbJar;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.EnterpriseBeans;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.Entity;
import com.sun.forte4j.j2ee.lib.util.AppServerSupport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.netbeans.modules.j2ee.impl.ServerRegistryImpl;
import org.netbeans.modules.j2ee.server.Server;
import org.netbeans.modules.j2ee.server.app.AppServer;
import org.netbeans.modules.j2ee.server.datamodel.EjbStandardData;
import org.openide.filesystems.FileChangeAdapter;
import org.openide.filesystems.FileEvent;
import org.openide.filesystems.FileLock;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.MultiFileLoader;
import org.openide.nodes.Node;
import org.openide.src.ClassElement;

/**
 * An enterprise bean: a <code>.ejbdd</code> file that holds an ejb-jar 2.0 descriptor with the bean's
 * one session, entity or message-driven element. The data object's name is the file's name, and
 * renaming it renames the bean. When the file changes, the descriptor is read again and a change of
 * the broken state is fired as "isBroken".
 */
public class EJBeanDataObject extends MultiDataObject implements EntJavaBean {

    public static final String PROP_BROKEN = "isBroken"; // NOI18N

    /**
     * The whole parsed graph is kept because a rename writes it back to the file.
     */
    private EjbJar descriptor;
    private EjbNode bean;
    private EJBeanAppSrvs appSrvs;

    public EJBeanDataObject(FileObject fo, MultiFileLoader loader) throws DataObjectExistsException, IOException {
        super(fo, loader);
        // The first parse runs before the listener is registered, so the listener always has a
        // previous state to compare against.
        read();
        fo.addFileChangeListener(new FileChangeAdapter() {
            public void fileChanged(FileEvent fe) {
                // The broken state is taken before parsing again, so an event fires only on a
                // change. For example, a valid file saved with bad XML fires false to true.
                boolean wasBroken = isBroken();
                read();
                if (wasBroken != isBroken()) {
                    firePropertyChange(PROP_BROKEN, Boolean.valueOf(wasBroken), Boolean.valueOf(isBroken()));
                }
            }
        });
    }

    private synchronized void read() {
        // Clearing first means a failed parse leaves the bean null, which makes it broken, rather
        // than keeping stale data. descriptor may stay set while bean is null.
        descriptor = null;
        bean = null;
        try (InputStream in = getPrimaryFile().getInputStream()) {
            descriptor = EjbJar.createGraph(in);
            EnterpriseBeans beans = descriptor.getEnterpriseBeans();
            // Kinds are tried in the order session, entity, message-driven, and the first element
            // of the first non-empty kind wins. A file with no session and two entities gets the
            // first entity. A missing enterprise-beans element throws and ends up in the catch
            // below.
            EjbNode[][] kinds = {beans.getSession(), beans.getEntity(), beans.getMessageDriven()};
            for (EjbNode[] kind : kinds) {
                if (bean == null && kind.length > 0) {
                    bean = kind[0];
                    bean.setMultiDataObject(this);
                }
            }
        } catch (IOException | RuntimeException e) {
            // an unreadable descriptor leaves the bean broken
        }
    }

    /** Renames the file, the servers' files of the bean and the bean's ejb-name with it. */
    protected FileObject handleRename(String name) throws IOException {
        // The old name is read before the rename because the companion files still carry it.
        String oldName = getPrimaryFile().getName();
        FileObject fo = super.handleRename(name);
        for (Server s : ServerRegistryImpl.getRegistry().getServers()) {
            // Only application servers contribute extensions, and a null extension is skipped.
            for (String ext : s instanceof AppServer
                    ? getAppSrvs().getConfigSupport((AppServer) s).getFileExtensions() : new String[0]) {
                // A companion file is matched by old base name plus a server extension in the same
                // folder, and renamed to the new base name with that extension kept.
                FileObject file = ext == null ? null : fo.getParent().getFileObject(oldName, ext);
                if (file != null) {
                    FileLock lock = file.lock();
                    try {
                        file.rename(lock, name, ext);
                    } finally {
                        lock.releaseLock();
                    }
                }
            }
        }
        // A broken bean has no ejb-name to update, so its file is renamed but not rewritten.
        EjbNode node = getDDBean();
        if (node != null) {
            node.setEjbName(name);
            FileLock lock = fo.lock();
            try (OutputStream out = fo.getOutputStream(lock)) {
                // Writes the graph from the last parse with the changed ejb-name, under the
                // renamed file's lock, which is released even if the write fails.
                descriptor.write(out);
            } finally {
                lock.releaseLock();
            }
        }
        return fo;
    }

    protected Node createNodeDelegate() {
        return new EJBeanNode(this);
    }

    public EntJavaBean getEntJavaBean() {
        return this;
    }

    public synchronized EjbNode getDDBean() {
        return bean;
    }

    public String getEjbName() {
        EjbNode node = getDDBean();
        // A broken bean falls back to the data object's name, which is the file's name.
        return node == null ? getName() : node.getEjbName();
    }

    public boolean isBroken() {
        return getDDBean() == null;
    }

    /** An entity bean with container-managed persistence is of version 2.x unless its descriptor says 1.x. */
    public boolean isCMP2x() {
        EjbNode node = getDDBean();
        // Example: persistence Container with no cmp-version gives true, since a null version is
        // not 1.x. Version 1.x or persistence Bean gives false.
        return node instanceof Entity && "Container".equals(((Entity) node).getPersistenceType()) // NOI18N
            && !"1.x".equals(((Entity) node).getCmpVersion()); // NOI18N
    }

    public EjbStandardData.Ejb getEjbStandardData() {
        return getDDBean();
    }

    public EjbStandardData.CmpFieldCategory getCmpFieldCategory() {
        EjbNode node = getDDBean();
        return node instanceof Entity ? ((Entity) node).getCmpFieldCategory() : null;
    }

    public EJBeanDataObject getDataObject() {
        return this;
    }

    /** @return the servers' data of the bean */
    public synchronized AppServerSupport getAppSrvs() {
        // Created on first call and shared afterward. The method is synchronized so concurrent
        // callers get the same instance.
        if (appSrvs == null) {
            appSrvs = new EJBeanAppSrvs(this);
        }
        return appSrvs;
    }

    public MultiDataObject getMultiDataObject() {
        return this;
    }

    private ClassElement classElement(String property) {
        EjbNode node = getDDBean();
        // The class name is read as a named property of the bean node. A broken bean or a missing
        // name gives null.
        String name = node == null ? null : (String) node.getValue(property);
        return name == null ? null : ClassElement.forName(name);
    }

    public ClassElement getHomeInterfaceElement() { return classElement("Home"); }
    public ClassElement getRemoteInterfaceElement() { return classElement("Remote"); }
    public ClassElement getLocalHomeInterfaceElement() { return classElement("LocalHome"); }
    public ClassElement getLocalInterfaceElement() { return classElement("Local"); }
    public ClassElement getEjbClassElement() { return classElement("EjbClass"); }
    public ClassElement getPrimaryKeyClassElement() {
        // Only entity beans have a primary key class, so other kinds give null without a lookup.
        return getDDBean() instanceof Entity ? classElement("PrimKeyClass") : null;
    }
}
