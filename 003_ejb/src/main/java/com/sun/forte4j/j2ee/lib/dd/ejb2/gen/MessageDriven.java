/*
 * Represents one message-driven bean of the descriptor. It holds the names and icons, the bean
 * class, the transaction type, an optional message selector, an optional acknowledge mode, an
 * optional destination bean, lists of environment entries and EJB and resource references, and an
 * optional security identity. Unlike Entity, it registers no home, remote or local interfaces, and
 * it extends EjbNode directly. The int constructor registers every element, and the typed
 * accessors here cover the message-specific ones.
 */
package com.sun.forte4j.j2ee.lib.dd.ejb2.gen;

import java.util.Vector;

import com.sun.forte4j.j2ee.lib.dd.ejb2.EjbNode;

import org.netbeans.modules.j2ee.server.datamodel.EjbStandardData;
import org.netbeans.modules.schema2beans.Common;

/**
 * The <code>message-driven</code> element of the ejb-jar 2.0 deployment descriptor, as a schema2beans bean.
 */
public class MessageDriven extends EjbNode implements EjbStandardData.MessageDrivenEjb {

	/**
	 * Comparator list given to EjbNode. It is static, so every MessageDriven shares it.
	 */
	static Vector comparators = new Vector();

	public static final String DESCRIPTION = "Description";	// NOI18N
	public static final String DISPLAY_NAME = "DisplayName";	// NOI18N
	public static final String SMALL_ICON = "SmallIcon";	// NOI18N
	public static final String LARGE_ICON = "LargeIcon";	// NOI18N
	public static final String EJB_NAME = "EjbName";	// NOI18N
	public static final String EJB_CLASS = "EjbClass";	// NOI18N
	public static final String TRANSACTION_TYPE = "TransactionType";	// NOI18N
	public static final String MESSAGE_SELECTOR = "MessageSelector";	// NOI18N
	public static final String ACKNOWLEDGE_MODE = "AcknowledgeMode";	// NOI18N
	public static final String MESSAGE_DRIVEN_DESTINATION = "MessageDrivenDestination";	// NOI18N
	public static final String ENV_ENTRY = "EnvEntry";	// NOI18N
	public static final String EJB_REF = "EjbRef";	// NOI18N
	public static final String EJB_LOCAL_REF = "EjbLocalRef";	// NOI18N
	public static final String SECURITY_IDENTITY = "SecurityIdentity";	// NOI18N
	public static final String RESOURCE_REF = "ResourceRef";	// NOI18N
	public static final String RESOURCE_ENV_REF = "ResourceEnvRef";	// NOI18N

	public MessageDriven() {
		this(Common.USE_DEFAULT_VALUES);
	}

	public MessageDriven(int options) {
		// As in Entity, only the comparator list goes to the superclass.
		super(comparators);
		this.createProperty("description", DESCRIPTION, Common.TYPE_0_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		this.createProperty("display-name", DISPLAY_NAME, Common.TYPE_0_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		this.createProperty("small-icon", SMALL_ICON, Common.TYPE_0_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		this.createProperty("large-icon", LARGE_ICON, Common.TYPE_0_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		// ejb-name, ejb-class and transaction-type are the only TYPE_1 properties. Every other
		// element registered here may be absent.
		this.createProperty("ejb-name", EJB_NAME, Common.TYPE_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		this.createProperty("ejb-class", EJB_CLASS, Common.TYPE_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		this.createProperty("transaction-type", TRANSACTION_TYPE, Common.TYPE_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		// The selector and the acknowledge mode are free strings, and nothing in this class checks
		// their content.
		this.createProperty("message-selector", MESSAGE_SELECTOR, Common.TYPE_0_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		this.createProperty("acknowledge-mode", ACKNOWLEDGE_MODE, Common.TYPE_0_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		// Registered as TYPE_BEAN, so the destination accessors pass MessageDrivenDestination
		// objects rather than strings.
		this.createProperty("message-driven-destination", MESSAGE_DRIVEN_DESTINATION, Common.TYPE_0_1 | Common.TYPE_BEAN | Common.TYPE_KEY, MessageDrivenDestination.class);
		// Uses the same list classes as Entity. Unlike Entity, no security-role-ref list is
		// registered.
		this.createProperty("env-entry", ENV_ENTRY, Common.TYPE_0_N | Common.TYPE_BEAN | Common.TYPE_KEY, EnvEntry.class);
		this.createProperty("ejb-ref", EJB_REF, Common.TYPE_0_N | Common.TYPE_BEAN | Common.TYPE_KEY, EjbRef.class);
		this.createProperty("ejb-local-ref", EJB_LOCAL_REF, Common.TYPE_0_N | Common.TYPE_BEAN | Common.TYPE_KEY, EjbLocalRef.class);
		this.createProperty("security-identity", SECURITY_IDENTITY, Common.TYPE_0_1 | Common.TYPE_BEAN | Common.TYPE_KEY, SecurityIdentity.class);
		this.createProperty("resource-ref", RESOURCE_REF, Common.TYPE_0_N | Common.TYPE_BEAN | Common.TYPE_KEY, ResourceRef.class);
		this.createProperty("resource-env-ref", RESOURCE_ENV_REF, Common.TYPE_0_N | Common.TYPE_BEAN | Common.TYPE_KEY, ResourceEnvRef.class);
	}

	/**
	 * Transaction type is a required string stored as given, with no value check.
	 */
	public void setTransactionType(String value) {
		setValue(TRANSACTION_TYPE, value);
	}

	public String getTransactionType() {
		return (String) getValue(TRANSACTION_TYPE);
	}

	public void setMessageSelector(String value) {
		setValue(MESSAGE_SELECTOR, value);
	}

	public String getMessageSelector() {
		return (String) getValue(MESSAGE_SELECTOR);
	}

	public void setAcknowledgeMode(String value) {
		setValue(ACKNOWLEDGE_MODE, value);
	}

	public String getAcknowledgeMode() {
		return (String) getValue(ACKNOWLEDGE_MODE);
	}

	/**
	 * Stores the given bean as the single destination child.
	 */
	public void setMessageDrivenDestination(MessageDrivenDestination value) {
		setValue(MESSAGE_DRIVEN_DESTINATION, value);
	}

	public MessageDrivenDestination getMessageDrivenDestination() {
		return (MessageDrivenDestination) getValue(MESSAGE_DRIVEN_DESTINATION);
	}

	/**
	 * Appends the indent once, followed by the DOM dump at depth 0.
	 */
	public void dump(StringBuffer str, String indent) {
		str.append(indent).append(dumpDomNode(0));
	}
}
