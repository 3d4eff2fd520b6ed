/*
 * Stand-in for the old IDE's J2EE data model: the standard data of an enterprise bean, one type per
 * part of the ejb-jar descriptor.
 */
package org.netbeans.modules.j2ee.server.datamodel;

public interface EjbStandardData {

    interface Ejb extends StandardData {
        String getEjbName();
    }
    interface SessionEjb extends Ejb {
    }
    interface EntityEjb extends Ejb {
    }
    interface MessageDrivenEjb extends Ejb {
    }
    interface EnvEntry {
    }
    interface EjbRef {
    }
    interface EjbLocalRef {
    }
    interface SecurityRoleRef {
    }
    interface ResourceRef {
    }
    interface ResourceEnvRef {
    }
    interface SecurityIdentity {
    }
    interface RunAs {
    }
    interface MessageDrivenDestination {
    }
    interface CmpField {
    }
    interface CmpFieldCategory {
        CmpField[] getCmpFields();
    }
    interface Query {
    }
    interface QueryMethod {
    }
    interface MethodParams {
    }
}
