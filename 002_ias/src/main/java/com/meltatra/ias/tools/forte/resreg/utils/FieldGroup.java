/*
 * Maps a field-group element of a wizard description to a schema2beans bean that holds an optional
 * name and any number of Field children. The constructor registers both properties with the
 * BaseBean store, and the getters and the setter read and write that store by the property names.
 */
package com.meltatra.ias.tools.forte.resreg.utils;

import java.util.Vector;

import org.netbeans.modules.schema2beans.AttrProp;
import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.Version;

/**
 * A group of the fields that a step of a resource wizard shows.
 */
public class FieldGroup extends BaseBean {

    static Vector comparators = new Vector();

    public static final String NAME = "Name"; // NOI18N
    public static final String FIELD = "Field"; // NOI18N

    public FieldGroup() {
        this(Common.USE_DEFAULT_VALUES);
    }

    public FieldGroup(int options) {
        super(comparators, new Version(1, 0, 0));
        createProperty("name", NAME, Common.TYPE_0_1 | Common.TYPE_STRING, String.class);
        createProperty("field", FIELD, Common.TYPE_0_N | Common.TYPE_BEAN, Field.class);
    }

    public void setName(String value) {
        setValue(NAME, value);
    }

    public String getName() {
        return (String) getValue(NAME);
    }

    /**
     * FieldHelper walks this array by index to find a field by name or to list the names still
     * unused.
     */
    public Field[] getField() {
        return (Field[]) getValues(FIELD);
    }

    public void dump(StringBuffer str, String indent) {
        str.append(indent).append("FieldGroup");
        // No line break is appended, so the indent alone parts the header from the name.
        str.append(indent).append("  ").append(NAME).append(" = ").append(getValue(NAME));
    }
}
