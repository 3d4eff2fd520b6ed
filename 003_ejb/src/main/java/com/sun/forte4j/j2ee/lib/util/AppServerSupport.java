package com.sun.forte4j.j2ee.lib.util;

import java.util.HashMap;
import java.util.Map;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.netbeans.modules.j2ee.deployment.api.ConfigurationException;
import org.netbeans.modules.j2ee.impl.ServerRegistryImpl;
import org.netbeans.modules.j2ee.server.ConfigSupport;
import org.netbeans.modules.j2ee.server.CustomData;
import org.netbeans.modules.j2ee.server.Packager;
import org.netbeans.modules.j2ee.server.Server;
import org.netbeans.modules.j2ee.server.app.AppServer;
import org.netbeans.modules.j2ee.server.datamodel.J2eeAppStandardData;
import org.netbeans.modules.j2ee.server.datamodel.StandardData;
import org.openide.ErrorManager;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObject;
import org.openide.nodes.Sheet;
import org.openide.util.WeakListeners;

/**
 * The servers' side of one J2EE component: for each application server in the registry, the custom
 * data that the server keeps of the component, told of the component's subcomponents as they come
 * and go. The servers are taken from the registry on first use and as they are registered.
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

    /** The server's configuration support gives the component's custom data when it is one itself. */
    private void attach(AppServer srv) {
        ConfigSupport cs = getConfigSupport(srv);
        CustomData cd = cs instanceof CustomData ? (CustomData) cs : null;
        items.put(srv, cd);
        if (cd != null) {
            try {
                notifyServerCustomData(srv, cd);
            } catch (ConfigurationException e) {
                ErrorManager.getDefault().notify(ErrorManager.INFORMATIONAL, e);
            }
        }
    }

    public void addAppServer(AppServer srv) {
        synchronized (this) {
            items();
            attach(srv);
        }
    }

    public synchronized void removeAppServer(AppServer srv) {
        items().remove(srv);
    }

    public CustomData getCustomDataItem(Server srv) {
        return items().get(srv);
    }

    /** A server changed its data of the component. */
    public void itemModified() {
        dob.setModified(true);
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

    /**
     * Adds the servers' tabs of a subcomponent to its sheet. The servers' custom data of this
     * server API bring no sheets, so nothing is added.
     */
    public void addTabsToSheet(Sheet s, Subcomponent sub) {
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
