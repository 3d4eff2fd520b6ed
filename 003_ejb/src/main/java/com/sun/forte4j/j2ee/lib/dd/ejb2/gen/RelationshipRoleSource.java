/*
 * Identifies, by ejb-name, the bean that plays one role in a relationship, with an optional
 * description.
 */
package com.sun.forte4j.j2ee.lib.dd.ejb2.gen;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;

/**
 * The <code>relationship-role-source</code> element of the ejb-jar 2.0 deployment descriptor, as a schema2beans bean.
 */
public class RelationshipRoleSource extends BaseBean {

	/**
	 * Shared by all instances of this class and passed to the base constructor.
	 */
	static Vector comparators = new Vector();

	public static final String DESCRIPTION = "Description";	// NOI18N
	public static final String EJB_NAME = "EjbName";	// NOI18N

	public RelationshipRoleSource() {
		this(Common.USE_DEFAULT_VALUES);
	}

	public RelationshipRoleSource(int options) {
		super(comparators, new org.netbeans.modules.schema2beans.GenBeans.Version(1, 0, 8));
		this.createProperty("description", DESCRIPTION, Common.TYPE_0_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		// Required. The value is stored as given; per the ejb-jar standard it names an entity bean
		// declared in the same descriptor.
		this.createProperty("ejb-name", EJB_NAME, Common.TYPE_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
	}

	public void setEjbName(String value) {
		setValue(EJB_NAME, value);
	}

	public String getEjbName() {
		return (String) getValue(EJB_NAME);
	}

	/**
	 * The indent is applied once, before the whole DOM dump.
	 */
	public void dump(StringBuffer str, String indent) {
		str.append(indent).append(dumpDomNode(0));
	}
}
