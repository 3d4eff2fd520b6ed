/*
 * Stand-in for the old IDE's J2EE server API (org.netbeans.modules.j2ee.server), which no registry serves:
 * only the members that the plug-in calls.
 */
package org.netbeans.modules.j2ee.server;

import java.io.OutputStream;

/** A server configuration file of a module, to write, known by its extension. */
public interface ConfigOutputStream {

    String getFileExtension();

    OutputStream getOutputStream();
}
