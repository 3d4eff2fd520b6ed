/*
 * Holds the assembly-descriptor element as a schema2beans bean. The constructor declares its four
 * child properties with their XML names, multiplicity and bean classes, and each accessor then
 * reads or writes one of them by its property name. Security roles, method permissions and
 * container transactions may each repeat, while the exclude list appears at most once.
 */
package com.sun.forte4j.j2ee.lib.dd.ejb2.gen;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;

/**
 * The <code>assembly-descriptor</code> element of the ejb-jar 2.0 deployment descriptor, as a schema2beans bean.
 */
public class AssemblyDescriptor extends BaseBean {

	/**
	 * One vector is shared by every instance and handed to the BaseBean constructor.
	 */
	static Vector comparators = new Vector();

	public static final String SECURITY_ROLE = "SecurityRole";	// NOI18N
	public static final String METHOD_PERMISSION = "MethodPermission";	// NOI18N
	public static final String CONTAINER_TRANSACTION = "ContainerTransaction";	// NOI18N
	public static final String EXCLUDE_LIST = "ExcludeList";	// NOI18N

	public AssemblyDescriptor() {
		// Builds the bean with the default-values option.
		this(Common.USE_DEFAULT_VALUES);
	}

	public AssemblyDescriptor(int options) {
		super(comparators, new org.netbeans.modules.schema2beans.GenBeans.Version(1, 0, 8));
		// TYPE_0_N marks a repeatable element, stored as an array and read with getValues. The
		// exclude list below is TYPE_0_1, a single optional bean read with getValue.
		this.createProperty("security-role", SECURITY_ROLE, Common.TYPE_0_N | Common.TYPE_BEAN | Common.TYPE_KEY, SecurityRole.class);
		this.createProperty("method-permission", METHOD_PERMISSION, Common.TYPE_0_N | Common.TYPE_BEAN | Common.TYPE_KEY, MethodPermission.class);
		this.createProperty("container-transaction", CONTAINER_TRANSACTION, Common.TYPE_0_N | Common.TYPE_BEAN | Common.TYPE_KEY, ContainerTransaction.class);
		this.createProperty("exclude-list", EXCLUDE_LIST, Common.TYPE_0_1 | Common.TYPE_BEAN | Common.TYPE_KEY, ExcludeList.class);
	}

	public void setSecurityRole(SecurityRole[] value) {
		setValue(SECURITY_ROLE, value);
	}

	public SecurityRole[] getSecurityRole() {
		return (SecurityRole[]) getValues(SECURITY_ROLE);
	}

	public void setMethodPermission(MethodPermission[] value) {
		setValue(METHOD_PERMISSION, value);
	}

	public MethodPermission[] getMethodPermission() {
		return (MethodPermission[]) getValues(METHOD_PERMISSION);
	}

	public void setContainerTransaction(ContainerTransaction[] value) {
		setValue(CONTAINER_TRANSACTION, value);
	}

	public ContainerTransaction[] getContainerTransaction() {
		return (ContainerTransaction[]) getValues(CONTAINER_TRANSACTION);
	}

	public void setExcludeList(ExcludeList value) {
		setValue(EXCLUDE_LIST, value);
	}

	public ExcludeList getExcludeList() {
		return (ExcludeList) getValue(EXCLUDE_LIST);
	}

	/**
	 * Appends the indent followed by the DOM dump of this element, starting at depth 0.
	 */
	public void dump(StringBuffer str, String indent) {
		str.append(indent).append(dumpDomNode(0));
	}
}
