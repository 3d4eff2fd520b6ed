/*
 * Stand-in for the old IDE's J2EE data model: the standard data of an EJB module and of its beans as
 * the module holds them.
 */
package org.netbeans.modules.j2ee.server.datamodel;

public interface EjbModuleStandardData {

    interface Module extends StandardData {
        /** Tells the module that a server changed its data of the module. */
        void itemModified();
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
