/*
 * Describes MailResourceBean to the JavaBeans introspector and to NetBeans property sheets: eleven
 * properties, one property-change event set and an empty method set. Each public getter delegates
 * to a private static builder that creates new descriptor objects on every call. The Class objects
 * for the bean, the two editors and the listener interface are resolved on first use through
 * classForName and cached in static fields shared by all builders. Display names and short
 * descriptions come from the bundle next to MailResourceBean, so every LBL_ and DSC_ key used here
 * must be defined there.
 */
package com.meltatra.ias.tools.forte.mail;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import org.openide.util.NbBundle;

/**
 * All four descriptor getters and both default-index getters are overridden; icons and additional
 * bean info are left to SimpleBeanInfo's defaults.
 */
public class MailResourceBeanBeanInfo extends SimpleBeanInfo {

	/** Property identifier for property debug. */
	private static final int PROPERTY_debug = 0;

	/** Property identifier for property description. */
	private static final int PROPERTY_description = 1;

	/** Property identifier for property enabled. */
	private static final int PROPERTY_enabled = 2;

	/** Property identifier for property from. */
	private static final int PROPERTY_from = 3;

	/** Property identifier for property host. */
	private static final int PROPERTY_host = 4;

	/** Property identifier for property jndiName. */
	private static final int PROPERTY_jndiName = 5;

	/** Property identifier for property storeProtocol. */
	private static final int PROPERTY_storeProtocol = 6;

	/** Property identifier for property storeProtocolClass. */
	private static final int PROPERTY_storeProtocolClass = 7;

	/** Property identifier for property transportProtocol. */
	private static final int PROPERTY_transportProtocol = 8;

	/** Property identifier for property transportProtocolClass. */
	private static final int PROPERTY_transportProtocolClass = 9;

	/** Property identifier for property user. */
	private static final int PROPERTY_user = 10;

	/** Event set identifier for event set propertyChangeListener. */
	private static final int EVENT_propertyChangeListener = 0;

	// Helper index constants
	/** Default property index. */
	private static final int defaultPropertyIndex = -1;

	/** Default event index. */
	private static final int defaultEventIndex = -1;

	/** Block for updating a beanDescriptor. */
	private static BeanDescriptor getBdescriptor() {
		// On the first call the conditional resolves MailResourceBean and stores it in
		// mailResourceBeanClass, and later conditionals reuse the stored value. Passing null as
		// the second argument declares no customizer class for the bean.
		BeanDescriptor beanDescriptor = new BeanDescriptor(	mailResourceBeanClass == null ? (mailResourceBeanClass = classForName("com.meltatra.ias.tools.forte.mail.MailResourceBean"))
                                                        :  mailResourceBeanClass,
                                                        null);
		return beanDescriptor;
	}

	/** Block for initializing properties. */
	private static PropertyDescriptor[] getPdescriptor() {
        // The size 11 matches the PROPERTY_ constants 0 to 10, so adding a property needs both a
        // new constant and a larger array, or the new index throws ArrayIndexOutOfBoundsException.
        PropertyDescriptor properties[] = new PropertyDescriptor[11];
		try {
			// Each PropertyDescriptor constructor finds the named getter and setter on the bean
			// class by reflection. A missing or mismatched method throws IntrospectionException,
			// so the entries are filled strictly in index order up to the first failure.
			properties[PROPERTY_debug] = new PropertyDescriptor("debug", mailResourceBeanClass == null
                                    ?     (mailResourceBeanClass = classForName("com.meltatra.ias.tools.forte.mail.MailResourceBean"))
                                    :     mailResourceBeanClass,
			        "getDebug", "setDebug");
			// Bundle keys are case-sensitive, so LBL_debug and DSC_debug must appear in the bundle
			// in exactly this form, unlike the capitalized keys used for description or enabled.
			properties[PROPERTY_debug].setDisplayName(getLabel("LBL_debug"));
			properties[PROPERTY_debug]
			        .setShortDescription(getLabel("DSC_debug"));
			// The editor class is resolved here on first use and stored in booleanEditorClass; the
			// enabled property below reuses the cached value.
			properties[PROPERTY_debug]
			        .setPropertyEditorClass(booleanEditorClass == null
                                    ?     (booleanEditorClass = classForName("com.meltatra.ias.tools.forte.editors.booleanEditor"))
                                    :     booleanEditorClass);

			// No editor class is set for description, so the editor is chosen by the property's
			// type rather than by this descriptor.
			properties[PROPERTY_description] = new PropertyDescriptor("description", mailResourceBeanClass == null
                                                    ?    (mailResourceBeanClass = classForName("com.meltatra.ias.tools.forte.mail.MailResourceBean"))
                                                    :    mailResourceBeanClass,
				"getDescription", "setDescription");
			properties[PROPERTY_description].setDisplayName(getLabel("LBL_Description"));
			properties[PROPERTY_description].setShortDescription(getLabel("DSC_Description"));

			properties[PROPERTY_enabled] = new PropertyDescriptor("enabled", mailResourceBeanClass == null
                                            ? (mailResourceBeanClass = classForName("com.meltatra.ias.tools.forte.mail.MailResourceBean"))
                                            : mailResourceBeanClass,
					"getEnabled", "setEnabled");
			properties[PROPERTY_enabled].setDisplayName(getLabel("LBL_Enabled"));
			properties[PROPERTY_enabled].setShortDescription(getLabel("DSC_Enabled"));
			// Reuses the booleanEditorClass cached while describing debug, so the lookup is not
			// repeated.
			properties[PROPERTY_enabled].setPropertyEditorClass(booleanEditorClass == null
                                    ?     (booleanEditorClass = classForName("com.meltatra.ias.tools.forte.editors.booleanEditor"))
                                    :     booleanEditorClass);

			properties[PROPERTY_from] = new PropertyDescriptor("from", mailResourceBeanClass == null
                                 ?   (mailResourceBeanClass = classForName("com.meltatra.ias.tools.forte.mail.MailResourceBean"))
                                 :   mailResourceBeanClass, "getFrom", "setFrom");
			properties[PROPERTY_from].setDisplayName(getLabel("LBL_from"));
			properties[PROPERTY_from]
			        .setShortDescription(getLabel("DSC_from"));
			// from, host and user all use validateEditorClass, which is resolved here the first
			// time and reused afterwards.
			properties[PROPERTY_from]
			        .setPropertyEditorClass(validateEditorClass == null
                                    ?     (validateEditorClass = classForName("com.meltatra.ias.tools.forte.editors.validateEditor"))
                                    :     validateEditorClass);

			properties[PROPERTY_host] = new PropertyDescriptor("host", mailResourceBeanClass == null
                            ?      (mailResourceBeanClass = classForName("com.meltatra.ias.tools.forte.mail.MailResourceBean"))
                            :      mailResourceBeanClass,
			        "getHost", "setHost");
			properties[PROPERTY_host].setDisplayName(getLabel("LBL_host"));
			properties[PROPERTY_host].setShortDescription(getLabel("DSC_host"));
			properties[PROPERTY_host]
			        .setPropertyEditorClass(validateEditorClass == null
                                    ?       (validateEditorClass = classForName("com.meltatra.ias.tools.forte.editors.validateEditor"))
                                    :       validateEditorClass);

			// Like description and the four protocol properties, jndiName gets no custom editor.
			properties[PROPERTY_jndiName] = new PropertyDescriptor("jndiName", mailResourceBeanClass == null
                            ?       (mailResourceBeanClass = classForName("com.meltatra.ias.tools.forte.mail.MailResourceBean"))
                            :       mailResourceBeanClass,
			        "getJndiName", "setJndiName");
			properties[PROPERTY_jndiName].setDisplayName(getLabel("LBL_JndiName"));
			properties[PROPERTY_jndiName].setShortDescription(getLabel("DSC_JndiName"));

			properties[PROPERTY_storeProtocol] = new PropertyDescriptor("storeProtocol", mailResourceBeanClass == null
                            ?        (mailResourceBeanClass = classForName("com.meltatra.ias.tools.forte.mail.MailResourceBean"))
                            :        mailResourceBeanClass,
			        "getStoreProtocol", "setStoreProtocol");
			properties[PROPERTY_storeProtocol].setDisplayName(getLabel("LBL_StoreProtocol"));
			properties[PROPERTY_storeProtocol].setShortDescription(getLabel("DSC_StoreProtocol"));

			// Each builder call checks both protocol class properties for matching getters and
			// setters on the bean.
			properties[PROPERTY_storeProtocolClass] = new PropertyDescriptor("storeProtocolClass",
					mailResourceBeanClass == null ? (mailResourceBeanClass = classForName("com.meltatra.ias.tools.forte.mail.MailResourceBean"))
                                                  :      mailResourceBeanClass,
					"getStoreProtocolClass", "setStoreProtocolClass");
			properties[PROPERTY_storeProtocolClass].setDisplayName(getLabel("LBL_StoreProtocolClass"));
			properties[PROPERTY_storeProtocolClass].setShortDescription(getLabel("DSC_StoreProtocolClass"));


			properties[PROPERTY_transportProtocol] = new PropertyDescriptor("transportProtocol",
					mailResourceBeanClass == null ? (mailResourceBeanClass = classForName("com.meltatra.ias.tools.forte.mail.MailResourceBean"))
                                                  :      mailResourceBeanClass,
					"getTransportProtocol", "setTransportProtocol");
			properties[PROPERTY_transportProtocol].setDisplayName(getLabel("LBL_TransportProtocol"));
			properties[PROPERTY_transportProtocol].setShortDescription(getLabel("DSC_TransportProtocol"));

			properties[PROPERTY_transportProtocolClass] = new PropertyDescriptor("transportProtocolClass",
					mailResourceBeanClass == null ? (mailResourceBeanClass = classForName("com.meltatra.ias.tools.forte.mail.MailResourceBean"))
                                                  :      mailResourceBeanClass,
					"getTransportProtocolClass", "setTransportProtocolClass");
			properties[PROPERTY_transportProtocolClass].setDisplayName(getLabel("LBL_TransportProtocolClass"));
			properties[PROPERTY_transportProtocolClass].setShortDescription(getLabel("DSC_TransportProtocolClass"));



			properties[PROPERTY_user] = new PropertyDescriptor("user", mailResourceBeanClass == null
                                    ?     (mailResourceBeanClass = classForName("com.meltatra.ias.tools.forte.mail.MailResourceBean"))
                                    :     mailResourceBeanClass, "getUser", "setUser");
			properties[PROPERTY_user].setDisplayName(getLabel("LBL_user"));
			properties[PROPERTY_user].setShortDescription(getLabel("DSC_user"));
			properties[PROPERTY_user].setPropertyEditorClass(validateEditorClass == null
                                    ?     (validateEditorClass = classForName("com.meltatra.ias.tools.forte.editors.validateEditor"))
                                    :     validateEditorClass);
		} catch (IntrospectionException e) {// remaining descriptors stay null
		}
		return properties;
	}

	/**
	 * Method loads localized label for given key.
	 * 
	 * @param key
	 *            the key
	 * @return loaded label
	 */
	private static String getLabel(String key) {
		// NbBundle.getMessage searches the Bundle resource in the package of the given class, here
		// the mail package. The conditional also resolves the bean class when getLabel is the
		// first code to need it.
		return NbBundle.getMessage(mailResourceBeanClass == null
                ?       (mailResourceBeanClass = classForName("com.meltatra.ias.tools.forte.mail.MailResourceBean"))
                :       mailResourceBeanClass, key);
	}

	/** Block for initializing event sets. */
	private static EventSetDescriptor[] getEdescriptor() {
		// One slot, at index EVENT_propertyChangeListener, which is 0.
		EventSetDescriptor eventSets[] = new EventSetDescriptor[1];
		try {
			// Binds the listener type and its propertyChange method to the bean's
			// addPropertyChangeListener and removePropertyChangeListener methods, which the
			// constructor looks up by name on the bean class.
			eventSets[EVENT_propertyChangeListener] = new EventSetDescriptor(
                    mailResourceBeanClass == null ? (mailResourceBeanClass = classForName("com.meltatra.ias.tools.forte.mail.MailResourceBean"))
                                                  : mailResourceBeanClass,
			        "propertyChangeListener",
			        propertyChangeListenerClass == null ? (propertyChangeListenerClass = classForName("java.beans.PropertyChangeListener"))
			                                            :     propertyChangeListenerClass,
			        new String[] { "propertyChange" }, "addPropertyChangeListener",
			        "removePropertyChangeListener");
		} catch (IntrospectionException e) {// descriptor stays null
		}
		return eventSets;
	}

	/** Block for initializing methods. */
	private static MethodDescriptor[] getMdescriptor() {
		// An empty array rather than null states that the bean has no described methods; a null
		// return would make the Introspector fall back to its own reflection over the bean's
		// public methods.
		MethodDescriptor methods[] = new MethodDescriptor[0];
		return methods;
	}

	/**
	 * Returns the bean descriptor of the bean represented by this informator.
	 * 
	 * @return the bean descriptor or null
	 * @see java.beans.BeanDescriptor
	 */
	public BeanDescriptor getBeanDescriptor() {
		// Builds a new BeanDescriptor on each call; only the resolved Class objects are cached.
		return getBdescriptor();
	}

	/**
	 * Returns the set of property descriptors of the bean represented by this
	 * informator.
	 * 
	 * @return the property descriptors or null
	 * @see java.beans.PropertyDescriptor
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		// Returns a newly built array each time, so changes a caller makes to these descriptors do
		// not reach later callers.
		return getPdescriptor();
	}

	/**
	 * Returns the set of event descriptors of the bean represented by this
	 * informator.
	 * 
	 * @return the event descriptors or null
	 * @see java.beans.EventSetDescriptor
	 */
	public EventSetDescriptor[] getEventSetDescriptors() {
		// Builds the single property-change event set on each call.
		return getEdescriptor();
	}

	/**
	 * Returns the set of method descriptors of the bean represented by this
	 * informator.
	 * 
	 * @return the method descriptors or null
	 * @see java.beans.MethodDescriptor
	 */
	public MethodDescriptor[] getMethodDescriptors() {
		// Always returns an empty array.
		return getMdescriptor();
	}

	/**
	 * Returns the index of default property.
	 * 
	 * @return the default property index
	 */
	public int getDefaultPropertyIndex() {
		// The value -1 tells the introspector that no property is the default.
		return defaultPropertyIndex;
	}

	/**
	 * Returns the index of default event.
	 * 
	 * @return the default event index
	 */
	public int getDefaultEventIndex() {
		// The value -1 tells the introspector that no event set is the default.
		return defaultEventIndex;
	}

	/**
	 * Filled lazily by the conditionals above and never reset. Two threads racing on first use
	 * both call classForName and store the same Class object.
	 */
	static Class mailResourceBeanClass;
    static Class booleanEditorClass;
    static Class validateEditorClass;
    static Class propertyChangeListenerClass;

	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError so it can be called
	 * inside the conditional expressions without a throws clause. A misspelled class name
	 * therefore fails as an Error at first use, not at compile time.
	 */
	static Class classForName(String className) {
		try {
			// Class.forName uses the class loader of this BeanInfo class, so every name passed in
			// must be visible to that loader.
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Only the message text is carried into the Error; the ClassNotFoundException is not
			// attached as its cause.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
