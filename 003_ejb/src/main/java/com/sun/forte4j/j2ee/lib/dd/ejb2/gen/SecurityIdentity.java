/*
 * Tells which identity a bean's methods run under. That is either the caller's, held as a boolean
 * flag, or a named role, held as a nested RunAs bean. An optional description may be added. Both
 * choices are registered as optional properties, so a caller sets the one it means and leaves the
 * other unset.
 */
package com.sun.forte4j.j2ee.lib.dd.ejb2.gen;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;

/**
 * The <code>security-identity</code> element of the ejb-jar 2.0 deployment descriptor, as a schema2beans bean.
 */
public class SecurityIdentity extends BaseBean {

	/**
	 * One list shared by all instances and passed to each base constructor.
	 */
	static Vector comparators = new Vector();

	public static final String DESCRIPTION = "Description";	// NOI18N
	public static final String USE_CALLER_IDENTITY = "UseCallerIdentity";	// NOI18N
	public static final String RUN_AS = "RunAs";	// NOI18N

	public SecurityIdentity() {
		this(Common.USE_DEFAULT_VALUES);
	}

	public SecurityIdentity(int options) {
		super(comparators, new org.netbeans.modules.schema2beans.GenBeans.Version(1, 0, 8));
		this.createProperty("description", DESCRIPTION, Common.TYPE_0_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		// In XML this element is empty, so its presence is modelled as a Boolean.
		this.createProperty("use-caller-identity", USE_CALLER_IDENTITY, Common.TYPE_0_1 | Common.TYPE_BOOLEAN | Common.TYPE_KEY, Boolean.class);
		this.createProperty("run-as", RUN_AS, Common.TYPE_0_1 | Common.TYPE_BEAN | Common.TYPE_KEY, RunAs.class);
	}

	public void setDescription(String value) {
		setValue(DESCRIPTION, value);
	}

	public String getDescription() {
		return (String) getValue(DESCRIPTION);
	}

	public void setUseCallerIdentity(boolean value) {
		setValue(USE_CALLER_IDENTITY, Boolean.valueOf(value));
	}

	/**
	 * False when the flag was never set, because equals on a null value returns false.
	 */
	public boolean isUseCallerIdentity() {
		return Boolean.TRUE.equals(getValue(USE_CALLER_IDENTITY));
	}

	/**
	 * Stores the nested RunAs bean that names the role to run as.
	 */
	public void setRunAs(RunAs value) {
		setValue(RUN_AS, value);
	}

	public RunAs getRunAs() {
		return (RunAs) getValue(RUN_AS);
	}

	public void dump(StringBuffer str, String indent) {
		str.append(indent).append(dumpDomNode(0));
	}
}
