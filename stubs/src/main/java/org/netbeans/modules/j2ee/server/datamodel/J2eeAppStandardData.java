/*
 * Stand-in for the old IDE's J2EE data model: the standard data of a J2EE application.
 */
package org.netbeans.modules.j2ee.server.datamodel;

import org.netbeans.modules.j2ee.server.Server;
import org.netbeans.modules.j2ee.server.appasm.AppAssemblyCustomData;

public interface J2eeAppStandardData extends StandardData {

    /** @return the server's own data of the application */
    AppAssemblyCustomData.App getCustomData(Server server);

    /** @return the application's archive as built for the server */
    FileArchiveResource getResource(Server server);

    SecurityRole[] getSecurityRole();

    /** Tells the application that a server changed its data of it. */
    void itemModified();

    /** A module of the application. */
    interface AppModule {
    }

    /** A name that the application maps. */
    interface NameMapping {
    }

    /** A security role of the application. */
    interface SecurityRole {
        String getRoleName();
    }
}
