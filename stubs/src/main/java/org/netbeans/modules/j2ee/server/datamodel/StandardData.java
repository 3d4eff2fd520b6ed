/*
 * Stand-in for the old IDE's J2EE data model (org.netbeans.modules.j2ee.server.datamodel): the
 * standard (descriptor) data of a J2EE component that the IDE hands to a server.
 */
package org.netbeans.modules.j2ee.server.datamodel;

public interface StandardData {
}
