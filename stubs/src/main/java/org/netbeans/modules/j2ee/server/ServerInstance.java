/*
 * Stand-in for the old IDE's J2EE server API (org.netbeans.modules.j2ee.server), which no registry serves:
 * only the members that the plug-in calls.
 */
package org.netbeans.modules.j2ee.server;

import org.netbeans.modules.j2ee.server.datamodel.ModuleStandardData;

/** One instance of a server. */
public interface ServerInstance {

    String getID();

    Server getServer();

    /** Deploys a module (an application, web module, EJB module or connector) to the instance. */
    void deploy(ModuleStandardData module, Progress progress) throws ServerException;

    /** Sets how what is deployed next is run: 1 to execute, 2 to debug. */
    void setMode(int mode);

    /** Makes the instance run what was deployed last, in the mode set. */
    void ensureAvailable(Progress progress) throws ServerException;

    /** @return where a debugger attaches to the instance, or null when it runs without debugging */
    DebugInfo getDebugInfo() throws ServerException;
}
