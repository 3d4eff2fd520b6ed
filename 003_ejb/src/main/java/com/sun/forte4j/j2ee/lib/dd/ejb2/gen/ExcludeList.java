/*
 * Represents an exclude list: one or more Method beans and an optional description. This class
 * offers only whole-array access to the method list.
 */
package com.sun.forte4j.j2ee.lib.dd.ejb2.gen;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;

/**
 * The <code>exclude-list</code> element of the ejb-jar 2.0 deployment descriptor, as a schema2beans bean.
 */
public class ExcludeList extends BaseBean {

	/**
	 * Static comparator list shared by all instances and given to BaseBean.
	 */
	static Vector comparators = new Vector();

	public static final String DESCRIPTION = "Description";	// NOI18N
	public static final String METHOD = "Method";	// NOI18N

	public ExcludeList() {
		this(Common.USE_DEFAULT_VALUES);
	}

	public ExcludeList(int options) {
		super(comparators, new org.netbeans.modules.schema2beans.GenBeans.Version(1, 0, 8));
		this.createProperty("description", DESCRIPTION, Common.TYPE_0_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		// TYPE_1_N means at least one Method entry is expected. The Method type is the class of
		// that name in this package.
		this.createProperty("method", METHOD, Common.TYPE_1_N | Common.TYPE_BEAN | Common.TYPE_KEY, Method.class);
	}

	/**
	 * Replaces the whole method list with the array's entries.
	 */
	public void setMethod(Method[] value) {
		setValue(METHOD, value);
	}

	public Method[] getMethod() {
		return (Method[]) getValues(METHOD);
	}

	public void dump(StringBuffer str, String indent) {
		str.append(indent).append(dumpDomNode(0));
	}
}
