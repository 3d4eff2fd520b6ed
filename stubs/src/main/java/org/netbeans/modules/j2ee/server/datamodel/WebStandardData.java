/*
 * Stand-in for the old IDE's J2EE data model (org.netbeans.modules.j2ee.server.datamodel), which no registry
 * serves: only the members that the plug-in calls.
 */
package org.netbeans.modules.j2ee.server.datamodel;

import org.netbeans.modules.j2ee.server.Server;

/** A web module's data. */
public interface WebStandardData extends StandardData {

    WebModule getWebModule();

    /** A web module. */
    interface WebModule {

        /** @return the server's own data of the module */
        Object getCustomData(Server server);

        /** @return the module's archive as built for the server */
        FileArchiveResource getResource(Server server, Object options);

        /** @return the module's data from its descriptor */
        WebDDData getDD();
    }

    /** The module's data from its descriptor. */
    interface WebDDData {
        EjbRefData[] getEjbRefs();
        ResourceRefData[] getResourceRefs();
    }

    /** An EJB reference of the module. */
    interface EjbRefData {
        String getEjbRefName();
        String getEjbLink();
    }

    /** A resource reference of the module. */
    interface ResourceRefData {
        String getResRefName();
    }
}
