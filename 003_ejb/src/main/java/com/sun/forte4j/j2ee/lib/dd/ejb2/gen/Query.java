/*
 * Represents one finder or select query: the method it binds to, the EJB QL text, and an optional
 * description and result-type mapping. The bound method is a nested QueryMethod bean. All four
 * values are schema2beans properties registered in the constructor and read or written by bean
 * name through the base class.
 */
package com.sun.forte4j.j2ee.lib.dd.ejb2.gen;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;

/**
 * The <code>query</code> element of the ejb-jar 2.0 deployment descriptor, as a schema2beans bean.
 */
public class Query extends BaseBean {

	/**
	 * Shared by every Query instance and handed to the base constructor.
	 */
	static Vector comparators = new Vector();

	public static final String DESCRIPTION = "Description";	// NOI18N
	public static final String QUERY_METHOD = "QueryMethod";	// NOI18N
	public static final String RESULT_TYPE_MAPPING = "ResultTypeMapping";	// NOI18N
	public static final String EJB_QL = "EjbQl";	// NOI18N

	public Query() {
		this(Common.USE_DEFAULT_VALUES);
	}

	public Query(int options) {
		super(comparators, new org.netbeans.modules.schema2beans.GenBeans.Version(1, 0, 8));
		this.createProperty("description", DESCRIPTION, Common.TYPE_0_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		// Exactly one nested QueryMethod; getQueryMethod casts the stored bean back to that class.
		this.createProperty("query-method", QUERY_METHOD, Common.TYPE_1 | Common.TYPE_BEAN | Common.TYPE_KEY, QueryMethod.class);
		// Optional. The ejb-jar standard allows Local or Remote here, but the setter stores
		// whatever string it is given.
		this.createProperty("result-type-mapping", RESULT_TYPE_MAPPING, Common.TYPE_0_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		// Required, and kept as the raw EJB QL string with no parsing in this class.
		this.createProperty("ejb-ql", EJB_QL, Common.TYPE_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
	}

	public void setDescription(String value) {
		setValue(DESCRIPTION, value);
	}

	public String getDescription() {
		return (String) getValue(DESCRIPTION);
	}

	public void setQueryMethod(QueryMethod value) {
		setValue(QUERY_METHOD, value);
	}

	public QueryMethod getQueryMethod() {
		return (QueryMethod) getValue(QUERY_METHOD);
	}

	public void setResultTypeMapping(String value) {
		setValue(RESULT_TYPE_MAPPING, value);
	}

	public String getResultTypeMapping() {
		return (String) getValue(RESULT_TYPE_MAPPING);
	}

	public void setEjbQl(String value) {
		setValue(EJB_QL, value);
	}

	public String getEjbQl() {
		return (String) getValue(EJB_QL);
	}

	/**
	 * Prefixes the indent once, then appends the DOM dump of this bean at depth zero.
	 */
	public void dump(StringBuffer str, String indent) {
		str.append(indent).append(dumpDomNode(0));
	}
}
