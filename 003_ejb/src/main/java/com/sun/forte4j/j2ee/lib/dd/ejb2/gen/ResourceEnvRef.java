/*
 * Describes one reference from a bean to an administered object looked up through its naming
 * environment, such as a JMS destination. It holds the lookup name, the object's Java type and an
 * optional description. It also serves as the EjbStandardData.ResourceEnvRef view of that element.
 * Each accessor forwards to the base bean by property name.
 */
package com.sun.forte4j.j2ee.lib.dd.ejb2.gen;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.j2ee.server.datamodel.EjbStandardData;

/**
 * The <code>resource-env-ref</code> element of the ejb-jar 2.0 deployment descriptor, as a schema2beans bean.
 */
public class ResourceEnvRef extends BaseBean implements EjbStandardData.ResourceEnvRef {

	static Vector comparators = new Vector();

	/**
	 * These strings key every setValue and getValue call. Each must match the bean name given to
	 * createProperty.
	 */
	public static final String DESCRIPTION = "Description";	// NOI18N
	public static final String RESOURCE_ENV_REF_NAME = "ResourceEnvRefName";	// NOI18N
	public static final String RESOURCE_ENV_REF_TYPE = "ResourceEnvRefType";	// NOI18N

	public ResourceEnvRef() {
		this(Common.USE_DEFAULT_VALUES);
	}

	public ResourceEnvRef(int options) {
		super(comparators, new org.netbeans.modules.schema2beans.GenBeans.Version(1, 0, 8));
		this.createProperty("description", DESCRIPTION, Common.TYPE_0_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		// Required name under which the bean looks the object up, relative to java:comp/env by the
		// standard.
		this.createProperty("resource-env-ref-name", RESOURCE_ENV_REF_NAME, Common.TYPE_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		// Required fully qualified Java type of the object, held as a plain string.
		this.createProperty("resource-env-ref-type", RESOURCE_ENV_REF_TYPE, Common.TYPE_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
	}

	public void setDescription(String value) {
		setValue(DESCRIPTION, value);
	}

	public String getDescription() {
		return (String) getValue(DESCRIPTION);
	}

	public void setResourceEnvRefName(String value) {
		setValue(RESOURCE_ENV_REF_NAME, value);
	}

	public String getResourceEnvRefName() {
		return (String) getValue(RESOURCE_ENV_REF_NAME);
	}

	public void setResourceEnvRefType(String value) {
		setValue(RESOURCE_ENV_REF_TYPE, value);
	}

	public String getResourceEnvRefType() {
		return (String) getValue(RESOURCE_ENV_REF_TYPE);
	}

	/**
	 * Writes the indent once, then the DOM dump of this node from depth zero.
	 */
	public void dump(StringBuffer str, String indent) {
		str.append(indent).append(dumpDomNode(0));
	}
}
