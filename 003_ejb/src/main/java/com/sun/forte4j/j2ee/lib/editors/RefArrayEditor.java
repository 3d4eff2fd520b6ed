/*
 * Lets a property sheet edit, in a table, the overrides of a component's EJB references or of its
 * environment entries. The table model reads and writes the value through the data's own getters
 * and setters, addressing each column by its id. The panel edits the value in place, and
 * getPropertyValue returns that same object. The override column shows a check box, and a row's
 * overriding cell can be edited only while its override is on. For EJB references, a combo box
 * offers the links valid for each row, and a label below the table warns while any link is
 * invalid.
 */
package com.sun.forte4j.j2ee.lib.editors;

import com.sun.forte4j.j2ee.lib.ui.EJBMPropertyEditorSupport;

import java.awt.BorderLayout;
import java.awt.Component;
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
 * Edits the overrides of a component's references in a table: of its EJB references
 * ({@link EJBRefOverrideData}), whose links to beans can be overridden, or of its environment
 * entries ({@link EnvEntryOverrideData}), whose values can be.
 */
public class RefArrayEditor extends EJBMPropertyEditorSupport {

    /**
     * The column ids in table order. The cell editor for the overriding link is set at column
     * index 7, so moving COL_OVERRIDE_REF in this list means changing that index too.
     */
    private static final int[] EJB_REF_COLUMNS = {
        EJBRefOverrideData.COL_REFERRING_EJB, EJBRefOverrideData.COL_REF_NAME, EJBRefOverrideData.COL_TYPE,
        EJBRefOverrideData.COL_HOME, EJBRefOverrideData.COL_REMOTE, EJBRefOverrideData.COL_ORIGINAL,
        EJBRefOverrideData.COL_OVERRIDE, EJBRefOverrideData.COL_OVERRIDE_REF, EJBRefOverrideData.COL_DESCRIPTION,
    };
    private static final int[] ENV_ENTRY_COLUMNS = {
        EnvEntryOverrideData.COL_NAME, EnvEntryOverrideData.COL_TYPE, EnvEntryOverrideData.COL_VALUE,
        EnvEntryOverrideData.COL_OVERRIDE, EnvEntryOverrideData.COL_OVERRIDE_VALUE, EnvEntryOverrideData.COL_DESCRIPTION,
    };

    public Component getCustomEditor() {
        return new RefArrayPanel(getValue());
    }

    /** @return the number of references or entries */
    protected String getPaintableString() {
        Object data = getValue();
        if (data instanceof EJBRefOverrideData) {
            return SecurityRoleEditor.getString("LBL_EJBRefCount", ((EJBRefOverrideData) data).size());
        }
        // Anything that is not EJB reference data is read as environment entries; a null value
        // shows a count of zero.
        return SecurityRoleEditor.getString("LBL_EnvEntryCount", data == null ? 0 : ((EnvEntryOverrideData) data).size());
    }

    /** The table of the references; the edits change the value itself, which OK hands back. */
    static class RefArrayPanel extends JPanel implements EnhancedCustomPropertyEditor {

        private final Object data;
        private final JTable table;
        private final JLabel invalid = new JLabel();

        RefArrayPanel(Object data) {
            super(new BorderLayout());
            this.data = data;
            // The data's type picks the column list and the model's override and overriding ids; a
            // value that is not EJB reference data is taken as environment entries.
            table = data instanceof EJBRefOverrideData
                ? new JTable(new Model(EJB_REF_COLUMNS, EJBRefOverrideData.COL_OVERRIDE, EJBRefOverrideData.COL_OVERRIDE_REF))
                : new JTable(new Model(ENV_ENTRY_COLUMNS, EnvEntryOverrideData.COL_OVERRIDE, EnvEntryOverrideData.COL_OVERRIDE_VALUE));
            if (data instanceof EJBRefOverrideData) {
                table.getColumnModel().getColumn(7).setCellEditor(new DefaultCellEditor(new JComboBox()) {
                    public Component getTableCellEditorComponent(JTable t, Object value, boolean selected, int row, int col) {
                        JComboBox combo = (JComboBox) getComponent();
                        // The combo box is refilled each time editing starts, with the links valid
                        // for that row, before the superclass selects the cell's current value.
                        combo.removeAllItems();
                        for (String ref : ((EJBRefOverrideData) RefArrayPanel.this.data).getValidEJBRefs(row)) {
                            combo.addItem(ref);
                        }
                        return super.getTableCellEditorComponent(t, value, selected, row, col);
                    }
                });
                // Only EJB references get the warning label, and showInvalid sets its first text
                // here.
                add(invalid, BorderLayout.SOUTH);
                showInvalid();
            }
            add(new JScrollPane(table), BorderLayout.CENTER);
            setPreferredSize(new Dimension(750, 250));
        }

        private void showInvalid() {
            // The label is blank while all references are valid; it is checked again after each
            // accepted edit.
            invalid.setText(((EJBRefOverrideData) data).areAllRefsValid() ? "" : SecurityRoleEditor.getString("MSG_InvalidRefs")); // NOI18N
        }

        public Object getPropertyValue() {
            // An edit still open in a cell is committed first, so that it is part of the returned
            // value.
            if (table.isEditing()) {
                table.getCellEditor().stopCellEditing();
            }
            return data;
        }

        private Object get(int row, int id) {
            return data instanceof EJBRefOverrideData ? ((EJBRefOverrideData) data).getEJBRefValueAt(row, id)
                : ((EnvEntryOverrideData) data).getEnvEntryValueAt(row, id);
        }

        /**
         * The columns of the references, named by their numbers; the override and, when it is on, the
         * overriding link or value can be edited.
         */
        private class Model extends AbstractTableModel {
            private final int[] columns;
            private final int override;
            private final int overriding;

            Model(int[] columns, int override, int overriding) {
                this.columns = columns;
                this.override = override;
                this.overriding = overriding;
            }

            public int getRowCount() {
                return data instanceof EJBRefOverrideData ? ((EJBRefOverrideData) data).size() : ((EnvEntryOverrideData) data).size();
            }

            public int getColumnCount() {
                return columns.length;
            }

            public String getColumnName(int col) {
                int id = columns[col];
                if (data instanceof EnvEntryOverrideData) {
                    return SecurityRoleEditor.getString("COL_EnvEntry_" + id); // NOI18N
                }
                boolean local = ((EJBRefOverrideData) data).getRefType() == 1;
                // Column names come from keys built from the column id. For reference type 1, ids
                // 26 and 27 take a "_Local" suffix, so id 26 gives "COL_EJBRef_26_Local".
                return SecurityRoleEditor.getString("COL_EJBRef_" + id + (local && (id == 26 || id == 27) ? "_Local" : "")); // NOI18N
            }

            public Class getColumnClass(int col) {
                // Boolean makes JTable draw and edit the override column as a check box.
                return columns[col] == override ? Boolean.class : Object.class;
            }

            public Object getValueAt(int row, int col) {
                return get(row, columns[col]);
            }

            public boolean isCellEditable(int row, int col) {
                // The && binds before the ||. So the override cell is always editable, and the
                // overriding cell only when the row's override value is Boolean.TRUE.
                return columns[col] == override || columns[col] == overriding && Boolean.TRUE.equals(get(row, override));
            }

            public void setValueAt(Object value, int row, int col) {
                // The setter gets the column id, not the visible column index.
                boolean set = data instanceof EJBRefOverrideData ? ((EJBRefOverrideData) data).setEJBRefValueAt(value, row, columns[col])
                    : ((EnvEntryOverrideData) data).setEnvEntryValueAt(value, row, columns[col]);
                if (set) {
                    // Only an accepted value repaints, and it repaints the whole row rather than
                    // one cell. An edit the data refuses leaves the table as it was.
                    fireTableRowsUpdated(row, row);
                    if (data instanceof EJBRefOverrideData) {
                        showInvalid();
                    }
                }
            }
        }
    }
}
