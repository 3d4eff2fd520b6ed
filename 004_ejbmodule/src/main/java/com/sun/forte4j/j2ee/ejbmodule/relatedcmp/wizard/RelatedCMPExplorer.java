/*
 * Builds a read-only tree of what the related-CMP wizard will make, from a RelatedCMPHelper. The
 * root node stands for the module and holds one node per bean, then one node per relation. Each
 * bean node holds leaf nodes for its mapped CMP fields, then for the CMR fields of its roles.
 * Every node and its children are made once, in the constructors, from what the helper holds at
 * that moment. The panel hands out its ExplorerManager so that the BeanTreeView inside it can find
 * the root context.
 */
package com.sun.forte4j.j2ee.ejbmodule.relatedcmp.wizard;

import com.sun.forte4j.j2ee.ejb.wizard.EntityMember;
import com.sun.forte4j.j2ee.ejbmodule.relatedcmp.CmpSetBean;
import com.sun.forte4j.j2ee.ejbmodule.relatedcmp.RelatedCMPHelper;
import com.sun.forte4j.j2ee.ejbmodule.relatedcmp.RelationInformationImpl;
import com.sun.forte4j.j2ee.ejbmodule.relatedcmp.RelationshipInfoImpl;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.EjbRelationshipRole;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.openide.explorer.ExplorerManager;
import org.openide.explorer.view.BeanTreeView;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.NbBundle;

/**
 * A tree of what the related-CMP wizard will make: the module, its beans with their CMP and CMR
 * fields, and the relations between the beans.
 */
public class RelatedCMPExplorer extends JPanel implements ExplorerManager.Provider {

    private final ExplorerManager manager = new ExplorerManager();

    public RelatedCMPExplorer(RelatedCMPHelper helper) {
        super(new BorderLayout());
        BeanTreeView tree = new BeanTreeView();
        add(tree, BorderLayout.CENTER);
        // The root context must be set before expandAll, so that there are levels to open.
        manager.setRootContext(new CmpModuleNode(helper));
        tree.expandAll();
    }

    public ExplorerManager getExplorerManager() {
        return manager;
    }

    private static Children children(List<Node> nodes) {
        // An empty list gives Children.LEAF, so a bean with no fields, or a module with no beans
        // and no relations, shows no expand handle instead of an empty folder.
        if (nodes.isEmpty()) {
            return Children.LEAF;
        }
        Children.Array children = new Children.Array();
        children.add(nodes.toArray(new Node[0]));
        return children;
    }

    private static String msg(String key, Object... args) {
        // Looks up the key in this class's bundle and fills its {0}, {1}, ... placeholders from
        // args in order; LBL_BeanTable, for example, gets the table name.
        return NbBundle.getMessage(RelatedCMPExplorer.class, key, args);
    }

    /** The module: its beans, then its relations. */
    public static class CmpModuleNode extends AbstractNode {
        public CmpModuleNode(RelatedCMPHelper helper) {
            // AbstractNode takes its Children in the constructor, so the child nodes are built by
            // a static method inside the super call, before this node has its name.
            super(children(nodes(helper)));
            setName(helper.getEJBModName());
            setIconBaseWithExtension("com/sun/forte4j/j2ee/ejbmodule/resources/ejbmodule.gif"); // NOI18N
        }

        private static List<Node> nodes(RelatedCMPHelper helper) {
            List<Node> nodes = new ArrayList<>();
            // Beans come first and relations after, each group in the order the helper returns it.
            for (CmpSetBean bean : helper.getBeans()) {
                nodes.add(new CmpBeanNode(bean));
            }
            for (RelationInformationImpl relation : helper.getRelations()) {
                nodes.add(new CmpRelationNode(relation));
            }
            return nodes;
        }
    }

    /** A bean, with its table; its CMP fields, then its CMR fields. */
    public static class CmpBeanNode extends AbstractNode {
        public CmpBeanNode(CmpSetBean bean) {
            super(children(fields(bean)));
            setName(bean.getEJBName());
            setShortDescription(msg("LBL_BeanTable", bean.getTableName())); // NOI18N
            setIconBaseWithExtension("com/sun/forte4j/j2ee/lib/resources/EnterpriseJavaBean16.gif"); // NOI18N
        }

        private static List<Node> fields(CmpSetBean bean) {
            List<Node> nodes = new ArrayList<>();
            // The mapped members are untyped and are cast to EntityMember. A primary-key member is
            // labelled with LBL_PkField and any other with LBL_CmpField; either label gets the
            // member's type.
            for (Object o : bean.getMappedMembers()) {
                EntityMember m = (EntityMember) o;
                nodes.add(new CmpFieldNode(m.getMemberName(), msg(m.isPrimaryKey() ? "LBL_PkField" : "LBL_CmpField", m.getType()))); // NOI18N
            }
            for (Object o : bean.getRoles()) {
                EjbRelationshipRole role = ((RelationshipInfoImpl) o).getRelationship();
                // A role without a CMR field adds nothing, so a relation shows a field only on the
                // bean whose role has one.
                if (role.getCmrField() != null) {
                    nodes.add(new CmpFieldNode(role.getCmrField().getCmrFieldName(), msg("LBL_CmrField", role.getMultiplicity()))); // NOI18N
                }
            }
            return nodes;
        }
    }

    /** A field of a bean, with its kind and type in its display name. */
    public static class CmpFieldNode extends AbstractNode {
        public CmpFieldNode(String name, String kind) {
            super(Children.LEAF);
            setName(name);
            // The display name is the field name, a space and the formatted kind text, while the
            // node's name stays the bare field name.
            setDisplayName(name + " " + kind); // NOI18N
        }
    }

    /** A relation, with its two roles in its display name. */
    public static class CmpRelationNode extends AbstractNode {
        public CmpRelationNode(RelationInformationImpl relation) {
            super(Children.LEAF);
            setName(relation.getRelationName());
            EjbRelationshipRole a = relation.getRoleA().getRelationship(), b = relation.getRoleB().getRelationship();
            // The label gets five arguments: the relation name, then role A's name and
            // multiplicity, then role B's name and multiplicity.
            setDisplayName(msg("LBL_Relation", relation.getRelationName(), a.getEjbRelationshipRoleName(), a.getMultiplicity(), // NOI18N
                               b.getEjbRelationshipRoleName(), b.getMultiplicity()));
        }
    }
}
