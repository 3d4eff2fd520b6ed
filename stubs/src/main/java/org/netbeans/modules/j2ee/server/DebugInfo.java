/*
 * Stand-in for the old IDE's J2EE server API (org.netbeans.modules.j2ee.server), which no registry serves:
 * only the members that the plug-in calls.
 */
package org.netbeans.modules.j2ee.server;

/** How a debugger attaches to a server instance. */
public abstract class DebugInfo {

    /** Through a socket at a host and port. */
    public static class SocketDebugInfo extends DebugInfo {

        private final String host;
        private final int port;

        public SocketDebugInfo(String host, int port) {
            this.host = host;
            this.port = port;
        }

        public String getHost() {
            return host;
        }

        public int getPort() {
            return port;
        }
    }
}
