/*
 * Names, by JNDI name, the connection factory that a message-driven bean uses, optionally with a
 * nested default-principal bean. The two properties are registered in the constructor and reached
 * by key through the accessors; dump recurses into the principal with two more spaces of indent.
 */
package com.meltatra.ias.tools.common.dd.ejb;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.Version;

/**
 * The JMS connection factory of a message-driven bean and the principal it signs on with.
 */
public class MdbConnectionFactory extends BaseBean {

    static Vector comparators = new Vector();

    public static final String JNDI_NAME = "JndiName"; // NOI18N
    public static final String DEFAULT_RESOURCE_PRINCIPAL = "DefaultResourcePrincipal"; // NOI18N

    public MdbConnectionFactory() {
        this(Common.USE_DEFAULT_VALUES);
    }

    public MdbConnectionFactory(int options) {
        super(comparators, new Version(1, 0, 0));
        // TYPE_1 makes jndi-name required and single; the constructor does not fill it, so
        // setJndiName must be called before the value is present.
        createProperty("jndi-name", JNDI_NAME, Common.TYPE_1 | Common.TYPE_STRING, String.class);
        createProperty("default-resource-principal", DEFAULT_RESOURCE_PRINCIPAL, Common.TYPE_0_1 | Common.TYPE_BEAN, com.meltatra.ias.tools.common.dd.DefaultResourcePrincipal.class);
    }

    public void setJndiName(String value) {
        setValue(JNDI_NAME, value);
    }

    public String getJndiName() {
        return (String) getValue(JNDI_NAME);
    }

    public void setDefaultResourcePrincipal(com.meltatra.ias.tools.common.dd.DefaultResourcePrincipal value) {
        setValue(DEFAULT_RESOURCE_PRINCIPAL, value);
    }

    public com.meltatra.ias.tools.common.dd.DefaultResourcePrincipal getDefaultResourcePrincipal() {
        return (com.meltatra.ias.tools.common.dd.DefaultResourcePrincipal) getValue(DEFAULT_RESOURCE_PRINCIPAL);
    }

    public void dump(StringBuffer str, String indent) {
        str.append(indent).append("MdbConnectionFactory");
        str.append(indent).append("  ").append(JNDI_NAME).append(" = ").append(getValue(JNDI_NAME));
        // The principal is optional and dumped only when set; without the null check, the cast and
        // the dump call would throw on an absent bean.
        if (getValue(DEFAULT_RESOURCE_PRINCIPAL) != null) {
            ((BaseBean) getValue(DEFAULT_RESOURCE_PRINCIPAL)).dump(str, indent + "  ");
        }
    }
}
