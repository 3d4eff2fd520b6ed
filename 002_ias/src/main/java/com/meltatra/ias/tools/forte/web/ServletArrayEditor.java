/*
 * Backs an ArrayEditor over Servlet entries with a two-column table model. Column 0 is the servlet
 * name and column 1 the principal name, and both are read and written through the Servlet's
 * getters and setters. The model flags a missing name and a name that another row shares, hands
 * row editing to a ServletSecurityEditor, and starts new rows as empty Servlet objects.
 */
package com.meltatra.ias.tools.forte.web;

import com.meltatra.ias.tools.common.dd.webapp.Servlet;
import com.sun.forte4j.j2ee.lib.ui.AbstractDDTableModel;
import com.sun.forte4j.j2ee.lib.ui.DDTableModelEditor;

import java.util.List;
import java.util.Vector;

import org.openide.util.NbBundle;

/**
 * Edits the principals that the servlets of a web module run as, in a table whose rows are edited
 * in a ServletSecurityEditor; a row needs the name of a servlet that no other row names.
 */
public class ServletArrayEditor extends ArrayEditor {

    /**
     * The element class given here must match the rows, since the model casts every row to
     * Servlet.
     */
    public ServletArrayEditor(Servlet[] servlets) {
        super(servlets, "ServletArray", Servlet.class); // NOI18N
    }

    private static String getString(String key) {
        return NbBundle.getMessage(ServletArrayEditor.class, key);
    }

    AbstractDDTableModel createModel(Object[] rows) {
        return new AbstractDDTableModel(rows) {
            public int getColumnCount() {
                return 2;
            }

            public String getColumnName(int col) {
                // Any column other than 0 gets the principal header, so this relies on
                // getColumnCount staying at 2.
                return getString(col == 0 ? "colHdrServletName" : "colHdrPrincipalName");
            }

            public Object getValueAt(int row, int col) {
                Servlet s = (Servlet) data.get(row);
                // As with the headers, column 1 and any higher index read the principal name.
                return col == 0 ? s.getServletName() : s.getPrincipalName();
            }

            protected void setValueAt(String value, Object element, int col) {
                if (col == 0) {
                    ((Servlet) element).setServletName(value);
                } else {
                    ((Servlet) element).setPrincipalName(value);
                }
            }

            // Returns every problem, not just the first: a name matched by two other rows adds
            // ERR_DUP_SERVLET twice, once per match, and an empty name adds ERR_SERVLET_NAME.
            public List isValueValid(Object element, int index) {
                Vector errors = new Vector();
                String name = ((Servlet) element).getServletName();
                if (name == null || name.length() == 0) {
                    errors.add(getString("ERR_SERVLET_NAME"));
                }
                for (int i = 0; i < data.size(); i++) {
                    // The row's own index is skipped so a row never counts as its own duplicate,
                    // and a null name is never compared.
                    if (i != index && name != null && name.equals(((Servlet) data.get(i)).getServletName())) {
                        errors.add(getString("ERR_DUP_SERVLET"));
                    }
                }
                return errors;
            }

            // Edits are never refused while typing; the name rules are checked only in
            // isValueValid.
            public boolean isEditValid(Object element, int index) {
                return true;
            }

            public String getModelName() {
                return getString("TTL_ServletSecurity");
            }

            public DDTableModelEditor getEditor() {
                return new ServletSecurityEditor();
            }

            // New rows have no servlet name yet, so they fail isValueValid until one is entered.
            public Object makeNewElement() {
                return new Servlet();
            }
        };
    }

    /**
     * The tool tips reuse the column header texts, in column order.
     */
    String[] getToolTips() {
        return new String[] {getString("colHdrServletName"), getString("colHdrPrincipalName")};
    }
}
