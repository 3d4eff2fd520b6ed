/*
 * Stand-in for the old IDE's J2EE server API (org.netbeans.modules.j2ee.server), which no registry serves:
 * only the members that the plug-in calls.
 */
package org.netbeans.modules.j2ee.server.connector;

/** A server type's support of connectors (resource adapters). */
public interface ConnectorConfigSupport {
}
