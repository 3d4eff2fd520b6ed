/*
 * Describes one reference from a bean to a resource manager connection factory. It holds the
 * lookup name, the factory type and who signs on to the resource, plus an optional sharing scope
 * and description. It also serves as the EjbStandardData.ResourceRef view of that element. Each
 * accessor reads or writes one schema2beans property registered in the constructor under the
 * constants below.
 */
package com.sun.forte4j.j2ee.lib.dd.ejb2.gen;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.j2ee.server.datamodel.EjbStandardData;

/**
 * The <code>resource-ref</code> element of the ejb-jar 2.0 deployment descriptor, as a schema2beans bean.
 */
public class ResourceRef extends BaseBean implements EjbStandardData.ResourceRef {

	static Vector comparators = new Vector();

	/**
	 * Bean property names used as keys by the accessors. Each must equal the second argument of
	 * its createProperty call.
	 */
	public static final String DESCRIPTION = "Description";	// NOI18N
	public static final String RES_REF_NAME = "ResRefName";	// NOI18N
	public static final String RES_TYPE = "ResType";	// NOI18N
	public static final String RES_AUTH = "ResAuth";	// NOI18N
	public static final String RES_SHARING_SCOPE = "ResSharingScope";	// NOI18N

	public ResourceRef() {
		this(Common.USE_DEFAULT_VALUES);
	}

	public ResourceRef(int options) {
		super(comparators, new org.netbeans.modules.schema2beans.GenBeans.Version(1, 0, 8));
		this.createProperty("description", DESCRIPTION, Common.TYPE_0_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		this.createProperty("res-ref-name", RES_REF_NAME, Common.TYPE_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		// Required fully qualified type of the connection factory, for example
		// javax.sql.DataSource.
		this.createProperty("res-type", RES_TYPE, Common.TYPE_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		// Required. Per the ejb-jar standard it is Application or Container, saying whether the
		// bean code or the container signs on to the resource manager.
		this.createProperty("res-auth", RES_AUTH, Common.TYPE_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		// Optional. The standard allows Shareable or Unshareable and treats an absent value as
		// Shareable.
		this.createProperty("res-sharing-scope", RES_SHARING_SCOPE, Common.TYPE_0_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
	}

	public void setDescription(String value) {
		setValue(DESCRIPTION, value);
	}

	public String getDescription() {
		return (String) getValue(DESCRIPTION);
	}

	public void setResRefName(String value) {
		setValue(RES_REF_NAME, value);
	}

	public String getResRefName() {
		return (String) getValue(RES_REF_NAME);
	}

	public void setResType(String value) {
		setValue(RES_TYPE, value);
	}

	public String getResType() {
		return (String) getValue(RES_TYPE);
	}

	/**
	 * Stores the string as given, without checking it against Application or Container.
	 */
	public void setResAuth(String value) {
		setValue(RES_AUTH, value);
	}

	public String getResAuth() {
		return (String) getValue(RES_AUTH);
	}

	public void setResSharingScope(String value) {
		setValue(RES_SHARING_SCOPE, value);
	}

	public String getResSharingScope() {
		return (String) getValue(RES_SHARING_SCOPE);
	}

	public void dump(StringBuffer str, String indent) {
		str.append(indent).append(dumpDomNode(0));
	}
}
