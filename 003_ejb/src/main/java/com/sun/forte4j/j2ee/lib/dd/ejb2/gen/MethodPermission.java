/*
 * Models one grant of method access: the roles allowed or an unchecked flag, plus the methods the
 * grant covers. Each value is a schema2beans property registered in the constructor. Every
 * accessor reaches its value through the base bean's named-value methods, using the constants
 * below as keys.
 */
package com.sun.forte4j.j2ee.lib.dd.ejb2.gen;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;

/**
 * The <code>method-permission</code> element of the ejb-jar 2.0 deployment descriptor, as a schema2beans bean.
 */
public class MethodPermission extends BaseBean {

	static Vector comparators = new Vector();

	/**
	 * Each constant is a bean property name. It must equal the second argument of the matching
	 * createProperty call, or the accessors would look up a property that does not exist.
	 */
	public static final String DESCRIPTION = "Description";	// NOI18N
	public static final String ROLE_NAME = "RoleName";	// NOI18N
	public static final String UNCHECKED = "Unchecked";	// NOI18N
	public static final String METHOD = "Method";	// NOI18N

	public MethodPermission() {
		this(Common.USE_DEFAULT_VALUES);
	}

	public MethodPermission(int options) {
		super(comparators, new org.netbeans.modules.schema2beans.GenBeans.Version(1, 0, 8));
		this.createProperty("description", DESCRIPTION, Common.TYPE_0_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		this.createProperty("role-name", ROLE_NAME, Common.TYPE_0_N | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		this.createProperty("unchecked", UNCHECKED, Common.TYPE_0_1 | Common.TYPE_BOOLEAN | Common.TYPE_KEY, Boolean.class);
		// One or more Method beans, following the descriptor's content model.
		this.createProperty("method", METHOD, Common.TYPE_1_N | Common.TYPE_BEAN | Common.TYPE_KEY, Method.class);
	}

	public void setRoleName(String[] value) {
		setValue(ROLE_NAME, value);
	}

	public String[] getRoleName() {
		return (String[]) getValues(ROLE_NAME);
	}

	/**
	 * Appends a single role to the list and returns the index that addValue reports.
	 */
	public int addRoleName(String value) {
		return addValue(ROLE_NAME, value);
	}

	/**
	 * Given false, this stores Boolean.FALSE rather than clearing the property.
	 */
	public void setUnchecked(boolean value) {
		setValue(UNCHECKED, Boolean.valueOf(value));
	}

	/**
	 * Returns false when the property was never set, since Boolean.TRUE.equals(null) is false.
	 */
	public boolean isUnchecked() {
		return Boolean.TRUE.equals(getValue(UNCHECKED));
	}

	public void setMethod(Method[] value) {
		setValue(METHOD, value);
	}

	public Method[] getMethod() {
		return (Method[]) getValues(METHOD);
	}

	public int addMethod(Method value) {
		return addValue(METHOD, value);
	}

	public void dump(StringBuffer str, String indent) {
		str.append(indent).append(dumpDomNode(0));
	}
}
