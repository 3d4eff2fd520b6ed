/*
 * Stand-in for the old IDE's J2EE server API (org.netbeans.modules.j2ee.server), which no registry serves:
 * only the members that the plug-in calls.
 */
package org.netbeans.modules.j2ee.server;

import org.netbeans.modules.j2ee.impl.ServerRegistryImpl;

/** The IDE's servers and the instances it deploys applications and web modules to by default. */
public abstract class ServerRegistry {

    private ServerInstance defaultAppInstance;
    private ServerInstance defaultWebInstance;

    public static ServerRegistry getServerRegistry() {
        return ServerRegistryImpl.getRegistry();
    }

    public ServerInstance getDefaultAppInstance() {
        return defaultAppInstance;
    }

    public void setDefaultAppInstance(ServerInstance instance) {
        defaultAppInstance = instance;
    }

    public ServerInstance getDefaultWebInstance() {
        return defaultWebInstance;
    }

    public void setDefaultWebInstance(ServerInstance instance) {
        defaultWebInstance = instance;
    }
}
