/*
 * Stand-in for the old IDE's J2EE server API (org.netbeans.modules.j2ee.server), which no registry
 * serves: a server type that the IDE's server registry holds.
 */
package org.netbeans.modules.j2ee.server;

public interface Server {
}
