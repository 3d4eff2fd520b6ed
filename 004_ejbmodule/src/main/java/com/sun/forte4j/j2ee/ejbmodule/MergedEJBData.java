/*
 * Presents one EJB's deployment-descriptor data through the server data model's Ejb interfaces,
 * with module-level overrides applied. The base constructor takes the bean's descriptor node and
 * looks up an override entry with the same ejb-name in the data object's override descriptor. If
 * one exists, it merges it into a clone, so the descriptor getters read the merged result. A
 * static factory picks the session, entity, message-driven or broken-bean subclass from the
 * runtime type of the standard data passed in, and each subclass casts the node to its own
 * descriptor type. Class elements, CMP fields and the data object come from the bean itself, while
 * query and security-identity wrappers are built on demand from descriptor children.
 */
package com.sun.forte4j.j2ee.ejbmodule;

import com.sun.forte4j.j2ee.ejb.types.EntJavaBean;
import com.sun.forte4j.j2ee.lib.dd.ejb2.EjbNode;

import java.text.MessageFormat;

import org.netbeans.modules.j2ee.server.datamodel.EjbModuleStandardData;
import org.netbeans.modules.j2ee.server.datamodel.EjbStandardData;
import org.openide.ErrorManager;
import org.openide.loaders.MultiDataObject;
import org.openide.src.ClassElement;
import org.openide.util.NbBundle;

public class MergedEJBData implements EjbModuleStandardData.Ejb {
    /**
     * Source of everything not held in the descriptor: class elements, the CMP field category and
     * the owning data object.
     */
    EntJavaBean bean;
    /**
     * Either the bean's own descriptor node (no override) or a merged clone; subclass constructors
     * cast this after super returns, so it must be set by then.
     */
    EjbNode node;
    /**
     * Receives modification notices forwarded by itemModified.
     */
    EjbModuleStandardData.Module moduleData;

    /**
     * The node must be read from the bean before the override lookup, because the lookup is keyed
     * on that node's ejb-name; with no matching override the field shares the bean's node rather
     * than a copy.
     */
    MergedEJBData(EntJavaBean bean, EJBModuleDataObject dob, EjbModuleStandardData.Module moduleData) {
        this.bean = bean;
        this.moduleData = moduleData;

        node = bean.getDDBean();
        com.sun.forte4j.j2ee.lib.dd.ejb2.gen.EnterpriseBeans overrides = dob.getOverrides().getEnterpriseBeans();
        // Yields null when the override descriptor has no bean with this ejb-name, which leaves
        // the original node in place.
        com.sun.forte4j.j2ee.lib.dd.ejb2.EjbNode override = EJBModuleDataObject.getEjbByName(overrides, node.getEjbName());
        if (override != null) {
            // merge the overrides into a copy so the bean's own node stays unchanged
            node = (EjbNode)node.clone();
            dob.mergeEJBOverrideInformation(override, node, null);
        }
    }

    /**
     * Runs implicitly for the inner wrapper classes, whose inherited bean, node and moduleData
     * stay null; they serve data only through the methods they declare. BrokenBeanData also uses
     * it and sets the fields itself.
     */
    public MergedEJBData() {
    }

    /**
     * Type tests run in order entity, session, message-driven, and only then is the bean checked
     * for being broken. So a SessionEjb argument yields MergedSessionEJBData even for a broken
     * bean. When nothing matches, the exception is reported to the ErrorManager and then thrown,
     * so both the log and the caller see it.
     */
    public static MergedEJBData createMergedEJBData(EjbStandardData.Ejb ejbData, EntJavaBean bean, EJBModuleDataObject dob, EjbModuleStandardData.Module moduleData) {
        if (ejbData instanceof EjbStandardData.EntityEjb) {
            return new MergedEntityEJBData(bean, dob, moduleData);
        } else if (ejbData instanceof EjbStandardData.SessionEjb) {
            return new MergedSessionEJBData(bean, dob, moduleData);
        } else if (ejbData instanceof EjbStandardData.MessageDrivenEjb) {
            return new MergedMessageDrivenEJBData(bean, dob, moduleData);
        } else if (bean.isBroken())
            return new BrokenBeanData(bean, dob, moduleData);
        else {
            RuntimeException e = new RuntimeException(NbBundle.getMessage(MergedEJBData.class, "MSG_UnrecognizedBeanType"));
            org.openide.ErrorManager.getDefault().notify(e);
            throw e;
        }
    }

    public EjbModuleStandardData.Module getModuleData() { return moduleData; }
    public String getDescription() { return node.getDescription(); }
    public String getDisplayName() { return node.getDisplayName(); }
    public String getSmallIcon() { return node.getSmallIcon(); }
    public String getLargeIcon() { return node.getLargeIcon(); }

    public String getEjbName() { return node.getEjbName(); }
    /**
     * Only session and entity descriptor nodes carry home, remote and local interface names; for
     * any other node this and the three getters below return null.
     */
    public String getHome() {
        if (node instanceof com.sun.forte4j.j2ee.lib.dd.ejb2.EjbNode.SessionOrEntityEjb)
            return ((com.sun.forte4j.j2ee.lib.dd.ejb2.EjbNode.SessionOrEntityEjb)node).getHome();
        return null;
    }
    public String getRemote() {
        if (node instanceof com.sun.forte4j.j2ee.lib.dd.ejb2.EjbNode.SessionOrEntityEjb)
            return ((com.sun.forte4j.j2ee.lib.dd.ejb2.EjbNode.SessionOrEntityEjb)node).getRemote();
        return null;
    }
    public String getLocalHome() {
        if (node instanceof com.sun.forte4j.j2ee.lib.dd.ejb2.EjbNode.SessionOrEntityEjb)
            return ((com.sun.forte4j.j2ee.lib.dd.ejb2.EjbNode.SessionOrEntityEjb)node).getLocalHome();
        return null;
    }
    public String getLocal() {
        if (node instanceof com.sun.forte4j.j2ee.lib.dd.ejb2.EjbNode.SessionOrEntityEjb)
            return ((com.sun.forte4j.j2ee.lib.dd.ejb2.EjbNode.SessionOrEntityEjb)node).getLocal();
        return null;
    }
    public String getEjbClass() { return node.getEjbClass(); }
    /**
     * The cast succeeds only if the descriptor returns an array whose runtime element type is the
     * data-model type; otherwise it throws ClassCastException. The same holds for the other array
     * getters here.
     */
    public EjbStandardData.EnvEntry[] getEnvEntry() {
        return (EjbStandardData.EnvEntry[])node.getEnvEntry();
    }
    public EjbStandardData.EjbRef[] getEjbRef() {
        return (EjbStandardData.EjbRef[])node.getEjbRef();
    }
    public EjbStandardData.EjbLocalRef[] getEjbLocalRef() {
        return (EjbStandardData.EjbLocalRef[])node.getEjbLocalRef();
    }

    /**
     * Message-driven nodes have no security-role-ref, so they get null rather than an empty array.
     */
    public EjbStandardData.SecurityRoleRef[] getSecurityRoleRef() {
        if (node instanceof com.sun.forte4j.j2ee.lib.dd.ejb2.EjbNode.SessionOrEntityEjb)
            return ((com.sun.forte4j.j2ee.lib.dd.ejb2.EjbNode.SessionOrEntityEjb)node).getSecurityRoleRef();
        return null;
    }

    public EjbStandardData.ResourceRef[] getResourceRef() {
        return (EjbStandardData.ResourceRef[])node.getResourceRef();
    }

    public EjbStandardData.ResourceEnvRef[] getResourceEnvRef() {
        return (EjbStandardData.ResourceEnvRef[])node.getResourceEnvRef();
    }

    /**
     * Returns null both for nodes other than session or entity and when the descriptor has no
     * security-identity element; otherwise it builds a new wrapper on every call.
     */
    public EjbStandardData.SecurityIdentity getSecurityIdentity() {
        if (!(node instanceof com.sun.forte4j.j2ee.lib.dd.ejb2.EjbNode.SessionOrEntityEjb))
            return null;
        com.sun.forte4j.j2ee.lib.dd.ejb2.gen.SecurityIdentity ddIdentity =
          ((com.sun.forte4j.j2ee.lib.dd.ejb2.EjbNode.SessionOrEntityEjb)node).getSecurityIdentity();
        if (ddIdentity == null)
            return null;
        return new MergedSecurityIdentity(ddIdentity);
    }

    /**
     * These come from the bean, not the merged node, so descriptor overrides never change which
     * class elements are returned.
     */
    public ClassElement getHomeInterfaceElement() { return bean.getHomeInterfaceElement(); }
    public ClassElement getRemoteInterfaceElement() { return bean.getRemoteInterfaceElement(); }
    public ClassElement getLocalHomeInterfaceElement() { return bean.getLocalHomeInterfaceElement(); }
    public ClassElement getLocalInterfaceElement() { return bean.getLocalInterfaceElement(); }
    public ClassElement getEjbClassElement() { return bean.getEjbClassElement(); }

    /**
     * Modification is reported at module level, not per bean.
     */
    public void itemModified() { moduleData.itemModified(); }
    public MultiDataObject getMultiDataObject() { return bean.getMultiDataObject(); }

    /**
     * Listener registration is not supported here; both methods throw for any argument, including
     * null.
     */
    public void addPropertyChangeListener(java.beans.PropertyChangeListener l) {
        throw new UnsupportedOperationException();
    }
    public void removePropertyChangeListener(java.beans.PropertyChangeListener l) {
        throw new UnsupportedOperationException();
    }

    /**
     * An inner, non-static class, so each instance is tied to the MergedEJBData whose
     * getSecurityIdentity created it.
     */
    public class MergedSecurityIdentity
            extends MergedEJBData
            implements EjbStandardData.SecurityIdentity {
        com.sun.forte4j.j2ee.lib.dd.ejb2.gen.SecurityIdentity ddIdentity;

        MergedSecurityIdentity(com.sun.forte4j.j2ee.lib.dd.ejb2.gen.SecurityIdentity ddIdentity) {
            this.ddIdentity = ddIdentity;
        }
        public String getDescription() { return ddIdentity.getDescription(); }
        /**
         * Returns the descriptor's run-as object directly, since the descriptor type is assignable
         * to the data-model RunAs.
         */
        public EjbStandardData.RunAs getRunAs() { return ddIdentity.getRunAs(); }
    }

    public static class MergedSessionEJBData
            extends MergedEJBData
            implements EjbModuleStandardData.SessionEjb {
        com.sun.forte4j.j2ee.lib.dd.ejb2.gen.Session sessionNode;

        /**
         * The cast throws ClassCastException if the merged node is not a Session, so the standard
         * data given to the factory must agree with the descriptor's bean kind.
         */
        public MergedSessionEJBData(EntJavaBean bean, EJBModuleDataObject dob, EjbModuleStandardData.Module moduleData) {
            super(bean, dob, moduleData);
            sessionNode = (com.sun.forte4j.j2ee.lib.dd.ejb2.gen.Session)node;
        }
        public String getSessionType() { return sessionNode.getSessionType(); }
        public String getTransactionType() { return sessionNode.getTransactionType(); }
    }

    public static class MergedMessageDrivenEJBData
            extends MergedEJBData
            implements EjbModuleStandardData.MessageDrivenEjb {
        com.sun.forte4j.j2ee.lib.dd.ejb2.gen.MessageDriven mdNode;

        /**
         * As with sessions, the node must be a MessageDriven descriptor or construction fails at
         * the cast.
         */
        public MergedMessageDrivenEJBData(EntJavaBean bean, EJBModuleDataObject dob, EjbModuleStandardData.Module moduleData) {
            super(bean, dob, moduleData);
            mdNode = (com.sun.forte4j.j2ee.lib.dd.ejb2.gen.MessageDriven)node;
        }
        public String getTransactionType() { return mdNode.getTransactionType(); }
        public String getMessageSelector() { return mdNode.getMessageSelector(); }
        public String getAcknowledgeMode() { return mdNode.getAcknowledgeMode(); }
        public EjbStandardData.MessageDrivenDestination getMessageDrivenDestination() {
            return mdNode.getMessageDrivenDestination();
        }
    }

    public static class MergedEntityEJBData
            extends MergedEJBData
            implements EjbModuleStandardData.EntityEjb {
        com.sun.forte4j.j2ee.lib.dd.ejb2.gen.Entity entityNode;

        /**
         * The node must be an Entity descriptor; the cast after super enforces this.
         */
        public MergedEntityEJBData(EntJavaBean bean, EJBModuleDataObject dob, EjbModuleStandardData.Module moduleData) {
            super(bean, dob, moduleData);
            entityNode = (com.sun.forte4j.j2ee.lib.dd.ejb2.gen.Entity)node;
        }
        
        public String getPersistenceType() { return entityNode.getPersistenceType(); }
        public String getPrimKeyClass() { return entityNode.getPrimKeyClass(); }
        public String getReentrant() { return entityNode.getReentrant(); }
        public String getCmpVersion() { return entityNode.getCmpVersion(); }
        public String getAbstractSchemaName() { return entityNode.getAbstractSchemaName(); }
        public String getPrimkeyField() { return entityNode.getPrimkeyField(); }

        /**
         * CMP fields are read from the bean's field category rather than the descriptor, and a
         * bean without a category yields null.
         */
        public EjbStandardData.CmpField[] getCmpField() {
            EjbStandardData.CmpFieldCategory category = bean.getCmpFieldCategory();
            if (category == null)
                return null;

            return category.getCmpFields();
        }

        public ClassElement getPrimaryKeyClassElement() { return bean.getPrimaryKeyClassElement(); }

        /**
         * An absent or empty query list both give null, never an empty array. Otherwise each
         * descriptor query gets a fresh wrapper on every call, so three descriptor queries produce
         * a new three-element array of MergedQuery.
         */
        public EjbStandardData.Query[] getQuery() {
            com.sun.forte4j.j2ee.lib.dd.ejb2.gen.Query[] ddQuery = entityNode.getQuery();
            if (ddQuery == null || ddQuery.length == 0)
                return null;
            // The array's runtime type is MergedQuery[], so only MergedQuery instances can be
            // stored in it.
            EjbStandardData.Query[] mergedQuery = new MergedEJBData.MergedQuery[ddQuery.length];
            for (int i = 0; i < ddQuery.length; i++) {
                mergedQuery[i] = new MergedQuery(ddQuery[i]);
            }
            return mergedQuery;
        }
    }

    /**
     * Inner class: each query wrapper is bound to the entity data object that built it in
     * getQuery.
     */
    public class MergedQuery
            extends MergedEJBData
            implements EjbStandardData.Query {
        com.sun.forte4j.j2ee.lib.dd.ejb2.gen.Query ddQuery;

        MergedQuery(com.sun.forte4j.j2ee.lib.dd.ejb2.gen.Query ddQuery) {
            this.ddQuery = ddQuery;
        }

        public String getDescription() {
            return ddQuery.getDescription();
        }
        public String getResultTypeMapping() {
            return ddQuery.getResultTypeMapping();
        }
        public String getEjbQl() {
            return ddQuery.getEjbQl();
        }
        /**
         * Null when the descriptor query has no query-method element; otherwise a new wrapper is
         * built per call.
         */
        public EjbStandardData.QueryMethod getQueryMethod() {
            com.sun.forte4j.j2ee.lib.dd.ejb2.gen.QueryMethod ddQueryMethod = ddQuery.getQueryMethod();
            if (ddQueryMethod == null)
                return null;
            return new MergedQueryMethod(ddQueryMethod);
        }
    }

    public class MergedQueryMethod
            extends MergedEJBData
            implements EjbStandardData.QueryMethod {
        com.sun.forte4j.j2ee.lib.dd.ejb2.gen.QueryMethod ddQueryMethod;

        MergedQueryMethod(com.sun.forte4j.j2ee.lib.dd.ejb2.gen.QueryMethod ddQueryMethod) {
            this.ddQueryMethod = ddQueryMethod;
        }
        public String getMethodName() {
            return ddQueryMethod.getMethodName();
        }
        public EjbStandardData.MethodParams getMethodParams() {
            // Passes the descriptor's method params through unchanged; no merged wrapper is built
            // for them.
            return ddQueryMethod.getMethodParams();
        }
    }
    
    /**
     * Used by the factory only for broken beans whose standard data matched no known bean kind.
     */
    public static class BrokenBeanData extends MergedEJBData implements EjbModuleStandardData.Ejb {
        BrokenBeanData(EntJavaBean bean, EJBModuleDataObject dob, EjbModuleStandardData.Module moduleData) {
            // Sets the fields directly instead of calling the merging constructor, so no override
            // lookup or merge happens for a broken bean.
            this.bean = bean;
            this.moduleData = moduleData;

            node = bean.getDDBean();

            // Logged at informational level with the data object name and the ejb-name, so
            // creating a broken-bean view never fails.
            ErrorManager.getDefault().notify(ErrorManager.INFORMATIONAL, 
                new Exception(MessageFormat.format(EJBModuleBundle.getString("MSG_New_Broken_Bean_Data"), dob.getName(), bean.getEjbName())));
        }
    }
}
