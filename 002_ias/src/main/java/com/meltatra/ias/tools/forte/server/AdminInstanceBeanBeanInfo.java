/*
 * Describes AdminInstanceBean to JavaBeans introspection: six properties with localized labels, a
 * property-change event set, no method descriptors and optional icons. Static initializers fill
 * the descriptor arrays once, when the class loads, resolving classes by name through classForName
 * and labels through NbBundle. Name, host and port become read-only because their write methods
 * are cleared. Password is read through getPrivatePassword with a custom editor, and userName uses
 * a validating editor. The getters hand out the shared static arrays.
 */
package com.meltatra.ias.tools.forte.server;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import org.openide.util.NbBundle;

public class AdminInstanceBeanBeanInfo extends SimpleBeanInfo {

    // Property identifiers
    private static final int PROPERTY_name = 0;
    /**
     * Each index is a slot in properties; the indices must stay distinct and below 6. An index out
     * of range would throw from the static initializer, which only catches IntrospectionException.
     */
    private static final int PROPERTY_host = 1;
    private static final int PROPERTY_port = 2;
    private static final int PROPERTY_userName = 3;
    private static final int PROPERTY_password = 4;
    private static final int PROPERTY_domain = 5;

    // Property array 
    private static PropertyDescriptor[] properties = new PropertyDescriptor[6];

    // Lazily resolved classes
    static Class adminInstanceBeanClass;
    /**
     * Lazily filled class caches: each use site assigns the field on first need through "x == null
     * ? (x = classForName(...)) : x" and reuses it afterwards.
     */
    static Class pwdEditorClass;
    static Class validateEditorClass;
    static Class propertyChangeListenerClass;

    static {
        // If any descriptor throws IntrospectionException, the rest of this block is skipped, and
        // those slots stay null in the array that getPropertyDescriptors returns.
        try {
            // The PropertyDescriptor constructor checks that the named getter and setter exist on
            // the bean class and throws IntrospectionException if either is missing.
            properties[PROPERTY_name] = new PropertyDescriptor ( "name", adminInstanceBeanClass == null ? (adminInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.AdminInstanceBean")) : adminInstanceBeanClass, "getName", "setName" );
            properties[PROPERTY_name].setDisplayName ( getLabel ("LBL_Adname") );
            properties[PROPERTY_name].setShortDescription ( getLabel ("DSC_Adname") );
            // The setter must exist for construction to succeed; clearing it afterwards makes the
            // property read-only in property sheets.
            properties[PROPERTY_name].setWriteMethod (null);
            properties[PROPERTY_host] = new PropertyDescriptor ( "host", adminInstanceBeanClass == null ? (adminInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.AdminInstanceBean")) : adminInstanceBeanClass, "getHost", "setHost" );
            properties[PROPERTY_host].setDisplayName ( getLabel ("LBL_host") );
            properties[PROPERTY_host].setShortDescription ( getLabel ("DSC_host") );
            properties[PROPERTY_host].setWriteMethod (null);
            properties[PROPERTY_port] = new PropertyDescriptor ( "port", adminInstanceBeanClass == null ? (adminInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.AdminInstanceBean")) : adminInstanceBeanClass, "getPort", "setPort" );
            properties[PROPERTY_port].setDisplayName ( getLabel ("LBL_port") );
            properties[PROPERTY_port].setShortDescription ( getLabel ("DSC_port") );
            // The read accessor is getPrivatePassword rather than getPassword, and values are
            // shown through the pwdEditor class.
            properties[PROPERTY_password] = new PropertyDescriptor ( "password", adminInstanceBeanClass == null ? (adminInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.AdminInstanceBean")) : adminInstanceBeanClass, "getPrivatePassword", "setPassword" );
            properties[PROPERTY_password].setDisplayName ( getLabel ("LBL_password") );
            properties[PROPERTY_password].setShortDescription ( getLabel ("DSC_password") );
            properties[PROPERTY_password].setPropertyEditorClass ( pwdEditorClass == null ? (pwdEditorClass = classForName("com.meltatra.ias.tools.forte.editors.pwdEditor")) : pwdEditorClass );
            properties[PROPERTY_userName] = new PropertyDescriptor ( "userName", adminInstanceBeanClass == null ? (adminInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.AdminInstanceBean")) : adminInstanceBeanClass, "getUserName", "setUserName" );
            properties[PROPERTY_userName].setDisplayName ( getLabel ("LBL_username") );
            properties[PROPERTY_userName].setShortDescription ( getLabel ("DSC_username") );
            properties[PROPERTY_userName].setPropertyEditorClass ( validateEditorClass == null ? (validateEditorClass = classForName("com.meltatra.ias.tools.forte.editors.validateEditor")) : validateEditorClass );
			// Clearing port's write method only needs to come after port's descriptor is created,
			// so its position after userName has no effect.
			properties[PROPERTY_port].setWriteMethod (null);
            properties[PROPERTY_domain] = new PropertyDescriptor ( "domain", adminInstanceBeanClass == null ? (adminInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.AdminInstanceBean")) : adminInstanceBeanClass, "getDomain", "setDomain" );
            properties[PROPERTY_domain].setDisplayName ( getLabel ("LBL_Domain") );
            properties[PROPERTY_domain].setShortDescription ( getLabel ("DSC_Domain") );
        }
        catch( IntrospectionException e) {
        }
    }

    // EventSet identifiers
    private static final int EVENT_propertyChangeListener = 0;

    // EventSet array
    private static EventSetDescriptor[] eventSets = new EventSetDescriptor[1];

    static {
        try {
            // Declares the propertyChange event with the bean's add and remove listener methods;
            // if introspection fails, the slot stays null.
            eventSets[EVENT_propertyChangeListener] = new EventSetDescriptor ( adminInstanceBeanClass == null ? (adminInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.AdminInstanceBean")) : adminInstanceBeanClass, "propertyChangeListener", propertyChangeListenerClass == null ? (propertyChangeListenerClass = classForName("java.beans.PropertyChangeListener")) : propertyChangeListenerClass, new String[] {"propertyChange"}, "addPropertyChangeListener", "removePropertyChangeListener" );
        }
        catch( IntrospectionException e) {}
    }

    // Method array 
    private static MethodDescriptor[] methods = new MethodDescriptor[0];

    /**
     * Images are loaded on first request and cached; a null name means there is no icon of that
     * kind.
     */
    private static java.awt.Image iconColor16 = null;
    private static java.awt.Image iconColor32 = null;
    private static java.awt.Image iconMono16 = null;
    private static java.awt.Image iconMono32 = null;
    private static String iconNameC16 = null;
    private static String iconNameC32 = null;
    private static String iconNameM16 = null;
    private static String iconNameM32 = null;

    // default this to -1
    private static int defaultPropertyIndex = -1;

    // Default EventSet index
    // default this to -1
    private static int defaultEventIndex = -1;

    /**
     * Looks up a localized string for key in the bean class's package bundle; a missing key throws
     * MissingResourceException, which the static initializers do not catch.
     */
    private static String getLabel( String key) {
        return NbBundle.getMessage( adminInstanceBeanClass == null ? (adminInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.AdminInstanceBean")) : adminInstanceBeanClass, key);
    }

    /**
     * Returns the static array itself, so a caller that modifies it changes what later calls see.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        return properties;
    }

    public EventSetDescriptor[] getEventSetDescriptors() {
        return eventSets;
    }

    public MethodDescriptor[] getMethodDescriptors() {
        return methods;
    }

    public int getDefaultPropertyIndex() {
        return defaultPropertyIndex;
    }

    public int getDefaultEventIndex() {
        return defaultPropertyIndex;
    }

    /**
     * For each recognized kind: a null name gives null; otherwise the image is loaded once with
     * SimpleBeanInfo.loadImage and cached. Unrecognized kinds fall through to null.
     */
    public Image getIcon(int iconKind) {
	switch (iconKind) {
	case BeanInfo.ICON_COLOR_16x16:
	    if (iconNameC16 == null)
		return null;
	    else {
		if (iconColor16 == null)
		    iconColor16 = loadImage( iconNameC16 );
		return iconColor16;
	    }
	case BeanInfo.ICON_COLOR_32x32:
	    if (iconNameC32 == null)
		return null;
	    else {
		if (iconColor32 == null)
		    iconColor32 = loadImage( iconNameC32 );
		return iconColor32;
	    }
	case BeanInfo.ICON_MONO_16x16:
	    if (iconNameM16 == null)
		return null;
	    else {
		if (iconMono16 == null)
		    iconMono16 = loadImage( iconNameM16 );
		return iconMono16;
	    }
	case BeanInfo.ICON_MONO_32x32:
	    if (iconNameM32 == null)
		return null;
	    else {
		if (iconNameM32 == null)
		    iconMono32 = loadImage( iconNameM32 );
		return iconMono32;
	    }
	}
	return null;
    }

    /**
     * Rethrows ClassNotFoundException as NoClassDefFoundError, an Error, so it escapes the
     * IntrospectionException catches and fails class initialization.
     */
    static Class classForName(String className) {
        try {
      	    return Class.forName(className);
        } catch(ClassNotFoundException e) {
      	    throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }
    
}
