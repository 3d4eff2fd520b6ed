/*
 * Backs an ArrayEditor over WebProperty entries with a three-column table model. Name and value
 * are read and written as the entry's "Name" and "Value" attributes, and the third column as its
 * description. Validation reports a missing name and each other row with the same name. Rows are
 * edited in a ParamEditor built from the paramType given at construction, and new rows are blank
 * WebProperty objects. All texts come from one bundle shared by the editor and its inner model.
 */
package com.meltatra.ias.tools.forte.web;

import com.meltatra.ias.tools.common.dd.webapp.WebProperty;
import com.sun.forte4j.j2ee.lib.ui.AbstractDDTableModel;
import com.sun.forte4j.j2ee.lib.ui.DDTableModelEditor;

import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import org.openide.util.NbBundle;

/**
 * Edits an array of named properties (name, value, description) in a table, each row in a
 * ParamEditor of the kind of property list; a row needs a name that no other row has.
 */
public class WebPropertyArrayEditor extends ArrayEditor {

    /**
     * Loaded once when the class initializes and shared by every instance and its Model.
     */
    static final ResourceBundle bundle = NbBundle.getBundle(WebPropertyArrayEditor.class);

    /**
     * Used only to configure each ParamEditor the model creates; the table columns do not depend
     * on it.
     */
    private final int paramType;

    public WebPropertyArrayEditor(WebProperty[] properties, int paramType) {
        super(properties, "WebPropertyArray", WebProperty.class); // NOI18N
        this.paramType = paramType;
    }

    AbstractDDTableModel createModel(Object[] rows) {
        return new Model(rows);
    }

    String[] getToolTips() {
        // The third tip reuses the description column's header key, so it shows the same text as
        // that header.
        return new String[] {bundle.getString("tipParamName"), bundle.getString("tipParamValue"), bundle.getString("colHdrDescription")};
    }

    class Model extends AbstractDDTableModel {
        Model(Object[] rows) {
            super(rows);
        }

        public int getColumnCount() {
            return 3;
        }

        public String getColumnName(int col) {
            // Indexes a fixed array of three keys, so a column outside 0 to 2 throws
            // ArrayIndexOutOfBoundsException.
            return bundle.getString(new String[] {"colHdrParamName", "colHdrParamValue", "colHdrDescription"}[col]);
        }

        public Object getValueAt(int row, int col) {
            WebProperty p = (WebProperty) data.get(row);
            // Column 0 is the Name attribute, column 1 the Value attribute, and every other index
            // the description.
            return col == 0 ? p.getAttributeValue("Name") : col == 1 ? p.getAttributeValue("Value") : p.getDescription(); // NOI18N
        }

        protected void setValueAt(String value, Object element, int col) {
            WebProperty p = (WebProperty) element;
            if (col == 0) {
                p.setAttributeValue("Name", value); // NOI18N
            } else if (col == 1) {
                p.setAttributeValue("Value", value); // NOI18N
            } else {
                p.setDescription(value);
            }
        }

        /**
         * Collects all errors. With rows named a, a and b, validating row 0 finds a match at index
         * 1 and returns one ERR_DUP_PARAM. A null or empty name gives ERR_PARAM_NAME.
         */
        public List isValueValid(Object element, int index) {
            Vector errors = new Vector();
            String name = ((WebProperty) element).getAttributeValue("Name"); // NOI18N
            if (name == null || name.length() == 0) {
                errors.add(bundle.getString("ERR_PARAM_NAME"));
            }
            for (int i = 0; i < data.size(); i++) {
                // Skips the row being checked, and a null name is never compared.
                if (i != index && name != null && name.equals(((WebProperty) data.get(i)).getAttributeValue("Name"))) { // NOI18N
                    errors.add(bundle.getString("ERR_DUP_PARAM"));
                }
            }
            return errors;
        }

        public boolean isEditValid(Object element, int index) {
            return true;
        }

        public String getModelName() {
            return bundle.getString("ParamModel_modelName");
        }

        public DDTableModelEditor getEditor() {
            // Each call builds a new editor carrying the paramType this editor was made with.
            return new ParamEditor(paramType);
        }

        public Object makeNewElement() {
            return new WebProperty();
        }
    }
}
