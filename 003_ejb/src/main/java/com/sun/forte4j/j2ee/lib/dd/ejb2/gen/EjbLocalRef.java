/*
 * Represents one local EJB reference from an ejb-jar deployment descriptor as a schema2beans bean,
 * with one string property per child element. The int constructor registers each element by its
 * XML name, its bean property name and its cardinality flags. Every accessor then reads or writes
 * through BaseBean using the matching constant, so the constants and the createProperty calls must
 * stay in step. Entity and MessageDriven register this class as the element type of their
 * ejb-local-ref lists.
 */
package com.sun.forte4j.j2ee.lib.dd.ejb2.gen;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.j2ee.server.datamodel.EjbStandardData;

/**
 * The <code>ejb-local-ref</code> element of the ejb-jar 2.0 deployment descriptor, as a schema2beans bean.
 */
public class EjbLocalRef extends BaseBean implements EjbStandardData.EjbLocalRef {

	/**
	 * Comparator list passed to BaseBean. It is static, so one list serves every instance, and
	 * nothing in this class adds to it.
	 */
	static Vector comparators = new Vector();

	public static final String DESCRIPTION = "Description";	// NOI18N
	public static final String EJB_REF_NAME = "EjbRefName";	// NOI18N
	public static final String EJB_REF_TYPE = "EjbRefType";	// NOI18N
	public static final String LOCAL_HOME = "LocalHome";	// NOI18N
	public static final String LOCAL = "Local";	// NOI18N
	public static final String EJB_LINK = "EjbLink";	// NOI18N

	/**
	 * Delegates with Common.USE_DEFAULT_VALUES, so both constructors register the same six
	 * properties.
	 */
	public EjbLocalRef() {
		this(Common.USE_DEFAULT_VALUES);
	}

	public EjbLocalRef(int options) {
		super(comparators, new org.netbeans.modules.schema2beans.GenBeans.Version(1, 0, 8));
		// Description and ejb-link are TYPE_0_1 (optional), and the other four are TYPE_1 (exactly
		// one). The calls follow the element order of the descriptor, so keep that order when
		// adding or moving a property.
		this.createProperty("description", DESCRIPTION, Common.TYPE_0_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		this.createProperty("ejb-ref-name", EJB_REF_NAME, Common.TYPE_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		this.createProperty("ejb-ref-type", EJB_REF_TYPE, Common.TYPE_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		this.createProperty("local-home", LOCAL_HOME, Common.TYPE_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		this.createProperty("local", LOCAL, Common.TYPE_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		this.createProperty("ejb-link", EJB_LINK, Common.TYPE_0_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
	}

	public void setDescription(String value) {
		setValue(DESCRIPTION, value);
	}

	public String getDescription() {
		return (String) getValue(DESCRIPTION);
	}

	public void setEjbRefName(String value) {
		setValue(EJB_REF_NAME, value);
	}

	public String getEjbRefName() {
		return (String) getValue(EJB_REF_NAME);
	}

	public void setEjbRefType(String value) {
		setValue(EJB_REF_TYPE, value);
	}

	public String getEjbRefType() {
		return (String) getValue(EJB_REF_TYPE);
	}

	public void setLocalHome(String value) {
		setValue(LOCAL_HOME, value);
	}

	public String getLocalHome() {
		return (String) getValue(LOCAL_HOME);
	}

	public void setLocal(String value) {
		setValue(LOCAL, value);
	}

	public String getLocal() {
		return (String) getValue(LOCAL);
	}

	public void setEjbLink(String value) {
		setValue(EJB_LINK, value);
	}

	public String getEjbLink() {
		return (String) getValue(EJB_LINK);
	}

	/**
	 * Appends the indent once and then the DOM dump at depth 0, so only the first line of a
	 * multi-line dump carries the indent.
	 */
	public void dump(StringBuffer str, String indent) {
		str.append(indent).append(dumpDomNode(0));
	}
}
