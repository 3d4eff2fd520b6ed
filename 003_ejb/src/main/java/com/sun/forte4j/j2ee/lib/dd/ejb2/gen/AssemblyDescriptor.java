package com.sun.forte4j.j2ee.lib.dd.ejb2.gen;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;

/**
 * The <code>assembly-descriptor</code> element of the ejb-jar 2.0 deployment descriptor, as a schema2beans bean.
 */
public class AssemblyDescriptor extends BaseBean {

	static Vector comparators = new Vector();

	public static final String SECURITY_ROLE = "SecurityRole";	// NOI18N

	public AssemblyDescriptor() {
		this(Common.USE_DEFAULT_VALUES);
	}

	public AssemblyDescriptor(int options) {
		super(comparators, new org.netbeans.modules.schema2beans.GenBeans.Version(1, 0, 8));
		this.createProperty("security-role", SECURITY_ROLE, Common.TYPE_0_N | Common.TYPE_BEAN | Common.TYPE_KEY, SecurityRole.class);
	}

	public void setSecurityRole(SecurityRole[] value) {
		setValue(SECURITY_ROLE, value);
	}

	public SecurityRole[] getSecurityRole() {
		return (SecurityRole[]) getValues(SECURITY_ROLE);
	}

	public int addSecurityRole(SecurityRole value) {
		return addValue(SECURITY_ROLE, value);
	}

	public int removeSecurityRole(SecurityRole value) {
		return removeValue(SECURITY_ROLE, value);
	}

	public void dump(StringBuffer str, String indent) {
		str.append(indent).append(dumpDomNode(0));
	}
}
