/*
 * Stand-in for the old IDE's J2EE data model: the standard data of a J2EE application.
 */
package org.netbeans.modules.j2ee.server.datamodel;

public interface J2eeAppStandardData extends StandardData {
}
