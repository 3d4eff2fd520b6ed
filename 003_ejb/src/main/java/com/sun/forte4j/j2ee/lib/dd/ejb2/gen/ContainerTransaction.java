/*
 * Holds the container-transaction element as a schema2beans bean. It ties one or more method
 * elements to a single required transaction attribute, with an optional description. Methods can
 * be replaced as a whole with setMethod or appended one at a time with addMethod.
 */
package com.sun.forte4j.j2ee.lib.dd.ejb2.gen;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;

/**
 * The <code>container-transaction</code> element of the ejb-jar 2.0 deployment descriptor, as a schema2beans bean.
 */
public class ContainerTransaction extends BaseBean {

	/**
	 * One vector is shared by every instance and handed to the BaseBean constructor.
	 */
	static Vector comparators = new Vector();

	public static final String DESCRIPTION = "Description";	// NOI18N
	public static final String METHOD = "Method";	// NOI18N
	public static final String TRANS_ATTRIBUTE = "TransAttribute";	// NOI18N

	public ContainerTransaction() {
		this(Common.USE_DEFAULT_VALUES);
	}

	public ContainerTransaction(int options) {
		super(comparators, new org.netbeans.modules.schema2beans.GenBeans.Version(1, 0, 8));
		this.createProperty("description", DESCRIPTION, Common.TYPE_0_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		// TYPE_1_N means at least one method element, kept as an array; the transaction attribute
		// is a single required string.
		this.createProperty("method", METHOD, Common.TYPE_1_N | Common.TYPE_BEAN | Common.TYPE_KEY, Method.class);
		this.createProperty("trans-attribute", TRANS_ATTRIBUTE, Common.TYPE_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
	}

	public void setMethod(Method[] value) {
		setValue(METHOD, value);
	}

	public Method[] getMethod() {
		return (Method[]) getValues(METHOD);
	}

	/**
	 * Appends one method to the existing ones and returns addValue's result unchanged.
	 */
	public int addMethod(Method value) {
		return addValue(METHOD, value);
	}

	public void setTransAttribute(String value) {
		setValue(TRANS_ATTRIBUTE, value);
	}

	public String getTransAttribute() {
		return (String) getValue(TRANS_ATTRIBUTE);
	}

	/**
	 * Appends the indent followed by the DOM dump of this element, starting at depth 0.
	 */
	public void dump(StringBuffer str, String indent) {
		str.append(indent).append(dumpDomNode(0));
	}
}
