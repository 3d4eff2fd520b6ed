/*
 * Stand-in for the old IDE's J2EE server API (org.netbeans.modules.j2ee.server), which no registry serves:
 * only the members that the plug-in calls.
 */
package org.netbeans.modules.j2ee.server;

import java.util.EventListener;

/** Told when a server instance's status changes. */
public interface ServerListener extends EventListener {

    void serverStatusChanged(ServerEvent event);
}
