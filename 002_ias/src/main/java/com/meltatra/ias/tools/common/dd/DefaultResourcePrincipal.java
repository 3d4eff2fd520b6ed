/*
 * Stores a name, required once, and an optional password as a schema2beans bean. Each accessor
 * reads or writes BaseBean's property store under its constant key.
 */
package com.meltatra.ias.tools.common.dd;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.Version;

/**
 * The user name and password with which a resource is signed on to.
 */
public class DefaultResourcePrincipal extends BaseBean {

    /**
     * Shared by every instance and passed to BaseBean; the code here never adds to it.
     */
    static Vector comparators = new Vector();

    public static final String NAME = "Name"; // NOI18N
    public static final String PASSWORD = "Password"; // NOI18N

    public DefaultResourcePrincipal() {
        this(Common.USE_DEFAULT_VALUES);
    }

    /**
     * options is not read. Each createProperty call gives the XML element name first and then the
     * key the accessors use.
     */
    public DefaultResourcePrincipal(int options) {
        super(comparators, new Version(1, 0, 0));
        createProperty("name", NAME, Common.TYPE_1 | Common.TYPE_STRING, String.class);
        createProperty("password", PASSWORD, Common.TYPE_0_1 | Common.TYPE_STRING, String.class);
    }

    public void setName(String value) {
        setValue(NAME, value);
    }

    public String getName() {
        return (String) getValue(NAME);
    }

    public void setPassword(String value) {
        setValue(PASSWORD, value);
    }

    public String getPassword() {
        return (String) getValue(PASSWORD);
    }

    /**
     * Each entry starts with indent and no newline is added, so any line breaks must come from
     * indent; an unset password prints as null.
     */
    public void dump(StringBuffer str, String indent) {
        str.append(indent).append("DefaultResourcePrincipal");
        str.append(indent).append("  ").append(NAME).append(" = ").append(getValue(NAME));
        str.append(indent).append("  ").append(PASSWORD).append(" = ").append(getValue(PASSWORD));
    }
}
