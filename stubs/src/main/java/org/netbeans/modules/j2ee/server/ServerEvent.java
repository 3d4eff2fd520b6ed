/*
 * Stand-in for the old IDE's J2EE server API (org.netbeans.modules.j2ee.server), which no registry serves:
 * only the members that the plug-in calls.
 */
package org.netbeans.modules.j2ee.server;

import java.util.EventObject;

/** The new status of a server instance. */
public class ServerEvent extends EventObject {

    private final ServerStatus status;

    public ServerEvent(ServerInstance source, ServerStatus status) {
        super(source);
        this.status = status;
    }

    public ServerStatus getStatus() {
        return status;
    }
}
