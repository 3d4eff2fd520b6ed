/*
 * Represents one property element of a resource: an optional description child, with the element's
 * name and value attributes declared by whichever parent registers it. Its dump therefore prints
 * only the description.
 */
package com.meltatra.ias.tools.common.dd.datasource;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.Version;

/**
 * A property of a resource in a resources file: its name and value.
 */
public class Otherproperty extends BaseBean {

    static Vector comparators = new Vector();

    public static final String DESCRIPTION = "Description"; // NOI18N

    public Otherproperty() {
        this(Common.USE_DEFAULT_VALUES);
    }

    /**
     * Registers just the description; this class has no list properties and no graph manager of
     * its own.
     */
    public Otherproperty(int options) {
        super(comparators, new Version(1, 0, 0));
        createProperty("description", DESCRIPTION, Common.TYPE_0_1 | Common.TYPE_STRING, String.class);
    }

    public void setDescription(String value) {
        setValue(DESCRIPTION, value);
    }

    public String getDescription() {
        return (String) getValue(DESCRIPTION);
    }

    public void dump(StringBuffer str, String indent) {
        str.append(indent).append("Otherproperty");
        // name and value are not printed here, because they are not properties of this bean.
        str.append(indent).append("  ").append(DESCRIPTION).append(" = ").append(getValue(DESCRIPTION));
    }
}
