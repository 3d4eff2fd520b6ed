/*
 * Holds the ordered parameter type names that pick out one method overload. It is a schema2beans
 * node whose single string list is registered in the constructor, then replaced or read whole
 * through the two array accessors.
 */
package com.sun.forte4j.j2ee.lib.dd.ejb2.gen;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.j2ee.server.datamodel.EjbStandardData;

/**
 * The <code>method-params</code> element of the ejb-jar 2.0 deployment descriptor, as a schema2beans bean.
 */
public class MethodParams extends BaseBean implements EjbStandardData.MethodParams {

	/**
	 * One list shared by all instances of this class and passed to each one's base constructor.
	 */
	static Vector comparators = new Vector();

	public static final String METHOD_PARAM = "MethodParam";	// NOI18N

	public MethodParams() {
		this(Common.USE_DEFAULT_VALUES);
	}

	public MethodParams(int options) {
		super(comparators, new org.netbeans.modules.schema2beans.GenBeans.Version(1, 0, 8));
		// Zero or more strings under METHOD_PARAM. Per the ejb-jar standard, an empty list denotes
		// the no-argument overload.
		this.createProperty("method-param", METHOD_PARAM, Common.TYPE_0_N | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
	}

	public void setMethodParam(String[] value) {
		setValue(METHOD_PARAM, value);
	}

	public String[] getMethodParam() {
		return (String[]) getValues(METHOD_PARAM);
	}

	/**
	 * The indent is written once, before the whole DOM dump, so only the first line of it is
	 * indented.
	 */
	public void dump(StringBuffer str, String indent) {
		str.append(indent).append(dumpDomNode(0));
	}
}
