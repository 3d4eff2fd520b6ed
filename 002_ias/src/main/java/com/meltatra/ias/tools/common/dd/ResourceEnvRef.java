/*
 * Stores a resource environment reference name, required once, and an optional JNDI name as a
 * schema2beans bean bound to the resource-env-ref-name and jndi-name elements. The accessors go
 * through BaseBean's store by the constant keys.
 */
package com.meltatra.ias.tools.common.dd;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.Version;

/**
 * A resource environment reference of a server descriptor: its name and the JNDI name it is bound to.
 */
public class ResourceEnvRef extends BaseBean {

    static Vector comparators = new Vector();

    public static final String RESOURCE_ENV_REF_NAME = "ResourceEnvRefName"; // NOI18N
    public static final String JNDI_NAME = "JndiName"; // NOI18N

    public ResourceEnvRef() {
        this(Common.USE_DEFAULT_VALUES);
    }

    /**
     * options is not read; the JNDI name is TYPE_0_1, so a reference may be read without one.
     */
    public ResourceEnvRef(int options) {
        super(comparators, new Version(1, 0, 0));
        createProperty("resource-env-ref-name", RESOURCE_ENV_REF_NAME, Common.TYPE_1 | Common.TYPE_STRING, String.class);
        createProperty("jndi-name", JNDI_NAME, Common.TYPE_0_1 | Common.TYPE_STRING, String.class);
    }

    public void setResourceEnvRefName(String value) {
        setValue(RESOURCE_ENV_REF_NAME, value);
    }

    public String getResourceEnvRefName() {
        return (String) getValue(RESOURCE_ENV_REF_NAME);
    }

    public void setJndiName(String value) {
        setValue(JNDI_NAME, value);
    }

    public String getJndiName() {
        return (String) getValue(JNDI_NAME);
    }

    /**
     * Appends the class name and then key = value for both properties; an unset value prints as
     * null, and no newline is added beyond what indent holds.
     */
    public void dump(StringBuffer str, String indent) {
        str.append(indent).append("ResourceEnvRef");
        str.append(indent).append("  ").append(RESOURCE_ENV_REF_NAME).append(" = ").append(getValue(RESOURCE_ENV_REF_NAME));
        str.append(indent).append("  ").append(JNDI_NAME).append(" = ").append(getValue(JNDI_NAME));
    }
}
