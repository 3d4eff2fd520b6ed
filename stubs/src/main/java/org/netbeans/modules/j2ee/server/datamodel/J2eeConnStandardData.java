/*
 * Stand-in for the old IDE's J2EE data model (org.netbeans.modules.j2ee.server.datamodel), which no registry
 * serves: only the members that the plug-in calls.
 */
package org.netbeans.modules.j2ee.server.datamodel;

import org.netbeans.modules.j2ee.server.Server;

/** A connector (resource adapter). */
public interface J2eeConnStandardData extends StandardData {

    FileArchiveResource getArchiveResource(Server server);
}
