/*
 * Stand-in for the old IDE's J2EE server API (org.netbeans.modules.j2ee.server), which no registry serves:
 * only the members that the plug-in calls.
 */
package org.netbeans.modules.j2ee.server;

/** The status of a server instance. */
public final class ServerStatus {

    public static final ServerStatus STATUS_OK = new ServerStatus("ok");
    public static final ServerStatus STATUS_STOPPED = new ServerStatus("stopped");
    public static final ServerStatus STATUS_REMOVED = new ServerStatus("removed");

    private final String name;

    private ServerStatus(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
