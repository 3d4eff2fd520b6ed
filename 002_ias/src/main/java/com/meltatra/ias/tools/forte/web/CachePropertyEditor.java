/*
 * Supplies the table model for the cache-mapping array. It has three columns (servlet name, URL
 * pattern and timeout), and only the first two are edited in place. A whole mapping is edited in a
 * CachePolicyEditor, and the row it replaces passes its servlet and pattern on to the result. A
 * row is flagged only when its timeout is non-empty and Utils.isValidLong0 refuses it.
 */
package com.meltatra.ias.tools.forte.web;

import com.meltatra.ias.tools.common.dd.webapp.CacheMapping;
import com.sun.forte4j.j2ee.lib.ui.AbstractDDTableModel;
import com.sun.forte4j.j2ee.lib.ui.DDTableModelEditor;

import java.util.List;
import java.util.Vector;

import org.openide.util.NbBundle;

/**
 * Edits the cache mappings of a web module in a table: the servlet or URL pattern of a row is edited
 * in the table, its timeout, HTTP methods, key fields and constraint fields in a CachePolicyEditor.
 */
public class CachePropertyEditor extends ArrayEditor {

    public CachePropertyEditor(CacheMapping[] mappings) {
        // Listeners hear changes as the CacheMappingArray property; a null array becomes an empty
        // CacheMapping array in ArrayEditor.
        super(mappings, "CacheMappingArray", CacheMapping.class); // NOI18N
    }

    private static String getString(String key) {
        return NbBundle.getMessage(CachePropertyEditor.class, key);
    }

    AbstractDDTableModel createModel(Object[] rows) {
        return new AbstractDDTableModel(rows) {
            public int getColumnCount() {
                return 3;
            }

            public String getColumnName(int col) {
                // A fixed key array is indexed by column, so a column above 2 throws
                // ArrayIndexOutOfBoundsException.
                return getString(new String[] {"colHdrServletName", "colHdrUrlPattern", "colHdrTimeout"}[col]);
            }

            public Object getValueAt(int row, int col) {
                CacheMapping m = (CacheMapping) data.get(row);
                // Column 2, and any higher column, gives the timeout.
                return col == 0 ? m.getServletName() : col == 1 ? m.getUrlPattern() : m.getTimeout();
            }

            public boolean isCellEditable(int row, int col) {
                // The timeout column is read-only in the table and changes only through the row
                // editor.
                return col < 2;
            }

            /** A mapping is of a servlet or of a URL pattern: setting one clears the other. */
            protected void setValueAt(String value, Object element, int col) {
                CacheMapping m = (CacheMapping) element;
                // Blank or all-space input is stored as null and anything else trimmed, so " /a "
                // becomes "/a".
                String v = value == null || value.trim().length() == 0 ? null : value.trim();
                if (col == 0) {
                    m.setServletName(v);
                    m.setUrlPattern(null);
                } else if (col == 1) {
                    m.setUrlPattern(v);
                    m.setServletName(null);
                }
            }

            /** The policy edited keeps the row's servlet or URL pattern. */
            public void setRow(int row, Object element) {
                // Both fields are copied even when null, so the new element names exactly what the
                // old row named before the base class stores it.
                CacheMapping old = (CacheMapping) data.get(row);
                ((CacheMapping) element).setServletName(old.getServletName());
                ((CacheMapping) element).setUrlPattern(old.getUrlPattern());
                super.setRow(row, element);
            }

            public List isValueValid(Object element, int index) {
                Vector errors = new Vector();
                String timeout = ((CacheMapping) element).getTimeout();
                // A null or empty timeout passes; any other text adds one error message unless
                // Utils.isValidLong0 accepts it.
                if (timeout != null && timeout.length() > 0 && !com.meltatra.ias.tools.forte.Utils.isValidLong0(timeout)) {
                    errors.add(getString("ERR_MSG_INT"));
                }
                return errors;
            }

            public boolean isEditValid(Object element, int index) {
                // Every edit is accepted at this point.
                return true;
            }

            public String getModelName() {
                return getString("LBL_CachePolicyEditor");
            }

            public DDTableModelEditor getEditor() {
                return new CachePolicyEditor();
            }

            public Object makeNewElement() {
                return new CacheMapping();
            }
        };
    }

    String[] getToolTips() {
        // Tool tips repeat the column headers in the same order.
        return new String[] {getString("colHdrServletName"), getString("colHdrUrlPattern"), getString("colHdrTimeout")};
    }
}
