/*
 * Stand-in for the old IDE's J2EE server API (org.netbeans.modules.j2ee.server), which no registry serves:
 * only the members that the plug-in calls.
 */
package org.netbeans.modules.j2ee.server.web;

import java.net.URL;

/** Where a server instance serves web modules. */
public interface URLInfo {

    URL getURL();
}
