/*
 * Stand-in for the old IDE's J2EE server API (org.netbeans.modules.j2ee.server), which no registry serves:
 * only the members that the plug-in calls.
 */
package org.netbeans.modules.j2ee.server.web;

import org.netbeans.modules.j2ee.server.CustomDataRoot;

/** A server's own data of web modules. */
public interface WebCustomData {

    /** The server's data of one web module. */
    interface WebConfigurator extends CustomDataRoot {
    }
}
