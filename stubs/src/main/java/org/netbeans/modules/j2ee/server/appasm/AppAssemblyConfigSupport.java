/*
 * Stand-in for the old IDE's J2EE server API (org.netbeans.modules.j2ee.server), which no registry serves:
 * only the members that the plug-in calls.
 */
package org.netbeans.modules.j2ee.server.appasm;

/** A server type's support of application assemblies. */
public interface AppAssemblyConfigSupport extends org.netbeans.modules.j2ee.server.ConfigSupport {
}
