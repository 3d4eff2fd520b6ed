/*
 * Holds the cmr-field element as a schema2beans bean. Its name is required, and its description
 * and type are optional. Only the name and the type have accessors, and these read and write the
 * properties by the constant names.
 */
package com.sun.forte4j.j2ee.lib.dd.ejb2.gen;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;

/**
 * The <code>cmr-field</code> element of the ejb-jar 2.0 deployment descriptor, as a schema2beans bean.
 */
public class CmrField extends BaseBean {

	/**
	 * One vector is shared by every instance and handed to the BaseBean constructor.
	 */
	static Vector comparators = new Vector();

	public static final String DESCRIPTION = "Description";	// NOI18N
	public static final String CMR_FIELD_NAME = "CmrFieldName";	// NOI18N
	public static final String CMR_FIELD_TYPE = "CmrFieldType";	// NOI18N

	public CmrField() {
		this(Common.USE_DEFAULT_VALUES);
	}

	public CmrField(int options) {
		super(comparators, new org.netbeans.modules.schema2beans.GenBeans.Version(1, 0, 8));
		this.createProperty("description", DESCRIPTION, Common.TYPE_0_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		// TYPE_1 makes the name required, while the description and the type are TYPE_0_1, present
		// at most once.
		this.createProperty("cmr-field-name", CMR_FIELD_NAME, Common.TYPE_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		this.createProperty("cmr-field-type", CMR_FIELD_TYPE, Common.TYPE_0_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
	}

	public void setCmrFieldName(String value) {
		setValue(CMR_FIELD_NAME, value);
	}

	public String getCmrFieldName() {
		return (String) getValue(CMR_FIELD_NAME);
	}

	public void setCmrFieldType(String value) {
		setValue(CMR_FIELD_TYPE, value);
	}

	public String getCmrFieldType() {
		return (String) getValue(CMR_FIELD_TYPE);
	}

	/**
	 * Appends the indent followed by the DOM dump of this element, starting at depth 0.
	 */
	public void dump(StringBuffer str, String indent) {
		str.append(indent).append(dumpDomNode(0));
	}
}
