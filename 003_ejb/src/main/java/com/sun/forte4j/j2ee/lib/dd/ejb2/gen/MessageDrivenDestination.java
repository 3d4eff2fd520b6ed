/*
 * Holds the destination settings of a message-driven bean: a required destination type and an
 * optional subscription durability, both plain strings. MessageDriven registers this class as its
 * optional message-driven-destination child.
 */
package com.sun.forte4j.j2ee.lib.dd.ejb2.gen;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.j2ee.server.datamodel.EjbStandardData;

/**
 * The <code>message-driven-destination</code> element of the ejb-jar 2.0 deployment descriptor, as a schema2beans bean.
 */
public class MessageDrivenDestination extends BaseBean implements EjbStandardData.MessageDrivenDestination {

	/**
	 * Static comparator list shared by all instances and given to BaseBean.
	 */
	static Vector comparators = new Vector();

	public static final String DESTINATION_TYPE = "DestinationType";	// NOI18N
	public static final String SUBSCRIPTION_DURABILITY = "SubscriptionDurability";	// NOI18N

	public MessageDrivenDestination() {
		this(Common.USE_DEFAULT_VALUES);
	}

	public MessageDrivenDestination(int options) {
		super(comparators, new org.netbeans.modules.schema2beans.GenBeans.Version(1, 0, 8));
		// destination-type is TYPE_1 and subscription-durability is TYPE_0_1. Both are strings
		// with no value check in this class.
		this.createProperty("destination-type", DESTINATION_TYPE, Common.TYPE_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		this.createProperty("subscription-durability", SUBSCRIPTION_DURABILITY, Common.TYPE_0_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
	}

	public void setDestinationType(String value) {
		setValue(DESTINATION_TYPE, value);
	}

	public String getDestinationType() {
		return (String) getValue(DESTINATION_TYPE);
	}

	public void setSubscriptionDurability(String value) {
		setValue(SUBSCRIPTION_DURABILITY, value);
	}

	public String getSubscriptionDurability() {
		return (String) getValue(SUBSCRIPTION_DURABILITY);
	}

	/**
	 * Only the first line of the dump carries the indent.
	 */
	public void dump(StringBuffer str, String indent) {
		str.append(indent).append(dumpDomNode(0));
	}
}
