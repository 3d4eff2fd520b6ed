/*
 * Wraps the single required name string of a principal as a schema2beans bean. Its getter and
 * setter forward to BaseBean under NAME, and dump appends the bean label followed by "Name =
 * value".
 */
package com.meltatra.ias.tools.common.dd.ejb;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.Version;

/**
 * The principal that a bean runs as.
 */
public class Principal extends BaseBean {

    static Vector comparators = new Vector();

    public static final String NAME = "Name"; // NOI18N

    public Principal() {
        this(Common.USE_DEFAULT_VALUES);
    }

    public Principal(int options) {
        super(comparators, new Version(1, 0, 0));
        // TYPE_1 with TYPE_STRING declares exactly one name element, kept as a String.
        createProperty("name", NAME, Common.TYPE_1 | Common.TYPE_STRING, String.class);
    }

    public void setName(String value) {
        setValue(NAME, value);
    }

    public String getName() {
        return (String) getValue(NAME);
    }

    public void dump(StringBuffer str, String indent) {
        str.append(indent).append("Principal");
        str.append(indent).append("  ").append(NAME).append(" = ").append(getValue(NAME));
    }
}
