package com.sun.forte4j.j2ee.lib.dd.ejb2.gen;

import java.util.Vector;

import org.netbeans.modules.schema2beans.AttrProp;
import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.Version;

/**
 * A CMP field of an entity bean in the ejb-jar descriptor.
 */
public class CmpField extends BaseBean {

    static Vector comparators = new Vector();

    public static final String FIELD_NAME = "FieldName"; // NOI18N

    public CmpField() {
        this(Common.USE_DEFAULT_VALUES);
    }

    public CmpField(int options) {
        super(comparators, new Version(1, 0, 0));
        createProperty("field-name", FIELD_NAME, Common.TYPE_0_1 | Common.TYPE_STRING, String.class);
    }

    public void setFieldName(String value) {
        setValue(FIELD_NAME, value);
    }

    public String getFieldName() {
        return (String) getValue(FIELD_NAME);
    }

    public void dump(StringBuffer str, String indent) {
        str.append(indent).append("CmpField");
        str.append(indent).append("  ").append(FIELD_NAME).append(" = ").append(getValue(FIELD_NAME));
    }
}
