/*
 * Shows a ContainerTransactionTree as a three-column table of interface, method and transaction
 * attribute, and edits only the attribute, in place. The choices come from a combo box of
 * ContainerTransactionTree.ATTRIBUTES plus an empty choice. The table model reads and writes the
 * tree directly, so the tree that getPropertyValue returns already holds each committed edit.
 */
package com.sun.forte4j.j2ee.ejbmodule.editors;

import com.sun.forte4j.j2ee.ejbmodule.EJBModuleBundle;
import com.sun.forte4j.j2ee.ejbmodule.properties.ContainerTransactionTree;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import org.openide.explorer.propertysheet.editors.EnhancedCustomPropertyEditor;

/**
 * Edits the transaction attributes of a bean's methods: the first row is all methods, whose
 * attribute a method without its own takes; the attributes are chosen from a list.
 */
public class ContainerTransactionPanel extends JPanel implements EnhancedCustomPropertyEditor {

    private final ContainerTransactionTree tree;
    final JTable table;

    public ContainerTransactionPanel(ContainerTransactionTree tree) {
        super(new BorderLayout(6, 6));
        this.tree = tree;
        table = new JTable(new Model());
        JComboBox<String> attributes = new JComboBox<>();
        // The empty item lets the user clear an attribute; setValueAt turns it into null.
        attributes.addItem(""); // NOI18N
        for (String a : ContainerTransactionTree.ATTRIBUTES) {
            attributes.addItem(a);
        }
        // Column 2 is the attribute column, the only one that isCellEditable allows.
        table.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(attributes));
        add(new JLabel(EJBModuleBundle.getString("LBL_Transaction_Attributes")), BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
        setPreferredSize(new Dimension(550, 300));
    }

    public Object getPropertyValue() {
        // A cell still being edited has not reached the tree yet. Stopping the editor commits it
        // through setValueAt before the tree is handed back.
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
        return tree;
    }

    /** The interface, the method and its attribute, of which only the attribute can be edited. */
    private class Model extends AbstractTableModel {
        private final String[] columns = {"LBL_Interface", "MP_Title_Method", "LBL_Transaction_Attribute"}; // NOI18N

        public int getRowCount() { return tree.size(); }
        public int getColumnCount() { return columns.length; }
        public String getColumnName(int col) { return EJBModuleBundle.getString(columns[col]); }
        public boolean isCellEditable(int row, int col) { return col == 2; }

        public Object getValueAt(int row, int col) {
            if (col == 2) {
                return tree.getAttribute(row);
            }
            // Row 0 shows a fixed label in the interface and method columns instead of reading
            // tree.get(0).
            if (row == 0) {
                return EJBModuleBundle.getString("LBL_All");
            }
            return col == 0 ? tree.get(row).getMethodIntf() : tree.get(row).toString();
        }

        public void setValueAt(Object value, int row, int col) {
            // Only column 2 is editable, so this always writes an attribute; choosing the empty
            // item on row 3, for example, stores null for row 3.
            tree.setAttribute(row, "".equals(value) ? null : (String) value); // NOI18N
            fireTableCellUpdated(row, col);
        }
    }
}
