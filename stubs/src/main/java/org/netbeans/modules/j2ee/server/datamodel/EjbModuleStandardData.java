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
        String getName();
        /** @return the module's beans, with the module's data of them */
        Ejb[] getEjbs();
        /** @return the module's beans, with their own data */
        EjbStandardData.Ejb[] getBaseEjbs();
        AssemblyDescriptor getAssemblyDescriptor();
        /** @return the tables and columns that join the beans of a relation of the module, or null if it has none */
        org.netbeans.modules.j2ee.server.ejbmodule.EjbModuleRelationInformation getDBInfo(
            org.netbeans.modules.j2ee.deployment.api.StandardDDBean relation);
    }
    interface AssemblyDescriptor {
        SecurityRole[] getSecurityRole();
    }
    interface SecurityRole {
        String getRoleName();
    }
    /** The module's data from its descriptor. */
    interface ModuleDDData {
        String getName();
    }
    interface Ejb extends StandardData {
        String getEjbName();
        Module getModuleData();
    }
    interface SessionEjb extends Ejb {
    }
    interface EntityEjb extends Ejb {
        String getPersistenceType();
    }
    interface MessageDrivenEjb extends Ejb {
    }
}
