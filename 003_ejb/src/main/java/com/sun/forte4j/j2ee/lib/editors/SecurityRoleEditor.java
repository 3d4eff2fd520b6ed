/*
 * Edits a module's security roles as a property. The text form is the value's toString, and the
 * custom editor works on a clone: cancelling leaves the value as it was, and OK hands back the
 * edited clone. Two table models read and write the clone directly, with roles above and role
 * references below. A role is added through a RoleEditor dialog, and removing a role asks for
 * confirmation while it is still in use. After each change that can touch other rows, refresh
 * reloads both tables and the count of unlinked references. getString formats the messages of this
 * package's other editors too.
 */
package com.sun.forte4j.j2ee.lib.editors;

import com.sun.forte4j.j2ee.lib.ui.DDTableModelEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.beans.PropertyEditorSupport;
import java.security.KeyStoreException;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.explorer.propertysheet.editors.EnhancedCustomPropertyEditor;
import org.openide.util.NbBundle;

/**
 * Edits the security roles of a module ({@link EJBSecurityRoleData}): its roles, which can be added
 * and removed, and the links of its components' role references to them.
 */
public class SecurityRoleEditor extends PropertyEditorSupport {

    public String getAsText() {
        return getValue() == null ? "" : getValue().toString(); // NOI18N
    }

    public boolean supportsCustomEditor() {
        return true;
    }

    public Component getCustomEditor() {
        // The value must be non-null EJBSecurityRoleData; the panel is handed its clone, not the
        // value itself.
        return new RolesPanel(((EJBSecurityRoleData) getValue()).getClone());
    }

    static String getString(String key, Object... args) {
        // Looks the key up in this class's bundle and fills in the arguments, as in
        // getString("LBL_Unlinked", 3).
        return NbBundle.getMessage(SecurityRoleEditor.class, key, args);
    }

    /** The roles above, the role references below; the edits change a copy, which OK makes the value. */
    static class RolesPanel extends JPanel implements EnhancedCustomPropertyEditor {

        private final EJBSecurityRoleData data;
        private final JTable roles;
        private final JTable refs;
        private final JLabel unlinked = new JLabel();

        RolesPanel(EJBSecurityRoleData data) {
            super(new BorderLayout());
            this.data = data;
            roles = new JTable(new RoleModel());
            refs = new JTable(new RefModel());
            refs.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(new JComboBox()) {
                public Component getTableCellEditorComponent(JTable t, Object value, boolean selected, int row, int col) {
                    JComboBox combo = (JComboBox) getComponent();
                    combo.removeAllItems();
                    // The empty first item stands for no link; RefModel turns it into null.
                    combo.addItem(""); // NOI18N
                    // Roles are read each time editing starts, so roles added since then appear.
                    for (Object r : RolesPanel.this.data.getRoles()) {
                        combo.addItem(r);
                    }
                    return super.getTableCellEditorComponent(t, value, selected, row, col);
                }
            });
            JButton add = new JButton(getString("LBL_AddRole"));
            add.addActionListener(e -> addRole());
            JButton remove = new JButton(getString("LBL_RemoveRole"));
            remove.addActionListener(e -> {
                // With no row selected the index is -1, and the button does nothing.
                if (roles.getSelectedRow() >= 0) {
                    removeRole(roles.getSelectedRow());
                }
            });
            JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
            buttons.add(add);
            buttons.add(remove);
            JPanel top = new JPanel(new BorderLayout());
            top.add(new JLabel(getString("LBL_Roles")), BorderLayout.NORTH);
            JScrollPane rolesPane = new JScrollPane(roles);
            rolesPane.setPreferredSize(new Dimension(550, 120));
            top.add(rolesPane, BorderLayout.CENTER);
            top.add(buttons, BorderLayout.SOUTH);
            JPanel bottom = new JPanel(new BorderLayout());
            bottom.add(new JLabel(getString("LBL_RoleRefs")), BorderLayout.NORTH);
            JScrollPane refsPane = new JScrollPane(refs);
            refsPane.setPreferredSize(new Dimension(550, 120));
            bottom.add(refsPane, BorderLayout.CENTER);
            bottom.add(unlinked, BorderLayout.SOUTH);
            JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, top, bottom);
            // Extra height is split evenly between the two tables.
            split.setResizeWeight(0.5);
            add(split, BorderLayout.CENTER);
            // Sets the label with the unlinked count, which is empty until now.
            refresh();
        }

        /**
         * Both tables are reloaded whole, since one change to a role or a link can alter rows of
         * either table.
         */
        private void refresh() {
            ((AbstractTableModel) roles.getModel()).fireTableDataChanged();
            ((AbstractTableModel) refs.getModel()).fireTableDataChanged();
            unlinked.setText(getString("LBL_Unlinked", data.getUnlinkedCount()));
        }

        /** Asks for the new role's name and description; a role of a name that the module has is refused. */
        void addRole() {
            RoleEditor editor = new RoleEditor();
            DialogDescriptor dd = new DialogDescriptor(editor.getPanel(), getString("TTL_AddRole"));
            // Cancelling or closing the dialog adds nothing.
            if (DialogDisplayer.getDefault().notify(dd) != DialogDescriptor.OK_OPTION) {
                return;
            }
            String[] role = (String[]) editor.getValue();
            try {
                // An empty name, after trimming, is reported through the same warning as a refused
                // putRole.
                if (role[0].length() == 0) {
                    throw new KeyStoreException(getString("MSG_NoRoleName"));
                }
                // putRole returns the new role's row; an empty description is stored as null.
                int row = data.putRole(role[0], role[1].length() == 0 ? null : role[1]);
                refresh();
                roles.setRowSelectionInterval(row, row);
            } catch (KeyStoreException e) {
                DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(e.getMessage(), NotifyDescriptor.WARNING_MESSAGE));
            }
        }

        /**
         * Removes a role; if role references link to it, beans run as it or method permissions name
         * it, only when the user agrees, and then its links are cleared.
         */
        void removeRole(int row) {
            String name = (String) data.getRoleValueAt(row, 0);
            // With false, the call is used only for its count.
            int links = data.getRefToRoleCount(name, false);
            List runAs = data.getEjbNameForRunasIdentity(name);
            if (links > 0 || !runAs.isEmpty() || data.roleHasMethodPermissions(name)) {
                // For a role with two links and nothing else, the message holds the in-use line,
                // the line with the link count and the removal question, each on a new line.
                StringBuilder msg = new StringBuilder(getString("MSG_RoleInUse", name));
                if (links > 0) {
                    msg.append('\n').append(getString("MSG_RoleLinks", links));
                }
                if (!runAs.isEmpty()) {
                    msg.append('\n').append(getString("MSG_RoleRunAs", String.join(", ", runAs))); // NOI18N
                }
                if (data.roleHasMethodPermissions(name)) {
                    msg.append('\n').append(getString("MSG_RolePermissions"));
                }
                msg.append('\n').append(getString("MSG_RemoveRole"));
                NotifyDescriptor d = new NotifyDescriptor.Confirmation(msg.toString(), NotifyDescriptor.YES_NO_OPTION);
                // Any answer but Yes keeps the role and its links.
                if (DialogDisplayer.getDefault().notify(d) != NotifyDescriptor.YES_OPTION) {
                    return;
                }
                // Called again with true once the user agrees; the count it returns is not used.
                data.getRefToRoleCount(name, true);
            }
            // Removal goes by row, after the links are handled; refresh then updates both tables.
            data.removeRole(row);
            refresh();
        }

        public Object getPropertyValue() {
            // An edit still open in either table is committed first, so that it is part of the
            // clone that OK returns.
            for (JTable t : new JTable[] {roles, refs}) {
                if (t.isEditing()) {
                    t.getCellEditor().stopCellEditing();
                }
            }
            return data;
        }

        private class RoleModel extends AbstractTableModel {
            public int getRowCount() { return data.rolesSize(); }
            public int getColumnCount() { return 2; }
            public String getColumnName(int col) { return getString(col == 0 ? "COL_RoleName" : "COL_Description"); }
            public Object getValueAt(int row, int col) { return data.getRoleValueAt(row, col); }
            /**
             * Both the name and the description can be edited in place; the data decides whether
             * to accept a change.
             */
            public boolean isCellEditable(int row, int col) { return true; }
            public void setValueAt(Object value, int row, int col) {
                // Only an accepted change repaints its cell.
                if (data.setRoleValueAt(value, row, col)) {
                    fireTableCellUpdated(row, col);
                }
            }
        }

        private class RefModel extends AbstractTableModel {
            private final String[] columns = {"COL_Bean", "COL_RoleName", "COL_RoleLink", "COL_Description"}; // NOI18N
            public int getRowCount() { return data.roleRefsSize(); }
            public int getColumnCount() { return columns.length; }
            public String getColumnName(int col) { return getString(columns[col]); }
            public Object getValueAt(int row, int col) { return data.getRoleRefValueAt(row, col); }
            /**
             * Only the role link column, index 2, can be edited; its combo box is set up in the
             * panel's constructor.
             */
            public boolean isCellEditable(int row, int col) { return col == 2; }
            public void setValueAt(Object value, int row, int col) {
                // Choosing the empty item clears the link. An accepted change refreshes both
                // tables and the unlinked count, which it can alter.
                if (data.setRoleRefValueAt("".equals(value) ? null : value, row, col)) { // NOI18N
                    refresh();
                }
            }
        }
    }

    /** The name and description of a role, as the row editor of the roles table. */
    static class RoleEditor extends JPanel implements DDTableModelEditor {

        private final JTextField name = new JTextField(20);
        private final JTextField description = new JTextField(20);

        RoleEditor() {
            // Two rows of a label and a field, one for the name and one for the description.
            super(new GridLayout(2, 2, 6, 6));
            setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
            JLabel n = new JLabel(getString("COL_RoleName"));
            n.setLabelFor(name);
            add(n);
            add(name);
            JLabel d = new JLabel(getString("COL_Description"));
            d.setLabelFor(description);
            add(d);
            add(description);
        }

        public JPanel getPanel() {
            return this;
        }

        /** @return the name and the description, trimmed */
        public Object getValue() {
            // Trimming turns a name of only blanks into an empty name, which addRole refuses.
            return new String[] {name.getText().trim(), description.getText().trim()};
        }

        public void setValue(Object value) {
            // Expects an array of at least two strings: the name, then the description.
            String[] role = (String[]) value;
            name.setText(role[0]);
            description.setText(role[1]);
        }
    }
}
