/*
 * Stand-in for the old IDE's J2EE server API: what a server adds when a component is packaged for it.
 */
package org.netbeans.modules.j2ee.server;

public interface Packager {
}
