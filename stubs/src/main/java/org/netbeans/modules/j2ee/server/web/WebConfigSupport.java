/*
 * Stand-in for the old IDE's J2EE server API (org.netbeans.modules.j2ee.server), which no registry serves:
 * only the members that the plug-in calls.
 */
package org.netbeans.modules.j2ee.server.web;

/** A server type's support of web modules. */
public interface WebConfigSupport extends org.netbeans.modules.j2ee.server.ConfigSupport {
}
