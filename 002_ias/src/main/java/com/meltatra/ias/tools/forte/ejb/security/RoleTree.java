package com.meltatra.ias.tools.forte.ejb.security;

import com.meltatra.ias.tools.common.dd.SecurityRoleMapping;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The roles as a tree: each role with the users and groups mapped to it. Users and groups are added
 * to the selected role and removed from it; what the tree shows is what the roles hold.
 */
public class RoleTree {

    private final List<SecurityRoleMapping> roles;
    private final DefaultMutableTreeNode root = new DefaultMutableTreeNode();
    private final DefaultTreeModel model = new DefaultTreeModel(root);
    private final JTree tree = new JTree(model);
    private final JScrollPane scrollPane = new JScrollPane(tree);

    /** A user or group mapped to the role of its parent node. */
    private static class Member {
        final String name;
        final boolean group;

        Member(String name, boolean group) {
            this.name = name;
            this.group = group;
        }

        public String toString() {
            return (group ? Utils.getString("LABEL_Group") : Utils.getString("LABEL_User")) + name;
        }
    }

    public RoleTree(SecurityRoleMapping[] roles) {
        this.roles = new ArrayList<>(Arrays.asList(roles));
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        for (SecurityRoleMapping role : roles) {
            addRoleNode(role);
        }
        tree.expandPath(new TreePath(root));
        for (int i = 0; i < root.getChildCount(); i++) {
            tree.expandPath(new TreePath(((DefaultMutableTreeNode) root.getChildAt(i)).getPath()));
        }
    }

    private void addRoleNode(SecurityRoleMapping role) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(role.getRoleName());
        node.setUserObject(role.getRoleName());
        model.insertNodeInto(node, root, root.getChildCount());
        for (String user : role.getPrincipalName()) {
            model.insertNodeInto(new DefaultMutableTreeNode(new Member(user, false)), node, node.getChildCount());
        }
        for (String group : role.getGroupName()) {
            model.insertNodeInto(new DefaultMutableTreeNode(new Member(group, true)), node, node.getChildCount());
        }
        tree.expandPath(new TreePath(node.getPath()));
    }

    public JTree getJTree() {
        return tree;
    }

    public JScrollPane getScrollPane() {
        return scrollPane;
    }

    public void setAccessibleName(String name) {
        tree.getAccessibleContext().setAccessibleName(name);
    }

    public void setAccessibleDescription(String description) {
        tree.getAccessibleContext().setAccessibleDescription(description);
    }

    private DefaultMutableTreeNode selected() {
        TreePath path = tree.getSelectionPath();
        return path == null ? null : (DefaultMutableTreeNode) path.getLastPathComponent();
    }

    /** @return the node of the selected role, or of the role of the selected user or group */
    private DefaultMutableTreeNode selectedRole() {
        DefaultMutableTreeNode node = selected();
        return node == null || node.getParent() == root ? node : (DefaultMutableTreeNode) node.getParent();
    }

    public boolean isRoleSelected() {
        return selectedRole() != null;
    }

    /** @return true when a user or group of a role is selected */
    public boolean isLDAPUserSelected() {
        DefaultMutableTreeNode node = selected();
        return node != null && node.getUserObject() instanceof Member;
    }

    public void addUsers(String[] users) {
        add(users, false);
    }

    public void addGroups(String[] groups) {
        add(groups, true);
    }

    /** Maps the names to the selected role, those not mapped to it yet. */
    private void add(String[] names, boolean group) {
        DefaultMutableTreeNode node = selectedRole();
        if (node == null) {
            return;
        }
        SecurityRoleMapping role = roles.get(root.getIndex(node));
        for (String name : names) {
            List<String> mapped = Arrays.asList(group ? role.getGroupName() : role.getPrincipalName());
            if (!mapped.contains(name)) {
                if (group) {
                    role.addGroupName(name);
                } else {
                    role.addPrincipalName(name);
                }
                model.insertNodeInto(new DefaultMutableTreeNode(new Member(name, group)), node, node.getChildCount());
            }
        }
        tree.expandPath(new TreePath(node.getPath()));
    }

    /** Adds a role of the name; the description is not kept. */
    public void addRole(String name, String description) {
        SecurityRoleMapping role = new SecurityRoleMapping();
        role.setRoleName(name);
        roles.add(role);
        addRoleNode(role);
    }

    /** Removes the selected user or group from its role, or the selected role. */
    public void remove() {
        DefaultMutableTreeNode node = selected();
        if (node == null) {
            return;
        }
        if (node.getUserObject() instanceof Member) {
            Member m = (Member) node.getUserObject();
            SecurityRoleMapping role = roles.get(root.getIndex(node.getParent()));
            if (m.group) {
                role.removeGroupName(m.name);
            } else {
                role.removePrincipalName(m.name);
            }
        } else {
            // the role's users and groups go with it, so that the model no longer saves them
            SecurityRoleMapping role = roles.remove(root.getIndex(node));
            role.setPrincipalName(new String[0]);
            role.setGroupName(new String[0]);
        }
        model.removeNodeFromParent(node);
    }
}
