/*
 * Groups all container-managed relationships of a descriptor: an optional description and one or
 * more EjbRelation beans. Both are registered as schema2beans properties in the constructor. The
 * relation list is read back as an array and grown one bean at a time through addEjbRelation.
 */
package com.sun.forte4j.j2ee.lib.dd.ejb2.gen;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;

/**
 * The <code>relationships</code> element of the ejb-jar 2.0 deployment descriptor, as a schema2beans bean.
 */
public class Relationships extends BaseBean {

	static Vector comparators = new Vector();

	public static final String DESCRIPTION = "Description";	// NOI18N
	public static final String EJB_RELATION = "EjbRelation";	// NOI18N

	public Relationships() {
		this(Common.USE_DEFAULT_VALUES);
	}

	public Relationships(int options) {
		super(comparators, new org.netbeans.modules.schema2beans.GenBeans.Version(1, 0, 8));
		this.createProperty("description", DESCRIPTION, Common.TYPE_0_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		// At least one EjbRelation, as the content model requires.
		this.createProperty("ejb-relation", EJB_RELATION, Common.TYPE_1_N | Common.TYPE_BEAN | Common.TYPE_KEY, EjbRelation.class);
	}

	public void setDescription(String value) {
		setValue(DESCRIPTION, value);
	}

	public String getDescription() {
		return (String) getValue(DESCRIPTION);
	}

	/**
	 * Returns all the relation beans as one array, cast from the base bean's getValues.
	 */
	public EjbRelation[] getEjbRelation() {
		return (EjbRelation[]) getValues(EJB_RELATION);
	}

	/**
	 * Appends one relation and returns the index that addValue reports.
	 */
	public int addEjbRelation(EjbRelation value) {
		return addValue(EJB_RELATION, value);
	}

	public void dump(StringBuffer str, String indent) {
		str.append(indent).append(dumpDomNode(0));
	}
}
