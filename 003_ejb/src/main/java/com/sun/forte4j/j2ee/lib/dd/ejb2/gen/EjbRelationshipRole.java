/*
 * Represents one side of an entity relation. It holds an optional description and role name, a
 * required multiplicity string, an optional cascade-delete flag, a required RelationshipRoleSource
 * child and an optional CmrField child. The flag is stored as a Boolean object, and the accessors
 * convert it to and from a primitive. EjbRelation uses this class as the element type of its role
 * list.
 */
package com.sun.forte4j.j2ee.lib.dd.ejb2.gen;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;

/**
 * The <code>ejb-relationship-role</code> element of the ejb-jar 2.0 deployment descriptor, as a schema2beans bean.
 */
public class EjbRelationshipRole extends BaseBean {

	/**
	 * Comparator list passed to BaseBean. It is static, so every role shares it.
	 */
	static Vector comparators = new Vector();

	public static final String DESCRIPTION = "Description";	// NOI18N
	public static final String EJB_RELATIONSHIP_ROLE_NAME = "EjbRelationshipRoleName";	// NOI18N
	public static final String MULTIPLICITY = "Multiplicity";	// NOI18N
	public static final String CASCADE_DELETE = "CascadeDelete";	// NOI18N
	public static final String RELATIONSHIP_ROLE_SOURCE = "RelationshipRoleSource";	// NOI18N
	public static final String CMR_FIELD = "CmrField";	// NOI18N

	public EjbRelationshipRole() {
		this(Common.USE_DEFAULT_VALUES);
	}

	public EjbRelationshipRole(int options) {
		super(comparators, new org.netbeans.modules.schema2beans.GenBeans.Version(1, 0, 8));
		this.createProperty("description", DESCRIPTION, Common.TYPE_0_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		this.createProperty("ejb-relationship-role-name", EJB_RELATIONSHIP_ROLE_NAME, Common.TYPE_0_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		this.createProperty("multiplicity", MULTIPLICITY, Common.TYPE_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		// Registered as TYPE_BOOLEAN with Boolean.class, so the stored value is a Boolean and not
		// element text.
		this.createProperty("cascade-delete", CASCADE_DELETE, Common.TYPE_0_1 | Common.TYPE_BOOLEAN | Common.TYPE_KEY, Boolean.class);
		// The role source is a required single child bean. The cmr-field bean on the next line is
		// optional.
		this.createProperty("relationship-role-source", RELATIONSHIP_ROLE_SOURCE, Common.TYPE_1 | Common.TYPE_BEAN | Common.TYPE_KEY, RelationshipRoleSource.class);
		this.createProperty("cmr-field", CMR_FIELD, Common.TYPE_0_1 | Common.TYPE_BEAN | Common.TYPE_KEY, CmrField.class);
	}

	public void setEjbRelationshipRoleName(String value) {
		setValue(EJB_RELATIONSHIP_ROLE_NAME, value);
	}

	public String getEjbRelationshipRoleName() {
		return (String) getValue(EJB_RELATIONSHIP_ROLE_NAME);
	}

	/**
	 * Multiplicity is kept as a plain string, and no value check is made here.
	 */
	public void setMultiplicity(String value) {
		setValue(MULTIPLICITY, value);
	}

	public String getMultiplicity() {
		return (String) getValue(MULTIPLICITY);
	}

	public void setCascadeDelete(boolean value) {
		// Wraps the primitive so that the stored object matches the Boolean.class type registered
		// for this property.
		setValue(CASCADE_DELETE, Boolean.valueOf(value));
	}

	public boolean isCascadeDelete() {
		// Boolean.TRUE.equals returns false when getValue yields null. A role without a
		// cascade-delete value therefore reads as false instead of throwing a
		// NullPointerException.
		return Boolean.TRUE.equals(getValue(CASCADE_DELETE));
	}

	public void setRelationshipRoleSource(RelationshipRoleSource value) {
		setValue(RELATIONSHIP_ROLE_SOURCE, value);
	}

	/**
	 * Returns the single RelationshipRoleSource child, cast from the Object that getValue gives
	 * back.
	 */
	public RelationshipRoleSource getRelationshipRoleSource() {
		return (RelationshipRoleSource) getValue(RELATIONSHIP_ROLE_SOURCE);
	}

	public void setCmrField(CmrField value) {
		setValue(CMR_FIELD, value);
	}

	public CmrField getCmrField() {
		return (CmrField) getValue(CMR_FIELD);
	}

	public void dump(StringBuffer str, String indent) {
		str.append(indent).append(dumpDomNode(0));
	}
}
