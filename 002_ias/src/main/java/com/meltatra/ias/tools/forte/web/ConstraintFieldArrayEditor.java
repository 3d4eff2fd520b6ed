/*
 * Gives the constraint-field array its table model and its row editor. The table shows five
 * read-only columns: name, scope, the two cache-on flags and a count of values. Every change
 * therefore goes through FieldEditor. FieldEditor builds a new field from its widgets in getValue.
 * It opens a WebAppDialog for the values and keeps the dialog's latest array in its own field
 * until the next getValue. The getString and addRow helpers are package-visible and are reused by
 * the value editor.
 */
package com.meltatra.ias.tools.forte.web;

import com.meltatra.ias.tools.common.dd.webapp.MetaData;
import com.meltatra.ias.tools.common.dd.webapp.WebPropConstraintField;
import com.meltatra.ias.tools.common.dd.webapp.WebPropConstraintFieldValue;
import com.sun.forte4j.j2ee.lib.ui.AbstractDDTableModel;
import com.sun.forte4j.j2ee.lib.ui.DDTableModelEditor;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.openide.util.NbBundle;

/**
 * Edits the constraint fields of a cache mapping in a table; a row, edited in its own panel, needs
 * a name, and its values are edited in a dialog of their own.
 */
public class ConstraintFieldArrayEditor extends ArrayEditor {

    public ConstraintFieldArrayEditor(WebPropConstraintField[] fields) {
        // Listeners hear changes as CacheConstraintFieldArray; a null array becomes empty in
        // ArrayEditor.
        super(fields, "CacheConstraintFieldArray", WebPropConstraintField.class); // NOI18N
    }

    /**
     * Package-visible so ConstraintFieldValueArrayEditor takes its keys from this class's bundle
     * too.
     */
    static String getString(String key) {
        return NbBundle.getMessage(ConstraintFieldArrayEditor.class, key);
    }

    /** Adds a labelled field as a row of the panel. */
    static void addRow(JPanel panel, int y, String labelKey, JComponent field) {
        // setLabelFor ties the label to its field for mnemonics and accessibility.
        JLabel label = new JLabel(getString(labelKey));
        label.setLabelFor(field);
        // One constraints object serves both cells, changed in place between the two adds;
        // GridBagLayout copies the constraints on add, so the label keeps its own settings.
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = y;
        c.insets = new Insets(3, 6, 3, 6);
        c.anchor = GridBagConstraints.WEST;
        panel.add(label, c);
        c.gridx = 1;
        // Only the field column grows with the panel, so labels keep their preferred width.
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        panel.add(field, c);
    }

    AbstractDDTableModel createModel(Object[] rows) {
        return new AbstractDDTableModel(rows) {
            public int getColumnCount() {
                return 5;
            }

            public String getColumnName(int col) {
                return getString(new String[] {"colHdrConstraintFieldName", "colHdrConstraintFieldScope",
                    "colHdrCacheOnMatch", "colHdrCacheOnMatchFailure", "colHdrConstraintFieldValue"}[col]);
            }

            public Object getValueAt(int row, int col) {
                WebPropConstraintField f = (WebPropConstraintField) data.get(row);
                switch (col) {
                    case 0: return f.getName();
                    case 1: return f.getScope();
                    case 2: return f.getCacheOnMatch();
                    case 3: return f.getCacheOnMatchFailure();
                    // The fifth column is a count shown as text, e.g. "3" for a field with three
                    // values.
                    default: return String.valueOf(f.getConstraintFieldValue().length);
                }
            }

            // Cells are never editable, so nothing is written from the table.
            protected void setValueAt(String value, Object element, int col) {
            }

            public boolean isCellEditable(int row, int col) {
                return false;
            }

            public List isValueValid(Object element, int index) {
                Vector errors = new Vector();
                String name = ((WebPropConstraintField) element).getName();
                // A null name and the empty name of a new row both fail here until the user types
                // one.
                if (name == null || name.length() == 0) {
                    errors.add(getString("ERR_CONSTRAINT_FIELD_NAME"));
                }
                return errors;
            }

            public boolean isEditValid(Object element, int index) {
                return true;
            }

            public String getModelName() {
                return getString("TTL_ConstraintField");
            }

            public DDTableModelEditor getEditor() {
                return new FieldEditor();
            }

            public Object makeNewElement() {
                WebPropConstraintField f = new WebPropConstraintField();
                // A new row starts with an empty, not null, name.
                f.setName("");
                return f;
            }
        };
    }

    String[] getToolTips() {
        return new String[] {getString("colHdrConstraintFieldName"), getString("colHdrConstraintFieldScope"),
            getString("colHdrCacheOnMatch"), getString("colHdrCacheOnMatchFailure"), getString("colHdrConstraintFieldValue")};
    }

    /** A constraint field's name, scope and caching choices, and a button to its values. */
    static class FieldEditor extends JPanel implements DDTableModelEditor {
        private final JTextField name = new JTextField(20);
        private final JComboBox scope = new JComboBox(MetaData.CACHE_KEY_SCOPE);
        private final JComboBox onMatch = new JComboBox(MetaData.CACHE_KEY_BOOLEAN);
        private final JComboBox onMatchFailure = new JComboBox(MetaData.CACHE_KEY_BOOLEAN);
        private final JButton values = new JButton();
        /**
         * Carries the values between the dialog and getValue; it starts empty so the button reads
         * a count of 0 before setValue.
         */
        private WebPropConstraintFieldValue[] fieldValues = new WebPropConstraintFieldValue[0];

        FieldEditor() {
            super(new GridBagLayout());
            addRow(this, 0, "colHdrConstraintFieldName", name);
            addRow(this, 1, "colHdrConstraintFieldScope", scope);
            addRow(this, 2, "colHdrCacheOnMatch", onMatch);
            addRow(this, 3, "colHdrCacheOnMatchFailure", onMatchFailure);
            addRow(this, 4, "colHdrConstraintFieldValue", values);
            values.addActionListener(e -> {
                // The dialog gets the field as the widgets now hold it, wrapped in a one-element
                // array, and is opened on that row.
                WebAppDialog d = new WebAppDialog(values, true, new WebPropConstraintField[] {(WebPropConstraintField) getValue()}, 16);
                d.setRow(0);
                // Each property change replaces fieldValues with the dialog's new array; with no
                // change the earlier values stay.
                d.addPropertyChangeListener(ev -> fieldValues = (WebPropConstraintFieldValue[]) ev.getNewValue());
                d.show();
                // The count is refreshed after show returns, from whatever fieldValues then holds.
                values.setText(fieldValues.length + getString("TXT_Param"));
            });
        }

        public JPanel getPanel() {
            return this;
        }

        public Object getValue() {
            WebPropConstraintField f = new WebPropConstraintField();
            // Trimmed, so a name of spaces becomes empty and fails isValueValid.
            f.setName(name.getText().trim());
            f.setScope((String) scope.getSelectedItem());
            f.setCacheOnMatch((String) onMatch.getSelectedItem());
            f.setCacheOnMatchFailure((String) onMatchFailure.getSelectedItem());
            f.setConstraintFieldValue(fieldValues);
            return f;
        }

        public void setValue(Object value) {
            WebPropConstraintField f = (WebPropConstraintField) value;
            // A null name shows as an empty field.
            name.setText(f.getName() == null ? "" : f.getName());
            select(scope, f.getScope());
            select(onMatch, f.getCacheOnMatch());
            select(onMatchFailure, f.getCacheOnMatchFailure());
            // A null value array is replaced by an empty one, so the count and the next getValue
            // work.
            fieldValues = f.getConstraintFieldValue() == null ? new WebPropConstraintFieldValue[0] : f.getConstraintFieldValue();
            values.setText(fieldValues.length + getString("TXT_Param"));
        }

        static void select(JComboBox box, String value) {
            if (value == null) {
                // A null value selects the first entry rather than keeping whatever was selected
                // before.
                box.setSelectedIndex(0);
            } else {
                // On a non-editable box, a value not in the list leaves the selection unchanged.
                box.setSelectedItem(value);
            }
        }
    }
}
