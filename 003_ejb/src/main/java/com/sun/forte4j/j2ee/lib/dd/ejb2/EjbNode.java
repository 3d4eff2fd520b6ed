/*
 * Gives the session, entity and message-driven descriptor beans one base that reads the elements
 * they share. It reads them by property name through schema2beans getValue and getValues, so each
 * subclass must declare its properties under exactly these names, such as "EjbName" and
 * "EnvEntry". It also keeps the data object of the file that holds the descriptor. itemModified
 * and getCustomData reach the bean's application-server data through that object, so
 * setMultiDataObject must be called first; otherwise they do nothing or return null. The two ref
 * categories adapt the ref arrays to the server data model.
 */
package com.sun.forte4j.j2ee.lib.dd.ejb2;

import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.EjbLocalRef;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.EjbRef;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.EnvEntry;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.ResourceEnvRef;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.ResourceRef;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.SecurityIdentity;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.SecurityRoleRef;

import com.sun.forte4j.j2ee.ejb.EJBeanDataObject;

import java.util.Vector;

import org.netbeans.modules.j2ee.server.CustomData;
import org.netbeans.modules.j2ee.server.Server;
import org.netbeans.modules.j2ee.server.datamodel.EjbStandardData;
import org.netbeans.modules.j2ee.server.ejb.EjbCustomData;
import org.netbeans.modules.schema2beans.BaseBean;
import org.openide.loaders.MultiDataObject;
import org.openide.src.ClassElement;

/**
 * What the session, entity and message-driven elements of the ejb-jar 2.0 descriptor have in common,
 * read through the property names that each of them declares.
 */
public abstract class EjbNode extends BaseBean implements EjbStandardData.Ejb {

    /**
     * Null until setMultiDataObject is called; each method that uses it checks its type or
     * nullness first.
     */
    private MultiDataObject dataObject;

    protected EjbNode(Vector comparators) {
        // Every subclass shares its comparators, passed in from its constructor, and the
        // schema2beans bean version 1.0.8 with the BaseBean constructor.
        super(comparators, new org.netbeans.modules.schema2beans.GenBeans.Version(1, 0, 8));
    }

    /** Sets the data object of the file that holds the bean's descriptor. */
    public void setMultiDataObject(MultiDataObject dataObject) {
        this.dataObject = dataObject;
    }

    public MultiDataObject getMultiDataObject() {
        return dataObject;
    }

    /** A server changed its data of the bean: the bean's servers' data is written. */
    public void itemModified() {
        // For an EJB data object the change goes to its application-server data. Any other data
        // object is only marked modified, so a save writes it. With no data object nothing
        // happens.
        if (dataObject instanceof EJBeanDataObject) {
            ((EJBeanDataObject) dataObject).getAppSrvs().itemModified();
        } else if (dataObject != null) {
            dataObject.setModified(true);
        }
    }

    /** @return the server's data of the bean, kept beside the bean's file */
    public EjbCustomData.Ejb getCustomData(Server server) {
        // Only an EJB data object carries server data. Another kind of data object, or none at
        // all, gives null, and so does an item that is not of the EJB kind.
        CustomData cd = dataObject instanceof EJBeanDataObject
            ? ((EJBeanDataObject) dataObject).getAppSrvs().getCustomDataItem(server) : null;
        return cd instanceof EjbCustomData.Ejb ? (EjbCustomData.Ejb) cd : null;
    }

    public EjbStandardData.EjbRefCategory getEjbRefCategory() {
        // The method reference calls getEjbRef each time the category is read, so it reflects the
        // refs as they are then, not as they were when the category was made.
        return this::getEjbRef;
    }

    public EjbStandardData.ResourceRefCategory getResourceRefCategory() {
        return this::getResourceRef;
    }

    /**
     * These names must match the property names each subclass declares with createProperty. Single
     * values are read with getValue and repeated ones with getValues, then cast.
     */
    public String getDescription() { return (String) getValue("Description"); }
    public String getDisplayName() { return (String) getValue("DisplayName"); }
    public String getSmallIcon() { return (String) getValue("SmallIcon"); }
    public String getLargeIcon() { return (String) getValue("LargeIcon"); }
    public String getEjbName() { return (String) getValue("EjbName"); }
    public void setEjbName(String value) { setValue("EjbName", value); }
    public String getEjbClass() { return (String) getValue("EjbClass"); }
    /**
     * With no ejb-class in the descriptor this returns null without resolving anything; otherwise
     * the class is looked up by its name.
     */
    public ClassElement getEjbClassElement() { return getEjbClass() == null ? null : ClassElement.forName(getEjbClass()); }
    public EnvEntry[] getEnvEntry() { return (EnvEntry[]) getValues("EnvEntry"); }
    public void setEnvEntry(EnvEntry[] value) { setValue("EnvEntry", value); }
    public EjbRef[] getEjbRef() { return (EjbRef[]) getValues("EjbRef"); }
    public void setEjbRef(EjbRef[] value) { setValue("EjbRef", value); }
    public EjbLocalRef[] getEjbLocalRef() { return (EjbLocalRef[]) getValues("EjbLocalRef"); }
    public void setEjbLocalRef(EjbLocalRef[] value) { setValue("EjbLocalRef", value); }
    public ResourceRef[] getResourceRef() { return (ResourceRef[]) getValues("ResourceRef"); }
    public ResourceEnvRef[] getResourceEnvRef() { return (ResourceEnvRef[]) getValues("ResourceEnvRef"); }
    public SecurityIdentity getSecurityIdentity() { return (SecurityIdentity) getValue("SecurityIdentity"); }
    public void setSecurityIdentity(SecurityIdentity value) { setValue("SecurityIdentity", value); }

    /** A session or entity bean: one with home and component interfaces and security role references. */
    public abstract static class SessionOrEntityEjb extends EjbNode {

        protected SessionOrEntityEjb(Vector comparators) {
            super(comparators);
        }

        /**
         * Message-driven beans have no home or component interfaces, so these class names are read
         * only in this subclass.
         */
        public String getHome() { return (String) getValue("Home"); }
        public String getRemote() { return (String) getValue("Remote"); }
        public String getLocalHome() { return (String) getValue("LocalHome"); }
        public String getLocal() { return (String) getValue("Local"); }
        public SecurityRoleRef[] getSecurityRoleRef() { return (SecurityRoleRef[]) getValues("SecurityRoleRef"); }
        public void setSecurityRoleRef(SecurityRoleRef[] value) { setValue("SecurityRoleRef", value); }
    }
}
