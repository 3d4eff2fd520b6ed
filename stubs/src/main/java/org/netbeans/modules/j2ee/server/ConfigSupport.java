/*
 * Stand-in for the old IDE's J2EE server API: what a server type gives to configure one kind of
 * J2EE component for itself.
 */
package org.netbeans.modules.j2ee.server;

public interface ConfigSupport {
}
