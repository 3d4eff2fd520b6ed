/*
 * Maps a role name that a bean's code tests for to a role declared in the descriptor, through an
 * optional link, with an optional description. It also serves as the
 * EjbStandardData.SecurityRoleRef view of that element. All three values are schema2beans string
 * properties registered in the constructor.
 */
package com.sun.forte4j.j2ee.lib.dd.ejb2.gen;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.j2ee.server.datamodel.EjbStandardData;

/**
 * The <code>security-role-ref</code> element of the ejb-jar 2.0 deployment descriptor, as a schema2beans bean.
 */
public class SecurityRoleRef extends BaseBean implements EjbStandardData.SecurityRoleRef {

	/**
	 * Shared by all instances of this class and passed to the base constructor.
	 */
	static Vector comparators = new Vector();

	public static final String DESCRIPTION = "Description";	// NOI18N
	public static final String ROLE_NAME = "RoleName";	// NOI18N
	public static final String ROLE_LINK = "RoleLink";	// NOI18N

	public SecurityRoleRef() {
		this(Common.USE_DEFAULT_VALUES);
	}

	public SecurityRoleRef(int options) {
		super(comparators, new org.netbeans.modules.schema2beans.GenBeans.Version(1, 0, 8));
		this.createProperty("description", DESCRIPTION, Common.TYPE_0_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		// Required name as the bean code uses it, for example in an isCallerInRole test.
		this.createProperty("role-name", ROLE_NAME, Common.TYPE_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		// Optional. When set, it names a role declared by a SecurityRole of the same descriptor;
		// when unset, the reference links to no role.
		this.createProperty("role-link", ROLE_LINK, Common.TYPE_0_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
	}

	public void setDescription(String value) {
		setValue(DESCRIPTION, value);
	}

	public String getDescription() {
		return (String) getValue(DESCRIPTION);
	}

	public void setRoleName(String value) {
		setValue(ROLE_NAME, value);
	}

	public String getRoleName() {
		return (String) getValue(ROLE_NAME);
	}

	public void setRoleLink(String value) {
		setValue(ROLE_LINK, value);
	}

	public String getRoleLink() {
		return (String) getValue(ROLE_LINK);
	}

	public void dump(StringBuffer str, String indent) {
		str.append(indent).append(dumpDomNode(0));
	}
}
