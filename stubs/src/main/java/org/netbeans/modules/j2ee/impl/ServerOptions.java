/*
 * Stand-in for the old IDE's J2EE server registry implementation (org.netbeans.modules.j2ee.impl), which no
 * registry serves: only the members that the plug-in calls.
 */
package org.netbeans.modules.j2ee.impl;

import org.netbeans.modules.j2ee.server.ServerInstance;
import org.netbeans.modules.j2ee.server.ServerRegistry;
import org.openide.util.SharedClassObject;

/** The IDE's server options: the default instances, as the server registry holds them. */
public class ServerOptions extends SharedClassObject {

    /** @return the default instance for applications, or null when there is none */
    public DefaultInstance getAppDefault() {
        return of(ServerRegistry.getServerRegistry().getDefaultAppInstance());
    }

    /** @return the default instance for web modules, or null when there is none */
    public DefaultInstance getWebDefault() {
        return of(ServerRegistry.getServerRegistry().getDefaultWebInstance());
    }

    private static DefaultInstance of(ServerInstance instance) {
        return instance == null ? null : new DefaultInstance(instance.getID());
    }

    /** A default instance, by its id. */
    public static class DefaultInstance {

        private final String id;

        DefaultInstance(String id) {
            this.id = id;
        }

        public String getInstanceID() {
            return id;
        }
    }
}
