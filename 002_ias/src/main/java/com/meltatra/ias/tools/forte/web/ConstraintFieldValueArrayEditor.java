/*
 * Gives the table model and row editor for a constraint field's values. It reuses
 * ConstraintFieldArrayEditor's bundle and its row-layout and selection helpers. The four columns
 * (value, match expression and the two cache-on flags) are read-only, so each change is made in
 * ValueEditor, which builds a new value object from its widgets. A row gets an error message only
 * when its value text is null or empty.
 */
package com.meltatra.ias.tools.forte.web;

import com.meltatra.ias.tools.common.dd.webapp.MetaData;
import com.meltatra.ias.tools.common.dd.webapp.WebPropConstraintFieldValue;
import com.sun.forte4j.j2ee.lib.ui.AbstractDDTableModel;
import com.sun.forte4j.j2ee.lib.ui.DDTableModelEditor;

import java.awt.GridBagLayout;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits the values of a constraint field in a table; a row, edited in its own panel, is a value,
 * how it is matched and whether a match or a failed match is cached.
 */
public class ConstraintFieldValueArrayEditor extends ArrayEditor {

    /**
     * These are the match-expression choices in display order; the first is selected for a value
     * that has none.
     */
    private static final String[] MATCH_EXPR = {"equals", "greater", "lesser", "not-equals", "in-range"}; // NOI18N

    public ConstraintFieldValueArrayEditor(WebPropConstraintFieldValue[] values) {
        // Listeners hear changes as CacheConstraintFieldValueArray; a null array becomes empty in
        // ArrayEditor.
        super(values, "CacheConstraintFieldValueArray", WebPropConstraintFieldValue.class); // NOI18N
    }

    private static String getString(String key) {
        // Keys come from ConstraintFieldArrayEditor's bundle, so both editors share labels and
        // messages.
        return ConstraintFieldArrayEditor.getString(key);
    }

    AbstractDDTableModel createModel(Object[] rows) {
        return new AbstractDDTableModel(rows) {
            public int getColumnCount() {
                return 4;
            }

            public String getColumnName(int col) {
                return getString(new String[] {"colHdrConstraintFieldValue", "colHdrMatchExpr",
                    "colHdrCacheOnMatch", "colHdrCacheOnMatchFailure"}[col]);
            }

            public Object getValueAt(int row, int col) {
                WebPropConstraintFieldValue v = (WebPropConstraintFieldValue) data.get(row);
                // Column 3, and any higher column, gives the cache-on-match-failure flag.
                return col == 0 ? v.getValue() : col == 1 ? v.getMatchExpr() : col == 2 ? v.getCacheOnMatch() : v.getCacheOnMatchFailure();
            }

            // Cells are never editable, so nothing is written from the table.
            protected void setValueAt(String value, Object element, int col) {
            }

            public boolean isCellEditable(int row, int col) {
                return false;
            }

            public List isValueValid(Object element, int index) {
                Vector errors = new Vector();
                String value = ((WebPropConstraintFieldValue) element).getValue();
                // Both null and the empty text of a newly made row are reported.
                if (value == null || value.length() == 0) {
                    errors.add(getString("ERR_CONSTRAINT_FIELD_VALUE"));
                }
                return errors;
            }

            public boolean isEditValid(Object element, int index) {
                return true;
            }

            public String getModelName() {
                return getString("TTL_ConstraintFieldValue");
            }

            public DDTableModelEditor getEditor() {
                return new ValueEditor();
            }

            public Object makeNewElement() {
                WebPropConstraintFieldValue v = new WebPropConstraintFieldValue();
                // A new row starts with an empty value, which isValueValid reports until text is
                // entered.
                v.setValue("");
                return v;
            }
        };
    }

    String[] getToolTips() {
        return new String[] {getString("colHdrConstraintFieldValue"), getString("colHdrMatchExpr"),
            getString("colHdrCacheOnMatch"), getString("colHdrCacheOnMatchFailure")};
    }

    static class ValueEditor extends JPanel implements DDTableModelEditor {
        private final JTextField value = new JTextField(20);
        private final JComboBox matchExpr = new JComboBox(MATCH_EXPR);
        private final JComboBox onMatch = new JComboBox(MetaData.CACHE_KEY_BOOLEAN);
        private final JComboBox onMatchFailure = new JComboBox(MetaData.CACHE_KEY_BOOLEAN);

        ValueEditor() {
            super(new GridBagLayout());
            // Rows 0 to 3 are laid out by the shared helper, each with a label on the left and a
            // widget taking the remaining width.
            ConstraintFieldArrayEditor.addRow(this, 0, "colHdrConstraintFieldValue", value);
            ConstraintFieldArrayEditor.addRow(this, 1, "colHdrMatchExpr", matchExpr);
            ConstraintFieldArrayEditor.addRow(this, 2, "colHdrCacheOnMatch", onMatch);
            ConstraintFieldArrayEditor.addRow(this, 3, "colHdrCacheOnMatchFailure", onMatchFailure);
        }

        public JPanel getPanel() {
            return this;
        }

        public Object getValue() {
            WebPropConstraintFieldValue v = new WebPropConstraintFieldValue();
            // Trimmed, so " 10 " is stored as "10" and all-space text as empty.
            v.setValue(value.getText().trim());
            v.setMatchExpr((String) matchExpr.getSelectedItem());
            v.setCacheOnMatch((String) onMatch.getSelectedItem());
            v.setCacheOnMatchFailure((String) onMatchFailure.getSelectedItem());
            return v;
        }

        public void setValue(Object o) {
            WebPropConstraintFieldValue v = (WebPropConstraintFieldValue) o;
            // A null value shows as an empty field.
            value.setText(v.getValue() == null ? "" : v.getValue());
            // A null match expression selects "equals", the first choice.
            ConstraintFieldArrayEditor.FieldEditor.select(matchExpr, v.getMatchExpr());
            ConstraintFieldArrayEditor.FieldEditor.select(onMatch, v.getCacheOnMatch());
            ConstraintFieldArrayEditor.FieldEditor.select(onMatchFailure, v.getCacheOnMatchFailure());
        }
    }
}
