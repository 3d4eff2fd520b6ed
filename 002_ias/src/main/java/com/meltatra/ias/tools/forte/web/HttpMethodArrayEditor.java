/*
 * Gives the HTTP-method array a one-column table whose rows are the method strings themselves.
 * Rows are read-only in the table. They are edited in an editable combo box filled with the common
 * methods, and its text is trimmed and upper-cased on the way out. Validation refuses blank
 * methods and methods already present at another row.
 */
package com.meltatra.ias.tools.forte.web;

import com.sun.forte4j.j2ee.lib.ui.AbstractDDTableModel;
import com.sun.forte4j.j2ee.lib.ui.DDTableModelEditor;

import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.openide.util.NbBundle;

/**
 * Edits the HTTP methods of a cache mapping in a table; a row is a method chosen among the HTTP
 * methods or typed, once.
 */
public class HttpMethodArrayEditor extends ArrayEditor {

    private static final String[] METHODS = {"GET", "POST", "HEAD", "PUT", "DELETE", "OPTIONS", "TRACE"}; // NOI18N

    public HttpMethodArrayEditor(String[] methods) {
        super(methods, "CacheHTTPMethodArray", String.class); // NOI18N
    }

    private static String getString(String key) {
        return NbBundle.getMessage(HttpMethodArrayEditor.class, key);
    }

    AbstractDDTableModel createModel(Object[] rows) {
        return new AbstractDDTableModel(rows) {
            public int getColumnCount() {
                return 1;
            }

            public String getColumnName(int col) {
                return getString("colHdrHTTPMethod");
            }

            public Object getValueAt(int row, int col) {
                // Each row's element is the method string, shown as is.
                return data.get(row);
            }

            protected void setValueAt(String value, Object element, int col) {
                // Rows are plain strings, so the row is found by equality with the element.
                data.set(data.indexOf(element), value);
            }

            public List isValueValid(Object element, int index) {
                Vector errors = new Vector();
                if (element == null || element.toString().trim().length() == 0) {
                    errors.add(getString("ERR_HTTP_METHOD"));
                } else if (data.indexOf(element) >= 0 && data.indexOf(element) != index) {
                    errors.add(getString("ERR_DUP_HTTP_METHOD"));
                }
                return errors;
            }

            public boolean isEditValid(Object element, int index) {
                return true;
            }

            public String getModelName() {
                return getString("TTL_HttpMethod");
            }

            public DDTableModelEditor getEditor() {
                final JComboBox method = new JComboBox(METHODS);
                method.setEditable(true);
                final JPanel panel = new JPanel();
                JLabel label = new JLabel(getString("colHdrHTTPMethod"));
                label.setLabelFor(method);
                panel.add(label);
                panel.add(method);
                return new DDTableModelEditor() {
                    public JPanel getPanel() {
                        return panel;
                    }

                    public Object getValue() {
                        Object m = method.getSelectedItem();
                        // Typed text is normalised, so " post " becomes "POST"; an empty selection
                        // gives "", which isValueValid rejects.
                        return m == null ? "" : m.toString().trim().toUpperCase();
                    }

                    public void setValue(Object value) {
                        // Because the box is editable, a method not in the list still shows as its
                        // text.
                        method.setSelectedItem(value);
                    }
                };
            }

            public Object makeNewElement() {
                // A new row starts as GET, so it fails the duplicate check when GET is already
                // present.
                return METHODS[0];
            }

            public boolean isCellEditable(int row, int col) {
                return false;
            }
        };
    }

    String[] getToolTips() {
        return new String[] {getString("colHdrHTTPMethod")};
    }
}
