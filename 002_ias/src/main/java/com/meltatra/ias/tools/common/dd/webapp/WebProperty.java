/*
 * Wraps a schema2beans bean with one optional string element, description, registered under the
 * key DESCRIPTION. The setter and getter both reach it through that key, and dump writes its value
 * into the given buffer.
 */
package com.meltatra.ias.tools.common.dd.webapp;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.Version;

/**
 * A named property with its value and description.
 */
public class WebProperty extends BaseBean {

    /**
     * Shared by every instance and handed to the base bean in each constructor.
     */
    static Vector comparators = new Vector();

    public static final String DESCRIPTION = "Description"; // NOI18N

    public WebProperty() {
        this(Common.USE_DEFAULT_VALUES);
    }

    public WebProperty(int options) {
        super(comparators, new Version(1, 0, 0));
        // Maps the XML element name "description" to the key DESCRIPTION; TYPE_0_1 allows zero or
        // one occurrence of the element.
        createProperty("description", DESCRIPTION, Common.TYPE_0_1 | Common.TYPE_STRING, String.class);
    }

    public void setDescription(String value) {
        setValue(DESCRIPTION, value);
    }

    public String getDescription() {
        return (String) getValue(DESCRIPTION);
    }

    public void dump(StringBuffer str, String indent) {
        str.append(indent).append("WebProperty");
        str.append(indent).append("  ").append(DESCRIPTION).append(" = ").append(getValue(DESCRIPTION));
    }
}
