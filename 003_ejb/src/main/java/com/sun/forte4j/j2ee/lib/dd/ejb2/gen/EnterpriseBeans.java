/*
 * Groups the enterprise beans of an ejb-jar into three independent lists: session beans, entity
 * beans and message-driven beans. Each list has a whole-array getter, a whole-array setter and an
 * add method. Entity and MessageDriven register their own child elements, so this class holds only
 * the top level of that tree.
 */
package com.sun.forte4j.j2ee.lib.dd.ejb2.gen;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;

/**
 * The <code>enterprise-beans</code> element of the ejb-jar 2.0 deployment descriptor, as a schema2beans bean.
 */
public class EnterpriseBeans extends BaseBean {

	/**
	 * Static comparator list shared by all instances and given to BaseBean.
	 */
	static Vector comparators = new Vector();

	public static final String SESSION = "Session";	// NOI18N
	public static final String ENTITY = "Entity";	// NOI18N
	public static final String MESSAGE_DRIVEN = "MessageDriven";	// NOI18N

	public EnterpriseBeans() {
		this(Common.USE_DEFAULT_VALUES);
	}

	public EnterpriseBeans(int options) {
		super(comparators, new org.netbeans.modules.schema2beans.GenBeans.Version(1, 0, 8));
		// TYPE_0_N lets each list be empty. The three kinds are kept as separate properties and
		// are never mixed in one array.
		this.createProperty("session", SESSION, Common.TYPE_0_N | Common.TYPE_BEAN | Common.TYPE_KEY, Session.class);
		this.createProperty("entity", ENTITY, Common.TYPE_0_N | Common.TYPE_BEAN | Common.TYPE_KEY, Entity.class);
		this.createProperty("message-driven", MESSAGE_DRIVEN, Common.TYPE_0_N | Common.TYPE_BEAN | Common.TYPE_KEY, MessageDriven.class);
	}

	/**
	 * Replaces the whole session list with the array's entries.
	 */
	public void setSession(Session[] value) {
		setValue(SESSION, value);
	}

	public Session[] getSession() {
		return (Session[]) getValues(SESSION);
	}

	/**
	 * Appends one session bean and returns the int that addValue returns. addEntity and
	 * addMessageDriven work the same way for their own lists.
	 */
	public int addSession(Session value) {
		return addValue(SESSION, value);
	}

	public void setEntity(Entity[] value) {
		setValue(ENTITY, value);
	}

	public Entity[] getEntity() {
		return (Entity[]) getValues(ENTITY);
	}

	public int addEntity(Entity value) {
		return addValue(ENTITY, value);
	}

	public void setMessageDriven(MessageDriven[] value) {
		setValue(MESSAGE_DRIVEN, value);
	}

	public MessageDriven[] getMessageDriven() {
		return (MessageDriven[]) getValues(MESSAGE_DRIVEN);
	}

	public int addMessageDriven(MessageDriven value) {
		return addValue(MESSAGE_DRIVEN, value);
	}

	public void dump(StringBuffer str, String indent) {
		str.append(indent).append(dumpDomNode(0));
	}
}
