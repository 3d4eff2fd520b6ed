/*
 * Stand-in for the old IDE's J2EE server API (org.netbeans.modules.j2ee.server), which no registry serves:
 * only the members that the plug-in calls.
 */
package org.netbeans.modules.j2ee.server.app;

import java.io.InputStream;

import org.netbeans.modules.j2ee.server.appasm.AppAssemblyCustomData;
import org.netbeans.modules.j2ee.server.datamodel.DeploymentStandardData;
import org.netbeans.modules.j2ee.server.datamodel.FileArchiveResource;

/** An instance of a server that J2EE applications are deployed to. */
public interface AppServerInstance extends org.netbeans.modules.j2ee.server.ServerInstance {

    /**
     * Runs an application client against the instance: the client's jar, its server descriptor, its
     * standard data and what the server keeps of its application (or null).
     */
    void runClient(FileArchiveResource clientJar, InputStream config, DeploymentStandardData clientData,
        AppAssemblyCustomData.ClientSupport clientSupport);
}
