/*
 * Stand-in for the old IDE's J2EE server API (org.netbeans.modules.j2ee.server), which no registry serves:
 * only the members that the plug-in calls.
 */
package org.netbeans.modules.j2ee.server;

/** A server's own data of a component, as the IDE keeps it beside the component. */
public interface CustomDataRoot {
}
