package com.sun.forte4j.j2ee.lib.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.netbeans.modules.j2ee.deployment.api.ConfigurationException;
import org.netbeans.modules.j2ee.impl.ServerRegistryImpl;
import org.netbeans.modules.j2ee.server.ConfigInputStream;
import org.netbeans.modules.j2ee.server.ConfigOutputStream;
import org.netbeans.modules.j2ee.server.ConfigSupport;
import org.netbeans.modules.j2ee.server.CustomData;
import org.netbeans.modules.j2ee.server.CustomDataRoot;
import org.netbeans.modules.j2ee.server.Packager;
import org.netbeans.modules.j2ee.server.Server;
import org.netbeans.modules.j2ee.server.app.AppServer;
import org.netbeans.modules.j2ee.server.datamodel.J2eeAppStandardData;
import org.netbeans.modules.j2ee.server.datamodel.StandardData;
import org.openide.ErrorManager;
import org.openide.filesystems.FileLock;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;
import org.openide.nodes.Sheet;
import org.openide.util.WeakListeners;

/**
 * The servers' side of one J2EE component: for each application server in the registry, the custom
 * data that the server keeps of the component, told of the component's subcomponents as they come
 * and go. The servers are taken from the registry on first use and as they are registered. A server
 * keeps its data in files beside the component's file, one for each extension of its configuration
 * support (<code>Cart.ejbsun</code> beside <code>Cart.ejbdd</code>): they are written as for a new
 * component when none of them is there, read into the server's data, and written again when the server
 * changes its data.
 */
public abstract class AppServerSupport {

    /** A part of the component that servers keep data of, such as a bean of a module. */
    public interface Subcomponent {
        String getName();
        CustomData getSubCustomData(CustomData top);
        StandardData getStandardData();
    }

    protected final DataObject dob;
    private final J2EEVcsUtils.Refresher refresher;
    private Map<Server, CustomData> items;
    private boolean saving;
    private final ChangeListener registryListener = new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
            for (Server s : ServerRegistryImpl.getRegistry().getServers()) {
                if (s instanceof AppServer && items != null && !items.containsKey(s)) {
                    addAppServer((AppServer) s);
                }
            }
        }
    };

    public AppServerSupport(DataObject dob, J2EEVcsUtils.Refresher refresher) {
        this.dob = dob;
        this.refresher = refresher;
        ServerRegistryImpl.getRegistry().addServerRegistryExtensionListener(
                WeakListeners.change(registryListener, ServerRegistryImpl.getRegistry()));
    }

    private synchronized Map<Server, CustomData> items() {
        if (items == null) {
            items = new HashMap<>();
            for (Server s : ServerRegistryImpl.getRegistry().getServers()) {
                if (s instanceof AppServer) {
                    attach((AppServer) s);
                }
            }
        }
        return items;
    }

    /**
     * The server's configuration support gives the component's custom data when it is one itself,
     * else it reads the data from the component's files of the server; the data is told of the
     * component's subcomponents.
     */
    private void attach(AppServer srv) {
        ConfigSupport cs = getConfigSupport(srv);
        CustomData cd = cs instanceof CustomData ? (CustomData) cs : readCustomData(cs);
        items.put(srv, cd);
        if (cd != null) {
            try {
                notifyServerCustomData(srv, cd);
            } catch (ConfigurationException e) {
                ErrorManager.getDefault().notify(ErrorManager.INFORMATIONAL, e);
            }
            for (Subcomponent sub : getSubcomponents()) {
                notifyNewSubcomponent(cd, sub);
            }
        }
    }

    private CustomData readCustomData(ConfigSupport cs) {
        if (cs == null) {
            return null;
        }
        String[] exts = cs.getFileExtensions();
        boolean none = true;
        for (String ext : exts) {
            none &= ext == null || FileUtil.findBrother(dob.getPrimaryFile(), ext) == null;
        }
        if (none) {
            writeFiles(exts, files -> cs.newComponentCreated(dob.getName(), files));
        }
        ConfigInputStream[] files = new ConfigInputStream[exts.length];
        for (int i = 0; i < exts.length; i++) {
            files[i] = new InputFile(exts[i]);
        }
        try {
            return cs.getCustomData(getStandardData(), files);
        } finally {
            for (ConfigInputStream f : files) {
                ((InputFile) f).close();
            }
        }
    }

    /** A file of the server beside the component's file, read once; no stream when it is missing. */
    private class InputFile implements ConfigInputStream {
        private final String ext;
        private InputStream in;

        InputFile(String ext) {
            this.ext = ext;
        }

        public String getFileExtension() {
            return ext;
        }

        public synchronized InputStream getInputStream() {
            FileObject fo = ext == null ? null : FileUtil.findBrother(dob.getPrimaryFile(), ext);
            try {
                if (in == null && fo != null) {
                    in = fo.getInputStream();
                }
            } catch (IOException e) {
                ErrorManager.getDefault().notify(ErrorManager.INFORMATIONAL, e);
            }
            return in;
        }

        synchronized void close() {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                ErrorManager.getDefault().notify(ErrorManager.INFORMATIONAL, e);
            }
        }
    }

    private interface Writer {
        void write(ConfigOutputStream[] files) throws IOException;
    }

    /** Has the writer write the files of the extensions; a file it writes to is made if missing and becomes one of the component's files. */
    private void writeFiles(String[] exts, Writer writer) {
        ByteArrayOutputStream[] outs = new ByteArrayOutputStream[exts.length];
        ConfigOutputStream[] files = new ConfigOutputStream[exts.length];
        for (int i = 0; i < exts.length; i++) {
            final int n = i;
            files[i] = new ConfigOutputStream() {
                public String getFileExtension() {
                    return exts[n];
                }

                public OutputStream getOutputStream() {
                    if (outs[n] == null) {
                        outs[n] = new ByteArrayOutputStream();
                    }
                    return outs[n];
                }
            };
        }
        try {
            writer.write(files);
            FileObject pf = dob.getPrimaryFile();
            for (int i = 0; i < exts.length; i++) {
                if (outs[i] != null && exts[i] != null) {
                    FileObject fo = FileUtil.findBrother(pf, exts[i]);
                    if (fo == null) {
                        fo = pf.getParent().createData(pf.getName(), exts[i]);
                    }
                    FileLock lock = fo.lock();
                    try (OutputStream out = fo.getOutputStream(lock)) {
                        out.write(outs[i].toByteArray());
                    } finally {
                        lock.releaseLock();
                    }
                    registerAppsrvEntry(fo);
                }
            }
        } catch (IOException e) {
            ErrorManager.getDefault().notify(e);
        }
    }

    /** Writes the data of each server to the component's files of the server. */
    public void saveServerData() {
        Map<Server, CustomData> all;
        synchronized (this) {
            if (saving || items == null) {
                return;
            }
            saving = true;
            all = new HashMap<>(items);
        }
        try {
            for (Map.Entry<Server, CustomData> e : all.entrySet()) {
                if (e.getValue() instanceof CustomDataRoot) {
                    ConfigSupport cs = getConfigSupport((AppServer) e.getKey());
                    writeFiles(cs.getFileExtensions(), ((CustomDataRoot) e.getValue())::saved);
                }
            }
        } finally {
            synchronized (this) {
                saving = false;
            }
        }
    }

    public void addAppServer(AppServer srv) {
        synchronized (this) {
            boolean built = items != null;
            if (built || !items().containsKey(srv)) {
                attach(srv);
            }
        }
    }

    public synchronized void removeAppServer(AppServer srv) {
        items().remove(srv);
    }

    public CustomData getCustomDataItem(Server srv) {
        return items().get(srv);
    }

    /** A server changed its data of the component: it is written at once. */
    public void itemModified() {
        dob.setModified(true);
        saveServerData();
    }

    public void addSubcomponent(Subcomponent sub) {
        for (CustomData cd : items().values()) {
            if (cd != null) {
                notifyNewSubcomponent(cd, sub);
            }
        }
    }

    public void removeSubcomponent(Subcomponent sub) {
        for (CustomData cd : items().values()) {
            if (cd != null) {
                notifySubcomponentRemoved(cd, sub);
            }
        }
    }

    /** Adds the servers' tabs of the component to its sheet. */
    public void addTabsToSheet(Sheet s) {
        for (CustomData cd : items().values()) {
            addTabs(s, cd, getStandardData());
        }
    }

    /** Adds the servers' tabs of a subcomponent to its sheet. */
    public void addTabsToSheet(Sheet s, Subcomponent sub) {
        for (CustomData cd : items().values()) {
            if (cd != null) {
                addTabs(s, sub.getSubCustomData(cd), sub.getStandardData());
            }
        }
    }

    /** Each set of the server's data is a tab of its own. */
    private static void addTabs(Sheet s, CustomData cd, StandardData data) {
        Sheet.Set[] sets = cd instanceof CustomDataRoot ? ((CustomDataRoot) cd).createSheetSets(data) : null;
        for (int i = 0; sets != null && i < sets.length; i++) {
            sets[i].setValue("tabName", sets[i].getDisplayName()); // NOI18N
            s.put(sets[i]);
        }
    }

    public abstract void notifyServerCustomData(AppServer app, CustomData d) throws ConfigurationException;
    public abstract Subcomponent[] getSubcomponents();
    public abstract ConfigSupport getConfigSupport(AppServer app);
    public abstract Packager getPackager(CustomData itemCustomData, J2eeAppStandardData app);
    public abstract void notifyRename(CustomData customData, String newName);
    public abstract CustomData notifyNewSubcomponent(CustomData customData, Subcomponent sub);
    public abstract void notifySubcomponentRemoved(CustomData customData, Subcomponent sub);
    public abstract void registerAppsrvEntry(FileObject fo);
    public abstract void unregisterAppsrvEntry(FileObject fo);
    public abstract StandardData getStandardData();
}
