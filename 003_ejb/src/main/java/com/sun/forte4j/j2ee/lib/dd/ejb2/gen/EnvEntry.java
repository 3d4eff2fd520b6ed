/*
 * Represents one environment entry of a bean: a required name and type, an optional value and an
 * optional description, all stored as strings. Entity and MessageDriven use this class as the
 * element type of their env-entry lists. The value stays a string here, whatever type the
 * env-entry-type property names.
 */
package com.sun.forte4j.j2ee.lib.dd.ejb2.gen;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.j2ee.server.datamodel.EjbStandardData;

/**
 * The <code>env-entry</code> element of the ejb-jar 2.0 deployment descriptor, as a schema2beans bean.
 */
public class EnvEntry extends BaseBean implements EjbStandardData.EnvEntry {

	/**
	 * Static comparator list shared by all instances and given to BaseBean.
	 */
	static Vector comparators = new Vector();

	public static final String DESCRIPTION = "Description";	// NOI18N
	public static final String ENV_ENTRY_NAME = "EnvEntryName";	// NOI18N
	public static final String ENV_ENTRY_TYPE = "EnvEntryType";	// NOI18N
	public static final String ENV_ENTRY_VALUE = "EnvEntryValue";	// NOI18N

	/**
	 * Delegates with Common.USE_DEFAULT_VALUES to the int constructor.
	 */
	public EnvEntry() {
		this(Common.USE_DEFAULT_VALUES);
	}

	public EnvEntry(int options) {
		super(comparators, new org.netbeans.modules.schema2beans.GenBeans.Version(1, 0, 8));
		this.createProperty("description", DESCRIPTION, Common.TYPE_0_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		// Name and type are TYPE_1. The value is TYPE_0_1, so an entry can declare a name and a
		// type with no value.
		this.createProperty("env-entry-name", ENV_ENTRY_NAME, Common.TYPE_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		this.createProperty("env-entry-type", ENV_ENTRY_TYPE, Common.TYPE_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		this.createProperty("env-entry-value", ENV_ENTRY_VALUE, Common.TYPE_0_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
	}

	public void setDescription(String value) {
		setValue(DESCRIPTION, value);
	}

	public String getDescription() {
		return (String) getValue(DESCRIPTION);
	}

	public void setEnvEntryName(String value) {
		setValue(ENV_ENTRY_NAME, value);
	}

	public String getEnvEntryName() {
		return (String) getValue(ENV_ENTRY_NAME);
	}

	/**
	 * Stores the type as the text given, for example a class name. Nothing here checks it.
	 */
	public void setEnvEntryType(String value) {
		setValue(ENV_ENTRY_TYPE, value);
	}

	public String getEnvEntryType() {
		return (String) getValue(ENV_ENTRY_TYPE);
	}

	/**
	 * Stores the value text as given. It is not converted to, or checked against, the entry type.
	 */
	public void setEnvEntryValue(String value) {
		setValue(ENV_ENTRY_VALUE, value);
	}

	public String getEnvEntryValue() {
		return (String) getValue(ENV_ENTRY_VALUE);
	}

	/**
	 * Only the first line of the dump is indented, because the indent is appended once before
	 * dumpDomNode(0).
	 */
	public void dump(StringBuffer str, String indent) {
		str.append(indent).append(dumpDomNode(0));
	}
}
