/*
 * Represents one relation between entity beans: an optional description, an optional relation
 * name, and a list of one or more relationship roles, each an EjbRelationshipRole bean. The roles
 * can be read whole, read by index, or replaced as a whole array. The description goes through
 * BaseBean's generic getValue and setValue with DESCRIPTION.
 */
package com.sun.forte4j.j2ee.lib.dd.ejb2.gen;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;

/**
 * The <code>ejb-relation</code> element of the ejb-jar 2.0 deployment descriptor, as a schema2beans bean.
 */
public class EjbRelation extends BaseBean {

	/**
	 * Static comparator list shared by all instances and given to BaseBean.
	 */
	static Vector comparators = new Vector();

	public static final String DESCRIPTION = "Description";	// NOI18N
	public static final String EJB_RELATION_NAME = "EjbRelationName";	// NOI18N
	public static final String EJB_RELATIONSHIP_ROLE = "EjbRelationshipRole";	// NOI18N

	public EjbRelation() {
		this(Common.USE_DEFAULT_VALUES);
	}

	public EjbRelation(int options) {
		super(comparators, new org.netbeans.modules.schema2beans.GenBeans.Version(1, 0, 8));
		this.createProperty("description", DESCRIPTION, Common.TYPE_0_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		this.createProperty("ejb-relation-name", EJB_RELATION_NAME, Common.TYPE_0_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		// TYPE_1_N means at least one role is expected. TYPE_BEAN makes each entry an
		// EjbRelationshipRole object rather than a string.
		this.createProperty("ejb-relationship-role", EJB_RELATIONSHIP_ROLE, Common.TYPE_1_N | Common.TYPE_BEAN | Common.TYPE_KEY, EjbRelationshipRole.class);
	}

	public void setEjbRelationName(String value) {
		setValue(EJB_RELATION_NAME, value);
	}

	public String getEjbRelationName() {
		return (String) getValue(EJB_RELATION_NAME);
	}

	/**
	 * The index is zero-based. For example, index 1 selects the second role registered in the
	 * list.
	 */
	public EjbRelationshipRole getEjbRelationshipRole(int index) {
		return (EjbRelationshipRole) getValue(EJB_RELATIONSHIP_ROLE, index);
	}

	/**
	 * Replaces the whole role list with the entries of the array.
	 */
	public void setEjbRelationshipRole(EjbRelationshipRole[] value) {
		setValue(EJB_RELATIONSHIP_ROLE, value);
	}

	public EjbRelationshipRole[] getEjbRelationshipRole() {
		return (EjbRelationshipRole[]) getValues(EJB_RELATIONSHIP_ROLE);
	}

	public void dump(StringBuffer str, String indent) {
		str.append(indent).append(dumpDomNode(0));
	}
}
