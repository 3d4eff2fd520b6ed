/*
 * Stand-in for the old IDE's J2EE server API: a server's own configuration data of one J2EE component.
 */
package org.netbeans.modules.j2ee.server;

public interface CustomData {
}
