package com.meltatra.ias.tools.common.j2eedd.ejb;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.BeanComparator;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.GenBeans;

/**
 * schema2beans bean for the enterprise-beans element. It holds repeatable session, entity and
 * message-driven children, each with an optional "id" attribute.
 */
public class EnterpriseBeans extends BaseBean {

  /**
   * Shared by all instances; adding or removing a comparator affects every one of them.
   */
  static Vector comparators = new Vector();

  // This attribute is an array, possibly empty
  public static final String SESSION	= "Session";	// NOI18N
  // This attribute is an array, possibly empty
  public static final String ENTITY	= "Entity";	// NOI18N
  // This attribute is an array, possibly empty
  public static final String MESSAGE_DRIVEN	= "MessageDriven";	// NOI18N
  /**
   * Looked up on first construction and cached for later ones.
   */
  static Class  sessionClass;
  static Class  entityClass;
  static Class  messageDrivenClass;

  public EnterpriseBeans() {
	this(Common.USE_DEFAULT_VALUES);
  }
  
  public EnterpriseBeans(int options)
  {
	super(comparators, new GenBeans.Version(1, 0, 8));
	// All three children are registered with the same option value, unlike the exclude-list in
	// AssemblyDescriptor.
	createProperty("session",	// NOI18N
							SESSION, 
							66114,
							sessionClass == null ? (sessionClass = classForName("com.meltatra.ias.tools.common.j2eedd.ejb.Session")) : sessionClass);
	createAttribute(SESSION, "id", "Id",
						516,
						null, null);
	createProperty("entity",	// NOI18N
							ENTITY, 
							66114,
							entityClass == null ? (entityClass = classForName("com.meltatra.ias.tools.common.j2eedd.ejb.Entity")) : entityClass);
	createAttribute(ENTITY, "id", "Id",
						516,
						null, null);
	createProperty("message-driven",	// NOI18N
							MESSAGE_DRIVEN, 
							66114,
							messageDrivenClass == null ? (messageDrivenClass = classForName("com.meltatra.ias.tools.common.j2eedd.ejb.MessageDriven")) : messageDrivenClass);
	createAttribute(MESSAGE_DRIVEN, "id", "Id",
						516,
						null, null);
	// initialize is empty, so options has no effect here.
	this.initialize(options);
  }
  
  // Setting the default values of the properties
  void initialize(int options) {

  }
  

  // This attribute is an array, possibly empty
  public void setSession(int index, Session value) {
		// Indexed access touches one element, while the array setter replaces the whole list.
		this.setValue(SESSION, index, value);
  }

  public Session getSession(int index) {
		return (Session)this.getValue(SESSION, index);
  }

  // Return the number of properties
  public int sizeSession() {
		return this.size(SESSION);
  }

  // This attribute is an array, possibly empty
  public void setSession(Session[] value) {
		this.setValue(SESSION, value);
  }

  public Session[] getSession() {
		return (Session[])this.getValues(SESSION);
  }

  // Add a new element returning its index in the list
  public int addSession(com.meltatra.ias.tools.common.j2eedd.ejb.Session value) {
		return this.addValue(SESSION, value);
  }

  public int removeSession(com.meltatra.ias.tools.common.j2eedd.ejb.Session value) {
		return this.removeValue(SESSION, value);
  }

  // This attribute is an array, possibly empty
  public void setEntity(int index, Entity value) {
		this.setValue(ENTITY, index, value);
  }

  public Entity getEntity(int index) {
		return (Entity)this.getValue(ENTITY, index);
  }

  // Return the number of properties
  public int sizeEntity() {
		return this.size(ENTITY);
  }

  // This attribute is an array, possibly empty
  public void setEntity(Entity[] value) {
		this.setValue(ENTITY, value);
  }

  public Entity[] getEntity() {
		return (Entity[])this.getValues(ENTITY);
  }

  // Add a new element returning its index in the list
  public int addEntity(com.meltatra.ias.tools.common.j2eedd.ejb.Entity value) {
		return this.addValue(ENTITY, value);
  }

  public int removeEntity(com.meltatra.ias.tools.common.j2eedd.ejb.Entity value) {
		return this.removeValue(ENTITY, value);
  }

  // This attribute is an array, possibly empty
  public void setMessageDriven(int index, MessageDriven value) {
		this.setValue(MESSAGE_DRIVEN, index, value);
  }

  public MessageDriven getMessageDriven(int index) {
		return (MessageDriven)this.getValue(MESSAGE_DRIVEN, index);
  }

  // Return the number of properties
  public int sizeMessageDriven() {
		return this.size(MESSAGE_DRIVEN);
  }

  // This attribute is an array, possibly empty
  public void setMessageDriven(MessageDriven[] value) {
		this.setValue(MESSAGE_DRIVEN, value);
  }

  public MessageDriven[] getMessageDriven() {
		return (MessageDriven[])this.getValues(MESSAGE_DRIVEN);
  }

  // Add a new element returning its index in the list
  public int addMessageDriven(com.meltatra.ias.tools.common.j2eedd.ejb.MessageDriven value) {
		return this.addValue(MESSAGE_DRIVEN, value);
  }

  public int removeMessageDriven(com.meltatra.ias.tools.common.j2eedd.ejb.MessageDriven value) {
		return this.removeValue(MESSAGE_DRIVEN, value);
  }

  
  /**
   * Always true; no constraint is checked.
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
   * Writes each list as Name[count], then the numbered entries with their attributes; a null entry
   * prints "null".
   */
  public void dump(StringBuffer buffer, String indent){

	// Dump the Session element
	buffer.append(indent);
	buffer.append("Session[" + this.sizeSession() + "]");	// NOI18N
	for(int i = 0; i < this.sizeSession(); i++) {
	  buffer.append(indent+"\t");
	  buffer.append("#"+i+":");
	  BaseBean n = (BaseBean)this.getSession(i);
	  if (n != null)
		  n.dump(buffer, indent+"\t");
	  else
		  buffer.append(indent+"\tnull");
	  this.dumpAttributes(SESSION, i, buffer, indent);
	}

	// Dump the Entity element
	buffer.append(indent);
	buffer.append("Entity[" + this.sizeEntity() + "]");	// NOI18N
	for(int i = 0; i < this.sizeEntity(); i++) {
	  buffer.append(indent+"\t");
	  buffer.append("#"+i+":");
	  BaseBean n = (BaseBean)this.getEntity(i);
	  if (n != null)
		  n.dump(buffer, indent+"\t");
	  else
		  buffer.append(indent+"\tnull");
	  this.dumpAttributes(ENTITY, i, buffer, indent);
	}

	// Dump the MessageDriven element
	buffer.append(indent);
	buffer.append("MessageDriven[" + this.sizeMessageDriven() + "]");	// NOI18N
	for(int i = 0; i < this.sizeMessageDriven(); i++) {
	  buffer.append(indent+"\t");
	  buffer.append("#"+i+":");
	  BaseBean n = (BaseBean)this.getMessageDriven(i);
	  if (n != null)
		  n.dump(buffer, indent+"\t");
	  else
		  buffer.append(indent+"\tnull");
	  this.dumpAttributes(MESSAGE_DRIVEN, i, buffer, indent);
	}
  }
  
  public String dumpBeanNode(){
	StringBuffer str = new StringBuffer();
	str.append("EnterpriseBeans\n");	// NOI18N
	// The "\n  " indent starts each appended entry on a new line.
	this.dump(str, "\n  ");	// NOI18N
	return str.toString();
  }
  /**
   * Rethrows a missing class as NoClassDefFoundError, so the constructors need not declare a
   * checked exception.
   */
  static Class classForName(String name) {
	try {
	  return Class.forName(name);
	} catch (ClassNotFoundException e) {
	  throw new NoClassDefFoundError(e.getMessage());
	}
  }
}
