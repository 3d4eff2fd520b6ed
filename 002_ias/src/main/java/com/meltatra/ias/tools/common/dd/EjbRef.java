/*
 * Stores an EJB reference name, required once, and an optional JNDI name as a schema2beans bean
 * bound to the ejb-ref-name and jndi-name elements. The accessors go through BaseBean's store by
 * the constant keys.
 */
package com.meltatra.ias.tools.common.dd;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.Version;

/**
 * An EJB reference of a server descriptor: its name and the JNDI name it is bound to.
 */
public class EjbRef extends BaseBean {

    static Vector comparators = new Vector();

    public static final String EJB_REF_NAME = "EjbRefName"; // NOI18N
    public static final String JNDI_NAME = "JndiName"; // NOI18N

    public EjbRef() {
        this(Common.USE_DEFAULT_VALUES);
    }

    /**
     * options is not read; TYPE_1 marks a value that must appear once, and TYPE_0_1 marks one that
     * may be absent.
     */
    public EjbRef(int options) {
        super(comparators, new Version(1, 0, 0));
        createProperty("ejb-ref-name", EJB_REF_NAME, Common.TYPE_1 | Common.TYPE_STRING, String.class);
        createProperty("jndi-name", JNDI_NAME, Common.TYPE_0_1 | Common.TYPE_STRING, String.class);
    }

    public void setEjbRefName(String value) {
        setValue(EJB_REF_NAME, value);
    }

    public String getEjbRefName() {
        return (String) getValue(EJB_REF_NAME);
    }

    public void setJndiName(String value) {
        setValue(JNDI_NAME, value);
    }

    public String getJndiName() {
        return (String) getValue(JNDI_NAME);
    }

    /**
     * Appends the class name and then each property as key = value, each entry prefixed by indent
     * with no newline; an unset JNDI name prints as null.
     */
    public void dump(StringBuffer str, String indent) {
        str.append(indent).append("EjbRef");
        str.append(indent).append("  ").append(EJB_REF_NAME).append(" = ").append(getValue(EJB_REF_NAME));
        str.append(indent).append("  ").append(JNDI_NAME).append(" = ").append(getValue(JNDI_NAME));
    }
}
