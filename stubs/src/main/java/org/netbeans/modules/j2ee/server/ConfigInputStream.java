/*
 * Stand-in for the old IDE's J2EE server API (org.netbeans.modules.j2ee.server), which no registry serves:
 * only the members that the plug-in calls.
 */
package org.netbeans.modules.j2ee.server;

import java.io.InputStream;

/** A server configuration file of a module, to read, known by its extension. */
public interface ConfigInputStream {

    String getFileExtension();

    InputStream getInputStream();
}
