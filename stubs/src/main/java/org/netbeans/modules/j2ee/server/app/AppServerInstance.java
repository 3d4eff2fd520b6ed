/*
 * Stand-in for the old IDE's J2EE server API (org.netbeans.modules.j2ee.server), which no registry serves:
 * only the members that the plug-in calls.
 */
package org.netbeans.modules.j2ee.server.app;

/** An instance of a server that J2EE applications are deployed to. */
public interface AppServerInstance extends org.netbeans.modules.j2ee.server.ServerInstance {
}
