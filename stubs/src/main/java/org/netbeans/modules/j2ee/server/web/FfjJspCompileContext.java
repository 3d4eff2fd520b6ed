/*
 * Stand-in for the old IDE's J2EE server API (org.netbeans.modules.j2ee.server), which no registry serves:
 * only the members that the plug-in calls.
 */
package org.netbeans.modules.j2ee.server.web;

/** How the IDE compiles the JSPs of a web module for a server. */
public interface FfjJspCompileContext {
}
