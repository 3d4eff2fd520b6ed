package com.meltatra.ias.tools.common.j2eedd.ejb;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.BeanComparator;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.GenBeans;

/**
 * schema2beans bean for the assembly-descriptor element. It holds three repeatable children and an
 * optional exclude-list, each with an optional "id" attribute.
 */
public class AssemblyDescriptor extends BaseBean {

  /**
   * Shared by every instance of this class; addComparator and removeComparator change it for all
   * of them.
   */
  static Vector comparators = new Vector();

  // This attribute is an array, possibly empty
  public static final String SECURITY_ROLE		= "SecurityRole";	// NOI18N
  // This attribute is an array, possibly empty
  public static final String METHOD_PERMISSION	= "MethodPermission";	// NOI18N
  // This attribute is an array, possibly empty
  public static final String CONTAINER_TRANSACTION	= "ContainerTransaction";	// NOI18N
  // This attribute is optional
  public static final String EXCLUDE_LIST		= "ExcludeList";	// NOI18N
  /**
   * Filled on first construction and reused afterwards. A missing class surfaces as
   * NoClassDefFoundError from classForName.
   */
  static Class  securityRoleClass;
  static Class  methodPermissionClass;
  static Class  containerTransactionClass;
  static Class  excludeListClass;

  public AssemblyDescriptor() {
	this(Common.USE_DEFAULT_VALUES);
  }
  
  public AssemblyDescriptor(int options)
  {
	// The option values passed to createProperty and createAttribute are library flags. The
	// exclude-list uses a different value from the three array properties.
	super(comparators, new GenBeans.Version(1, 0, 8));
	createProperty("security-role",	// NOI18N
							SECURITY_ROLE, 
							66096,
							securityRoleClass == null ? (securityRoleClass = classForName("com.meltatra.ias.tools.common.j2eedd.ejb.SecurityRole")) : securityRoleClass);
	createAttribute(SECURITY_ROLE, "id", "Id",
						516,
						null, null);
	createProperty("method-permission",	// NOI18N
							METHOD_PERMISSION, 
							66096,
							methodPermissionClass == null ? (methodPermissionClass = classForName("com.meltatra.ias.tools.common.j2eedd.ejb.MethodPermission")) : methodPermissionClass);
	createAttribute(METHOD_PERMISSION, "id", "Id",
						516,
						null, null);
	createProperty("container-transaction",	// NOI18N
							CONTAINER_TRANSACTION, 
							66096,
							containerTransactionClass == null ? (containerTransactionClass = classForName("com.meltatra.ias.tools.common.j2eedd.ejb.ContainerTransaction")) : containerTransactionClass);
	createAttribute(CONTAINER_TRANSACTION, "id", "Id",
						516,
						null, null);
	createProperty("exclude-list",	// NOI18N
							EXCLUDE_LIST, 
							66064,
							excludeListClass == null ? (excludeListClass = classForName("com.meltatra.ias.tools.common.j2eedd.ejb.ExcludeList")) : excludeListClass);
	createAttribute(EXCLUDE_LIST, "id", "Id",
						516,
						null, null);
	// initialize is empty, so options has no effect beyond what the superclass and the property
	// setup do.
	this.initialize(options);
  }
  
  // Setting the default values of the properties
  void initialize(int options) {

  }
  

  // This attribute is an array, possibly empty
  public void setSecurityRole(int index, SecurityRole value) {
		// The indexed setters and getters address one element of the list, while the array forms
		// replace or return the whole list.
		this.setValue(SECURITY_ROLE, index, value);
  }

  public SecurityRole getSecurityRole(int index) {
		return (SecurityRole)this.getValue(SECURITY_ROLE, index);
  }

  // Return the number of properties
  public int sizeSecurityRole() {
		return this.size(SECURITY_ROLE);
  }

  // This attribute is an array, possibly empty
  public void setSecurityRole(SecurityRole[] value) {
		this.setValue(SECURITY_ROLE, value);
  }

  public SecurityRole[] getSecurityRole() {
		return (SecurityRole[])this.getValues(SECURITY_ROLE);
  }

  // Add a new element returning its index in the list
  public int addSecurityRole(com.meltatra.ias.tools.common.j2eedd.ejb.SecurityRole value) {
		return this.addValue(SECURITY_ROLE, value);
  }

  public int removeSecurityRole(com.meltatra.ias.tools.common.j2eedd.ejb.SecurityRole value) {
		return this.removeValue(SECURITY_ROLE, value);
  }

  // This attribute is an array, possibly empty
  public void setMethodPermission(int index, MethodPermission value) {
		this.setValue(METHOD_PERMISSION, index, value);
  }

  public MethodPermission getMethodPermission(int index) {
		return (MethodPermission)this.getValue(METHOD_PERMISSION, index);
  }

  // Return the number of properties
  public int sizeMethodPermission() {
		return this.size(METHOD_PERMISSION);
  }

  // This attribute is an array, possibly empty
  public void setMethodPermission(MethodPermission[] value) {
		this.setValue(METHOD_PERMISSION, value);
  }

  public MethodPermission[] getMethodPermission() {
		return (MethodPermission[])this.getValues(METHOD_PERMISSION);
  }

  // Add a new element returning its index in the list
  public int addMethodPermission(com.meltatra.ias.tools.common.j2eedd.ejb.MethodPermission value) {
		return this.addValue(METHOD_PERMISSION, value);
  }

  public int removeMethodPermission(com.meltatra.ias.tools.common.j2eedd.ejb.MethodPermission value) {
		return this.removeValue(METHOD_PERMISSION, value);
  }

  // This attribute is an array, possibly empty
  public void setContainerTransaction(int index, ContainerTransaction value) {
		this.setValue(CONTAINER_TRANSACTION, index, value);
  }

  public ContainerTransaction getContainerTransaction(int index) {
		return (ContainerTransaction)this.getValue(CONTAINER_TRANSACTION, index);
  }

  // Return the number of properties
  public int sizeContainerTransaction() {
		return this.size(CONTAINER_TRANSACTION);
  }

  // This attribute is an array, possibly empty
  public void setContainerTransaction(ContainerTransaction[] value) {
		this.setValue(CONTAINER_TRANSACTION, value);
  }

  public ContainerTransaction[] getContainerTransaction() {
		return (ContainerTransaction[])this.getValues(CONTAINER_TRANSACTION);
  }

  // Add a new element returning its index in the list
  public int addContainerTransaction(com.meltatra.ias.tools.common.j2eedd.ejb.ContainerTransaction value) {
		return this.addValue(CONTAINER_TRANSACTION, value);
  }

  public int removeContainerTransaction(com.meltatra.ias.tools.common.j2eedd.ejb.ContainerTransaction value) {
		return this.removeValue(CONTAINER_TRANSACTION, value);
  }

  // This attribute is optional
  public void setExcludeList(ExcludeList value) {
		this.setValue(EXCLUDE_LIST, value);
  }

  public ExcludeList getExcludeList() {
		return (ExcludeList)this.getValue(EXCLUDE_LIST);
  }
  
  /**
   * No checks are made; every instance passes.
   */
  public boolean verify() {
  	return true;
  }
  
  public static void addComparator(BeanComparator c) {
	comparators.add(c);
  }

  public static void removeComparator(BeanComparator c) {
	comparators.remove(c);
  }

  /**
   * Appends a text view of every child, each followed by its attributes; a null child prints as
   * "null". indent prefixes each entry, so it normally starts with a newline.
   */
  public void dump(StringBuffer buffer, String indent){

	// Dump the SecurityRole element
	buffer.append(indent);
	buffer.append("SecurityRole[" + this.sizeSecurityRole() + "]");	// NOI18N
	for(int i = 0; i < this.sizeSecurityRole(); i++) {
	  buffer.append(indent+"\t");
	  buffer.append("#"+i+":");
	  BaseBean n = (BaseBean)this.getSecurityRole(i);
	  if (n != null)
		  n.dump(buffer, indent+"\t");
	  else
		  buffer.append(indent+"\tnull");
	  this.dumpAttributes(SECURITY_ROLE, i, buffer, indent);
	}

	// Dump the MethodPermission element
	buffer.append(indent);
	buffer.append("MethodPermission[" + this.sizeMethodPermission() + "]");	// NOI18N
	for(int i = 0; i < this.sizeMethodPermission(); i++) {
	  buffer.append(indent+"\t");
	  buffer.append("#"+i+":");
	  BaseBean n = (BaseBean)this.getMethodPermission(i);
	  if (n != null)
		  n.dump(buffer, indent+"\t");
	  else
		  buffer.append(indent+"\tnull");
	  this.dumpAttributes(METHOD_PERMISSION, i, buffer, indent);
	}

	// Dump the ContainerTransaction element
	buffer.append(indent);
	buffer.append("ContainerTransaction[" + this.sizeContainerTransaction() + "]");	// NOI18N
	for(int i = 0; i < this.sizeContainerTransaction(); i++) {
	  buffer.append(indent+"\t");
	  buffer.append("#"+i+":");
	  BaseBean n = (BaseBean)this.getContainerTransaction(i);
	  if (n != null)
		  n.dump(buffer, indent+"\t");
	  else
		  buffer.append(indent+"\tnull");
	  this.dumpAttributes(CONTAINER_TRANSACTION, i, buffer, indent);
	}

	// Dump the ExcludeList element
	buffer.append(indent);
	buffer.append("ExcludeList");	// NOI18N
	BaseBean n = (BaseBean)this.getExcludeList();
	if (n != null)
		n.dump(buffer, indent+"\t");
	else
		buffer.append(indent+"\tnull");
	// The single exclude-list has its attributes dumped at index 0.
	this.dumpAttributes(EXCLUDE_LIST, 0, buffer, indent);
  }
  
  public String dumpBeanNode(){
	StringBuffer str = new StringBuffer();
	str.append("AssemblyDescriptor\n");	// NOI18N
	// The leading newline in the indent puts each dumped entry on its own line.
	this.dump(str, "\n  ");	// NOI18N
	return str.toString();
  }
  /**
   * Turns the checked ClassNotFoundException into an Error, so the constructors need not declare
   * it.
   */
  static Class classForName(String name) {
	try {
	  return Class.forName(name);
	} catch (ClassNotFoundException e) {
	  throw new NoClassDefFoundError(e.getMessage());
	}
  }
}
