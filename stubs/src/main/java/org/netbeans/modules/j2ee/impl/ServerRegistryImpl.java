/*
 * Stand-in for the old IDE's J2EE server registry (org.netbeans.modules.j2ee.impl): it holds the
 * registered server types and tells its listeners when one is added.
 */
package org.netbeans.modules.j2ee.impl;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.netbeans.modules.j2ee.server.Server;
import org.netbeans.modules.j2ee.server.app.AppServer;
import org.netbeans.modules.j2ee.server.ejbmodule.EjbModuleConfigSupport;

public class ServerRegistryImpl extends org.netbeans.modules.j2ee.server.ServerRegistry {

    private static final ServerRegistryImpl registry = new ServerRegistryImpl();

    private final List<Server> servers = new ArrayList<>();
    private final List<ChangeListener> listeners = new ArrayList<>();

    public static ServerRegistryImpl getRegistry() {
        return registry;
    }

    public void addServer(Server server) {
        ChangeListener[] ls;
        synchronized (this) {
            servers.add(server);
            ls = listeners.toArray(new ChangeListener[0]);
        }
        for (ChangeListener l : ls) {
            l.stateChanged(new ChangeEvent(this));
        }
    }

    public synchronized Server[] getServers() {
        return servers.toArray(new Server[0]);
    }

    /** The listener hears of each server added, since it may bring file extensions of EJB modules. */
    public synchronized void addServerRegistryExtensionListener(ChangeListener l) {
        listeners.add(l);
    }

    /** @return the extensions of the files that the registered servers keep beside an EJB module */
    public synchronized String[] getEjbModuleExtensions() {
        List<String> exts = new ArrayList<>();
        for (Server s : servers) {
            EjbModuleConfigSupport support = s instanceof AppServer ? ((AppServer) s).getEjbModuleConfigSupport() : null;
            if (support != null) {
                exts.addAll(List.of(support.getFileExtensions()));
            }
        }
        return exts.toArray(new String[0]);
    }
}
