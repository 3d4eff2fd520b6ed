/*
 * Stand-in for the old IDE's J2EE data model: the standard data of an EJB module and of its beans as
 * the module holds them.
 */
package org.netbeans.modules.j2ee.server.datamodel;

import org.netbeans.modules.j2ee.server.Server;

public interface EjbModuleStandardData {

    interface Module extends StandardData {
        /** Tells the module that a server changed its data of the module. */
        void itemModified();
        /** @return the module's archive as built for the server */
        FileArchiveResource getResource(Server server);
    }
    /** The module's data from its descriptor. */
    interface ModuleDDData {
        String getName();
    }
    interface Ejb extends StandardData {
    }
    interface SessionEjb extends Ejb {
    }
    interface EntityEjb extends Ejb {
    }
    interface MessageDrivenEjb extends Ejb {
    }
}
