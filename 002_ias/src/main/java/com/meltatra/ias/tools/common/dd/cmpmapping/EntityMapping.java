/*
 * Holds one bean's mapping as a schema2beans node: a single ejb-name string, a single table-name
 * string and any number of nested CmpFieldMapping children. The constructor registers these three
 * properties with BaseBean, and every accessor below reads or writes BaseBean's value store
 * through the matching name constant, so each constant and its createProperty call must stay in
 * step. The node has no XML document of its own; it is reached through a SunCmpMapping, which in
 * turn sits under the SunCmpMappings root.
 */
package com.meltatra.ias.tools.common.dd.cmpmapping;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.Version;

/**
 * The mapping of one CMP bean: its table and the columns of its fields.
 */
public class EntityMapping extends BaseBean {

    /**
     * Shared by every EntityMapping instance and handed to BaseBean at construction; nothing in
     * this class adds to it.
     */
    static Vector comparators = new Vector();

    public static final String EJB_NAME = "EjbName"; // NOI18N
    public static final String TABLE_NAME = "TableName"; // NOI18N
    public static final String CMP_FIELD_MAPPING = "CmpFieldMapping"; // NOI18N

    public EntityMapping() {
        this(Common.USE_DEFAULT_VALUES);
    }

    /**
     * The options argument is not read; the three properties are registered the same way whatever
     * is passed.
     */
    public EntityMapping(int options) {
        super(comparators, new Version(1, 0, 0));
        createProperty("ejb-name", EJB_NAME, Common.TYPE_1 | Common.TYPE_STRING, String.class);
        createProperty("table-name", TABLE_NAME, Common.TYPE_1 | Common.TYPE_STRING, String.class);
        // TYPE_0_N lets this element repeat, which is why it alone has indexed, array and add
        // accessors.
        createProperty("cmp-field-mapping", CMP_FIELD_MAPPING, Common.TYPE_0_N | Common.TYPE_BEAN, CmpFieldMapping.class);
    }

    public void setEjbName(String value) {
        setValue(EJB_NAME, value);
    }

    public String getEjbName() {
        return (String) getValue(EJB_NAME);
    }

    public void setTableName(String value) {
        setValue(TABLE_NAME, value);
    }

    public String getTableName() {
        return (String) getValue(TABLE_NAME);
    }

    /**
     * Writes the entry at an existing position; addCmpFieldMapping appends at the end instead.
     */
    public void setCmpFieldMapping(int index, CmpFieldMapping value) {
        setValue(CMP_FIELD_MAPPING, index, value);
    }

    public CmpFieldMapping getCmpFieldMapping(int index) {
        return (CmpFieldMapping) getValue(CMP_FIELD_MAPPING, index);
    }

    public void setCmpFieldMapping(CmpFieldMapping[] value) {
        setValue(CMP_FIELD_MAPPING, value);
    }

    public CmpFieldMapping[] getCmpFieldMapping() {
        return (CmpFieldMapping[]) getValues(CMP_FIELD_MAPPING);
    }

    /**
     * Appends after the last field mapping and returns the int that addValue reports for the new
     * entry.
     */
    public int addCmpFieldMapping(CmpFieldMapping value) {
        return addValue(CMP_FIELD_MAPPING, value);
    }

    public void dump(StringBuffer str, String indent) {
        str.append(indent).append("EntityMapping");
        str.append(indent).append("  ").append(EJB_NAME).append(" = ").append(getValue(EJB_NAME));
        str.append(indent).append("  ").append(TABLE_NAME).append(" = ").append(getValue(TABLE_NAME));
        // Each child dumps itself with two more spaces of indent, so nesting depth shows as indent
        // width.
        for (int i = 0; i < size(CMP_FIELD_MAPPING); i++) {
            ((BaseBean) getValue(CMP_FIELD_MAPPING, i)).dump(str, indent + "  ");
        }
    }
}
