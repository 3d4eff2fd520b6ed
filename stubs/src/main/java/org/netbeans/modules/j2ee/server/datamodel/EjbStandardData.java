/*
 * Stand-in for the old IDE's J2EE data model: the standard data of an enterprise bean, one type per
 * part of the ejb-jar descriptor.
 */
package org.netbeans.modules.j2ee.server.datamodel;

import java.beans.PropertyChangeListener;

import org.openide.loaders.MultiDataObject;
import org.openide.src.ClassElement;
import org.openide.src.FieldElement;

public interface EjbStandardData {

    interface Ejb extends StandardData {
        String getEjbName();
        /** @return the data object of the bean's files */
        MultiDataObject getMultiDataObject();
        EjbRefCategory getEjbRefCategory();
        ResourceRefCategory getResourceRefCategory();
        /** Tells the bean that a server changed its data of the bean. */
        void itemModified();
        void addPropertyChangeListener(PropertyChangeListener l);
        void removePropertyChangeListener(PropertyChangeListener l);
        /** @return the server's own data of the bean */
        org.netbeans.modules.j2ee.server.ejb.EjbCustomData.Ejb getCustomData(org.netbeans.modules.j2ee.server.Server server);
        /** @return the name of the bean's class */
        String getEjbClass();
        /** @return the bean's class, or null if it is not found */
        ClassElement getEjbClassElement();
    }
    interface SessionEjb extends Ejb {
        String getSessionType();
    }
    interface EntityEjb extends Ejb {
        String getPersistenceType();
        String getCmpVersion();
        String getPrimKeyClass();
        String getPrimkeyField();
        CmpFieldCategory getCmpFieldCategory();
        /** @return the primary key class, or null if it is not found */
        ClassElement getPrimaryKeyClassElement();
    }
    interface MessageDrivenEjb extends Ejb {
    }
    interface EnvEntry {
    }
    interface EjbRef {
        String getEjbRefName();
        String getEjbLink();
    }
    interface EjbLocalRef {
    }
    interface SecurityRoleRef {
    }
    interface ResourceRef {
        String getResRefName();
        String getResType();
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
        String getFieldName();
        /** @return the bean class's field that the CMP field is */
        FieldElement getFieldElement();
    }
    interface CmpFieldCategory {
        CmpField[] getCmpFields();
        void addPropertyChangeListener(PropertyChangeListener l);
    }
    interface EjbRefCategory {
        EjbRef[] getEjbRef();
    }
    interface EjbLocalRefCategory {
    }
    interface EnvEntryCategory {
    }
    interface MethodCategory {
        /** @return the kind of methods the category holds: 3 for finders */
        int getMethodType();
    }
    interface ResourceRefCategory {
        ResourceRef[] getResourceRef();
    }
    interface ResourceEnvRefCategory {
    }
    interface SecurityRoleRefCategory {
    }
    interface Query {
    }
    interface QueryMethod {
    }
    interface MethodParams {
    }
}
