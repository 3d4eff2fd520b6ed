/*
 * Identifies one method of an enterprise bean. It holds the required bean name and method name, an
 * optional interface kind, an optional MethodParams bean for the parameter list, and an optional
 * description. ExcludeList holds these as its method list.
 */
package com.sun.forte4j.j2ee.lib.dd.ejb2.gen;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;

/**
 * The <code>method</code> element of the ejb-jar 2.0 deployment descriptor, as a schema2beans bean.
 */
public class Method extends BaseBean {

	/**
	 * Static comparator list shared by all instances and given to BaseBean.
	 */
	static Vector comparators = new Vector();

	public static final String DESCRIPTION = "Description";	// NOI18N
	public static final String EJB_NAME = "EjbName";	// NOI18N
	public static final String METHOD_INTF = "MethodIntf";	// NOI18N
	public static final String METHOD_NAME = "MethodName";	// NOI18N
	public static final String METHOD_PARAMS = "MethodParams";	// NOI18N

	public Method() {
		this(Common.USE_DEFAULT_VALUES);
	}

	public Method(int options) {
		super(comparators, new org.netbeans.modules.schema2beans.GenBeans.Version(1, 0, 8));
		this.createProperty("description", DESCRIPTION, Common.TYPE_0_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		// ejb-name and method-name are TYPE_1. method-intf and method-params are TYPE_0_1, so a
		// Method can name a method without stating its interface or its parameters.
		this.createProperty("ejb-name", EJB_NAME, Common.TYPE_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		this.createProperty("method-intf", METHOD_INTF, Common.TYPE_0_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		this.createProperty("method-name", METHOD_NAME, Common.TYPE_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		// Parameters form a nested MethodParams bean, not a string.
		this.createProperty("method-params", METHOD_PARAMS, Common.TYPE_0_1 | Common.TYPE_BEAN | Common.TYPE_KEY, MethodParams.class);
	}

	public void setEjbName(String value) {
		setValue(EJB_NAME, value);
	}

	public String getEjbName() {
		return (String) getValue(EJB_NAME);
	}

	/**
	 * The interface kind is stored as a plain string, and no value check is made.
	 */
	public void setMethodIntf(String value) {
		setValue(METHOD_INTF, value);
	}

	public String getMethodIntf() {
		return (String) getValue(METHOD_INTF);
	}

	public void setMethodName(String value) {
		setValue(METHOD_NAME, value);
	}

	public String getMethodName() {
		return (String) getValue(METHOD_NAME);
	}

	/**
	 * Stores the given MethodParams as the single parameters child.
	 */
	public void setMethodParams(MethodParams value) {
		setValue(METHOD_PARAMS, value);
	}

	public MethodParams getMethodParams() {
		return (MethodParams) getValue(METHOD_PARAMS);
	}

	/**
	 * Appends the indent once, followed by the DOM dump at depth 0.
	 */
	public void dump(StringBuffer str, String indent) {
		str.append(indent).append(dumpDomNode(0));
	}
}
