/*
 * Stores a resource reference name, required once, an optional JNDI name and an optional nested
 * DefaultResourcePrincipal as one schema2beans bean. The string accessors and the principal
 * accessors all use BaseBean's store under the constant keys. dump descends into the principal
 * when one is set.
 */
package com.meltatra.ias.tools.common.dd;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.Version;

/**
 * A resource reference of a server descriptor: its name, the JNDI name it is bound to and the principal it signs on with.
 */
public class ResourceRef extends BaseBean {

    static Vector comparators = new Vector();

    public static final String RES_REF_NAME = "ResRefName"; // NOI18N
    public static final String JNDI_NAME = "JndiName"; // NOI18N
    public static final String DEFAULT_RESOURCE_PRINCIPAL = "DefaultResourcePrincipal"; // NOI18N

    public ResourceRef() {
        this(Common.USE_DEFAULT_VALUES);
    }

    /**
     * options is not read; registering the principal with TYPE_BEAN and its class makes the
     * default-resource-principal element a nested bean rather than a string.
     */
    public ResourceRef(int options) {
        super(comparators, new Version(1, 0, 0));
        createProperty("res-ref-name", RES_REF_NAME, Common.TYPE_1 | Common.TYPE_STRING, String.class);
        createProperty("jndi-name", JNDI_NAME, Common.TYPE_0_1 | Common.TYPE_STRING, String.class);
        createProperty("default-resource-principal", DEFAULT_RESOURCE_PRINCIPAL, Common.TYPE_0_1 | Common.TYPE_BEAN, DefaultResourcePrincipal.class);
    }

    public void setResRefName(String value) {
        setValue(RES_REF_NAME, value);
    }

    public String getResRefName() {
        return (String) getValue(RES_REF_NAME);
    }

    public void setJndiName(String value) {
        setValue(JNDI_NAME, value);
    }

    public String getJndiName() {
        return (String) getValue(JNDI_NAME);
    }

    /**
     * The principal is held as its own bean; getDefaultResourcePrincipal returns that bean, cast
     * from the stored value.
     */
    public void setDefaultResourcePrincipal(DefaultResourcePrincipal value) {
        setValue(DEFAULT_RESOURCE_PRINCIPAL, value);
    }

    public DefaultResourcePrincipal getDefaultResourcePrincipal() {
        return (DefaultResourcePrincipal) getValue(DEFAULT_RESOURCE_PRINCIPAL);
    }

    public void dump(StringBuffer str, String indent) {
        str.append(indent).append("ResourceRef");
        str.append(indent).append("  ").append(RES_REF_NAME).append(" = ").append(getValue(RES_REF_NAME));
        str.append(indent).append("  ").append(JNDI_NAME).append(" = ").append(getValue(JNDI_NAME));
        // The principal is dumped only when present, with two more spaces of indent, so a
        // reference without one prints just its two strings.
        if (getValue(DEFAULT_RESOURCE_PRINCIPAL) != null) {
            ((BaseBean) getValue(DEFAULT_RESOURCE_PRINCIPAL)).dump(str, indent + "  ");
        }
    }
}
