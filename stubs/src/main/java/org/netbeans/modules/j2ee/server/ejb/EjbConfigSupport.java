/*
 * Stand-in for the old IDE's J2EE server API (org.netbeans.modules.j2ee.server), which no registry serves:
 * only the members that the plug-in calls.
 */
package org.netbeans.modules.j2ee.server.ejb;

/** A server type's support of enterprise beans. */
public interface EjbConfigSupport extends org.netbeans.modules.j2ee.server.ConfigSupport {
}
