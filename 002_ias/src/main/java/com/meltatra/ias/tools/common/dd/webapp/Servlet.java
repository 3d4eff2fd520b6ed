/*
 * Holds a servlet's required name and optional principal name as two strings, with accessors that
 * forward to BaseBean and a dump that appends each one as "Name = value".
 */
package com.meltatra.ias.tools.common.dd.webapp;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.Version;

/**
 * A servlet of a web module and the principal it runs as.
 */
public class Servlet extends BaseBean {

    static Vector comparators = new Vector();

    public static final String SERVLET_NAME = "ServletName"; // NOI18N
    public static final String PRINCIPAL_NAME = "PrincipalName"; // NOI18N

    public Servlet() {
        this(Common.USE_DEFAULT_VALUES);
    }

    public Servlet(int options) {
        super(comparators, new Version(1, 0, 0));
        // servlet-name is TYPE_1, one required occurrence, while principal-name is TYPE_0_1 and
        // may be absent, in which case dump shows PrincipalName = null.
        createProperty("servlet-name", SERVLET_NAME, Common.TYPE_1 | Common.TYPE_STRING, String.class);
        createProperty("principal-name", PRINCIPAL_NAME, Common.TYPE_0_1 | Common.TYPE_STRING, String.class);
    }

    public void setServletName(String value) {
        setValue(SERVLET_NAME, value);
    }

    public String getServletName() {
        return (String) getValue(SERVLET_NAME);
    }

    public void setPrincipalName(String value) {
        setValue(PRINCIPAL_NAME, value);
    }

    public String getPrincipalName() {
        return (String) getValue(PRINCIPAL_NAME);
    }

    public void dump(StringBuffer str, String indent) {
        str.append(indent).append("Servlet");
        str.append(indent).append("  ").append(SERVLET_NAME).append(" = ").append(getValue(SERVLET_NAME));
        str.append(indent).append("  ").append(PRINCIPAL_NAME).append(" = ").append(getValue(PRINCIPAL_NAME));
    }
}
