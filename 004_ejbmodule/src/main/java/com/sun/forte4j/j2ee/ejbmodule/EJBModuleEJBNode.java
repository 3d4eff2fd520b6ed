/*
 * Shows one bean of a module as a node, with its properties, its actions and, for CMP 2.x entity
 * beans, a child node for each module relationship the bean takes part in. The bean, the module's
 * data object and the node go into the node's lookup, so actions can find them there. The data
 * object serves as the shared model: the property sheet and relationship list are read from it,
 * deleting writes back to it, and `propertySetsChanged` rebuilds both views from it.
 */
package com.sun.forte4j.j2ee.ejbmodule;

import com.sun.forte4j.j2ee.ejb.EJBeanNode;
import com.sun.forte4j.j2ee.ejb.types.EntJavaBean;
import com.sun.forte4j.j2ee.ejbmodule.actions.AddContainerManagedRelationship;
import com.sun.forte4j.j2ee.ejbmodule.actions.EJBModuleEJBCookie;
import com.sun.forte4j.j2ee.ejbmodule.actions.EditContainerManagedRelationship;
import com.sun.forte4j.j2ee.ejbmodule.actions.JumpToReferencedEJB;
import com.sun.forte4j.j2ee.ejbmodule.properties.PropertyContainerTransaction;
import com.sun.forte4j.j2ee.ejbmodule.properties.PropertyEnvEntryOverride;
import com.sun.forte4j.j2ee.ejbmodule.properties.PropertyMethodPermissions;
import com.sun.forte4j.j2ee.ejbmodule.properties.PropertySecurityIdentity;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.EjbRelation;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.EjbRelationshipRole;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.Entity;
import com.sun.forte4j.j2ee.lib.ui.BadgedIconCache;

import java.awt.Image;
import java.util.ArrayList;
import java.util.List;

import org.openide.actions.CopyAction;
import org.openide.actions.CutAction;
import org.openide.actions.DeleteAction;
import org.openide.actions.PropertiesAction;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.util.actions.SystemAction;
import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;

/**
 * A bean of a module, under the module's node: the bean, the module and the node itself are its
 * cookies. It can be copied or cut to paste it on another module, and deleting it takes the bean out
 * of the module. A CMP 2.x entity bean shows the module's relationships that it takes part in as
 * its children.
 */
public class EJBModuleEJBNode extends AbstractNode implements EJBModuleEJBCookie {

    private final EntJavaBean bean;
    private final EJBModuleDataObject dob;

    public EJBModuleEJBNode(EntJavaBean bean, EJBModuleDataObject dob, EJBModuleChildren children) {
        this(bean, dob, new InstanceContent());
    }

    /**
     * The content object is made first so it can be passed to `super` as the lookup and filled
     * afterwards, since `this` cannot be added before `super` returns.
     */
    private EJBModuleEJBNode(EntJavaBean bean, EJBModuleDataObject dob, InstanceContent content) {
        // Only CMP 2.x beans get relationship children, computed lazily by `Relations.addNotify`;
        // any other bean is a leaf.
        super(bean.isCMP2x() ? new Relations(bean, dob) : Children.LEAF, new AbstractLookup(content));
        content.add(bean);
        content.add(dob);
        // Adding the node itself lets actions that look up `EJBModuleEJBCookie` reach `getBean`
        // and `getEJBNode`.
        content.add(this);
        this.bean = bean;
        this.dob = dob;
        setName(bean.getEjbName());
        setIconBaseWithExtension(EJBeanNode.ICON_BASE + ".gif"); // NOI18N
        // Only broken beans get a tooltip, which names the bean and says it is broken.
        if (bean.isBroken()) {
            setShortDescription(EJBModuleBundle.getString("BeanIsBroken_tooltip", bean.getEjbName()));
        }
    }

    public EntJavaBean getBean() {
        return bean;
    }

    public EJBModuleEJBNode getEJBNode() {
        return this;
    }

    public Image getIcon(int type) {
        // A broken bean's icon has the error badge added to the bean icon.
        if (bean.isBroken()) {
            return BadgedIconCache.getBadgedIcon(EJBeanNode.ICON_BASE, null, null, null, "com/sun/forte4j/j2ee/lib/resources/errorbadge.gif"); // NOI18N
        }
        return super.getIcon(type);
    }

    public Image getOpenedIcon(int type) {
        // The expanded node uses the same icon, so the error badge stays visible when it is open.
        return getIcon(type);
    }

    /**
     * The bean's ejb-name and, in the module, its security identity, method permissions, environment
     * entries and, with container-managed transactions, the transaction attributes of its methods.
     */
    protected Sheet createSheet() {
        Sheet sheet = Sheet.createDefault();
        Sheet.Set ps = sheet.get(Sheet.PROPERTIES);
        ps.put(new PropertySupport.ReadOnly<String>("ejb-name", String.class, // NOI18N
                EJBModuleBundle.getString("PROP_ejb-name"), EJBModuleBundle.getString("PROP_HINT_ejb-name")) {
            public String getValue() {
                return bean.getEjbName();
            }
        });
        // A broken bean gets only its ejb-name here, plus whatever the data object adds below.
        if (!bean.isBroken()) {
            ps.put(new PropertySecurityIdentity(bean, dob));
            ps.put(new PropertyMethodPermissions(bean, dob));
            // Entity beans always get transaction attributes; other beans get them only when their
            // TransactionType is "Container". A session bean with "Bean" has no such property.
            if (bean.getDDBean() instanceof Entity || "Container".equals(bean.getDDBean().getValue("TransactionType"))) { // NOI18N
                ps.put(new PropertyContainerTransaction(bean, dob));
            }
            ps.put(new PropertyEnvEntryOverride(bean, dob));
        }
        // The data object adds its own properties last, for broken beans too.
        dob.fillInEjbSheet(sheet, ps, bean);
        return sheet;
    }

    /** Builds the sheet and the relationships again after the module's properties changed. */
    public void propertySetsChanged() {
        // Replaces the cached sheet so the property values are read from the module again.
        setSheet(createSheet());
        // Only CMP 2.x nodes have `Relations`; for a leaf, only the sheet is rebuilt.
        if (getChildren() instanceof Relations) {
            ((Relations) getChildren()).addNotify();
        }
    }

    public SystemAction[] getActions(boolean context) {
        // The null entries are menu separators.
        return new SystemAction[] {
            SystemAction.get(JumpToReferencedEJB.class),
            SystemAction.get(AddContainerManagedRelationship.class),
            null,
            SystemAction.get(CopyAction.class),
            SystemAction.get(CutAction.class),
            SystemAction.get(DeleteAction.class),
            null,
            SystemAction.get(PropertiesAction.class),
        };
    }

    public boolean canCopy() {
        // A broken bean cannot be copied or cut, so it can't be pasted on another module.
        return !bean.isBroken();
    }

    public boolean canCut() {
        return !bean.isBroken();
    }

    public boolean canDestroy() {
        // Deleting stays allowed for broken beans, so they can still be removed from the module.
        return true;
    }

    public boolean canRename() {
        return false;
    }

    public void destroy() {
        // Takes the bean out of the module's data object.
        dob.removeEntJavaBean(bean);
    }

    /** The relationships of the module that a bean takes part in. */
    private static class Relations extends Children.Keys<EjbRelation> {
        private final EntJavaBean bean;
        private final EJBModuleDataObject dob;

        Relations(EntJavaBean bean, EJBModuleDataObject dob) {
            this.bean = bean;
            this.dob = dob;
        }

        protected void addNotify() {
            // The keys follow the order of the module's relationships.
            List<EjbRelation> keys = new ArrayList<>();
            for (EjbRelation r : dob.getRelations()) {
                for (EjbRelationshipRole role : r.getEjbRelationshipRole()) {
                    // A relationship is kept when either role's source is this bean. `contains`
                    // keeps it once when both roles name the bean, as in an Order-to-Order
                    // relation, which would otherwise yield two identical child nodes.
                    if (bean.getEjbName().equals(role.getRelationshipRoleSource().getEjbName()) && !keys.contains(r)) {
                        keys.add(r);
                    }
                }
            }
            setKeys(keys);
        }

        protected Node[] createNodes(EjbRelation key) {
            // One child node per relationship, sharing the module's data object.
            return new Node[] {new RelationshipNode(key, dob)};
        }
    }

    /** A container-managed relationship of the module, which can be edited; the node is its own cookie. */
    public static class RelationshipNode extends AbstractNode implements Node.Cookie {
        private final EjbRelation relation;

        RelationshipNode(EjbRelation relation, EJBModuleDataObject dob) {
            this(relation, dob, new InstanceContent());
        }

        /**
         * The lookup holds this node and the module's data object, for the edit action to use.
         */
        private RelationshipNode(EjbRelation relation, EJBModuleDataObject dob, InstanceContent content) {
            super(Children.LEAF, new AbstractLookup(content));
            content.add(this);
            content.add(dob);
            this.relation = relation;
            setName(relation.getEjbRelationName());
            setIconBaseWithExtension("com/sun/forte4j/j2ee/ejbmodule/resources/relation.gif"); // NOI18N
            // The tooltip reads the first two roles, so a relation here is expected to have at
            // least two.
            EjbRelationshipRole[] roles = relation.getEjbRelationshipRole();
            // Each side shows as the source bean's name with its multiplicity, for example "Order
            // (One)" and "LineItem (Many)".
            setShortDescription(EJBModuleBundle.getString("LBL_Relation_tooltip",
                roles[0].getRelationshipRoleSource().getEjbName() + " (" + roles[0].getMultiplicity() + ")", // NOI18N
                roles[1].getRelationshipRoleSource().getEjbName() + " (" + roles[1].getMultiplicity() + ")")); // NOI18N
        }

        public EjbRelation getRelation() {
            return relation;
        }

        public SystemAction[] getActions(boolean context) {
            return new SystemAction[] {SystemAction.get(EditContainerManagedRelationship.class)};
        }

        public SystemAction getDefaultAction() {
            // Double-clicking the relationship opens the same editor as its only menu action.
            return SystemAction.get(EditContainerManagedRelationship.class);
        }
    }
}
