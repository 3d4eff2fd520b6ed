/*
 * Maps one CMP field, named once, to any number of column names stored as a TYPE_0_N list in
 * BaseBean. Columns can be read or replaced one at a time by index, or as a whole array. This
 * class has no add, remove or size methods for columns, so the list grows only through
 * setColumnName(String[]).
 */
package com.meltatra.ias.tools.common.dd.cmpmapping;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.Version;

/**
 * The columns of one CMP field.
 */
public class CmpFieldMapping extends BaseBean {

    /**
     * Shared by every instance and passed to BaseBean.
     */
    static Vector comparators = new Vector();

    public static final String FIELD_NAME = "FieldName"; // NOI18N
    public static final String COLUMN_NAME = "ColumnName"; // NOI18N

    public CmpFieldMapping() {
        this(Common.USE_DEFAULT_VALUES);
    }

    /**
     * options is not read; TYPE_0_N lets the column-name element repeat, or be missing entirely.
     */
    public CmpFieldMapping(int options) {
        super(comparators, new Version(1, 0, 0));
        createProperty("field-name", FIELD_NAME, Common.TYPE_1 | Common.TYPE_STRING, String.class);
        createProperty("column-name", COLUMN_NAME, Common.TYPE_0_N | Common.TYPE_STRING, String.class);
    }

    public void setFieldName(String value) {
        setValue(FIELD_NAME, value);
    }

    public String getFieldName() {
        return (String) getValue(FIELD_NAME);
    }

    /**
     * Replaces one column by position; use the array setter to change how many columns there are.
     */
    public void setColumnName(int index, String value) {
        setValue(COLUMN_NAME, index, value);
    }

    public String getColumnName(int index) {
        return (String) getValue(COLUMN_NAME, index);
    }

    public void setColumnName(String[] value) {
        setValue(COLUMN_NAME, value);
    }

    public String[] getColumnName() {
        return (String[]) getValues(COLUMN_NAME);
    }

    public void dump(StringBuffer str, String indent) {
        str.append(indent).append("CmpFieldMapping");
        str.append(indent).append("  ").append(FIELD_NAME).append(" = ").append(getValue(FIELD_NAME));
        // Each column prints with its position, for example ColumnName[0] and then ColumnName[1]
        // for two columns; none prints when the list is empty.
        for (int i = 0; i < size(COLUMN_NAME); i++) {
            str.append(indent).append("  ").append(COLUMN_NAME).append("[").append(i).append("] = ").append(getValue(COLUMN_NAME, i));
        }
    }
}
