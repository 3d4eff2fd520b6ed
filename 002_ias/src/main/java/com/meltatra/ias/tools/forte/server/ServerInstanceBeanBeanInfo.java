/*
 * Describes ServerInstanceBean to JavaBeans introspection so a property sheet can show its display
 * name, port, JVM options, log level and restart flag, plus its property-change event set. A
 * static initializer fills fixed-size descriptor arrays by index, with labels and hints taken from
 * ServerInstanceBean's resource bundle. The display name, port and restart flag are read-only; JVM
 * options and log level stay editable, and log level uses a custom editor. If introspection fails,
 * the exception is swallowed and the affected array slots stay null. The getters return the shared
 * static arrays, and getIcon loads each icon lazily from its name.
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

public class ServerInstanceBeanBeanInfo extends SimpleBeanInfo {

    // Property identifiers
    private static final int PROPERTY_displayname = 0;
    /**
     * Each constant is a slot in the properties array; the array length of 5 must match the
     * highest index plus one.
     */
    private static final int PROPERTY_port = 1;
    private static final int PROPERTY_JVMOptions = 2;
    private static final int PROPERTY_loglevel = 3;
    private static final int PROPERTY_isRestartNeeded = 4;

    // Property array 
    private static PropertyDescriptor[] properties = new PropertyDescriptor[5];

    // Event identifiers
    private static final int EVENT_propertyChangeListener = 0;

    // Event set array
    private static EventSetDescriptor[] eventSets = new EventSetDescriptor[1];

    // Method array 
    private static MethodDescriptor[] methods = new MethodDescriptor[0];

    // Initialization of property descriptors and event set descriptors.
    static {
        try {
            // The constructor checks that both named accessors exist on ServerInstanceBean and
            // throws IntrospectionException if either is missing.
            properties[PROPERTY_displayname] = new PropertyDescriptor("displayname", ServerInstanceBean.class, "getDisplayName", "setDisplayName"); // NOI18N
            properties[PROPERTY_displayname].setDisplayName(getLabel("LBL_name")); 
            properties[PROPERTY_displayname].setShortDescription(getLabel("DSC_name")); 
            // Clearing the write method after construction makes the property read-only while
            // still requiring the setter to exist.
            properties[PROPERTY_displayname].setWriteMethod(null); 
            properties[PROPERTY_port] = new PropertyDescriptor ( "port", ServerInstanceBean.class, "getPort", "setPort" ); // NOI18N
            properties[PROPERTY_port].setDisplayName(getLabel("LBL_Port")); 
            properties[PROPERTY_port].setShortDescription(getLabel("DSC_ServerPort")); 
            properties[PROPERTY_port].setWriteMethod(null); 
            properties[PROPERTY_JVMOptions] = new PropertyDescriptor("JVMOptions", ServerInstanceBean.class, "getJVMOptions", "setJVMOptions"); // NOI18N
            properties[PROPERTY_JVMOptions].setDisplayName(getLabel("LBL_JVMOptions")); 
            properties[PROPERTY_JVMOptions].setShortDescription(getLabel("DSC_JVMOptions")); 
            // Unlike the other properties, this one uses LogLevelEditor instead of the default
            // editor for its type.
            properties[PROPERTY_loglevel] = new PropertyDescriptor ( "LogLevel", ServerInstanceBean.class, "getLogLevel", "setLogLevel" ); // NOI18N
            properties[PROPERTY_loglevel].setDisplayName(getLabel("LBL_loglevel")); 
            properties[PROPERTY_loglevel].setShortDescription(getLabel("DSC_loglevel")); 
            properties[PROPERTY_loglevel].setPropertyEditorClass(com.meltatra.ias.tools.forte.editors.LogLevelEditor.class); 
            // A null write-method name gives a read-only property from the start, so only the
            // isRestartNeeded getter has to exist.
            properties[PROPERTY_isRestartNeeded] = new PropertyDescriptor("restartNeeded", ServerInstanceBean.class, "isRestartNeeded", null);
            properties[PROPERTY_isRestartNeeded].setDisplayName(getLabel("LBL_isRestartNeeded"));
            properties[PROPERTY_isRestartNeeded].setShortDescription(getLabel("DSC_isRestartNeeded"));
        } catch(IntrospectionException e) {}
        
        try {
            // The listener methods must take a java.beans.PropertyChangeListener, and the listener
            // interface must declare propertyChange.
            eventSets[EVENT_propertyChangeListener] = new EventSetDescriptor (ServerInstanceBean.class, "propertyChangeListener", java.beans.PropertyChangeListener.class, new String[] {"propertyChange"}, "addPropertyChangeListener", "removePropertyChangeListener" ); // NOI18N
        } catch (IntrospectionException e) {}
    }

    /**
     * A value of -1 tells introspection there is no default property.
     */
    private static final int defaultPropertyIndex = -1;
    private static final int defaultEventIndex = -1;

    /**
     * All labels come from ServerInstanceBean's bundle; a missing key makes NbBundle throw during
     * static initialization.
     */
    private static String getLabel(String key) {
        return NbBundle.getMessage(ServerInstanceBean.class, key);
    }
    
    /** Returns properties PropertyDescriptor 
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // Returns the shared static array itself, so a caller that changes it changes what every
        // later caller sees.
        return properties;
    }
    
    //Returns Event set EventSetDescriptor 
    public EventSetDescriptor[] getEventSetDescriptors() {
        return eventSets;
    }
    
    // Returns Methods MethodDescriptor
    public MethodDescriptor[] getMethodDescriptors() {
        return methods;
    }
    
    // Returns the default property index
    public int getDefaultPropertyIndex() {
        return defaultPropertyIndex;
    }

    // Returns the default event index
    public int getDefaultEventIndex() {
        return defaultPropertyIndex;
    }

    // Returns the beans icon according to the given type
    private static Image iconColor16 = null;
    private static Image iconColor32 = null;
    private static Image iconMono16 = null;
    private static Image iconMono32 = null;
    private static String iconNameC16= null;
    private static String iconNameC32= null;
    private static String iconNameM16= null;
    private static String iconNameM32= null;
    public java.awt.Image getIcon(int iconType) {
        switch (iconType) {
            case BeanInfo.ICON_COLOR_16x16:
                // A type with no icon name returns null and loads nothing.
                if (iconNameC16 == null) return null;
                else {
                    if (iconColor16 == null)
                        iconColor16 = loadImage(iconNameC16);
                    return iconColor16;
                }
            case BeanInfo.ICON_COLOR_32x32:
                if (iconNameC32 == null) return null;
                else {
                    if (iconColor32 == null)
                        iconColor32 = loadImage(iconNameC32);
                    return iconColor32;
                }
            case BeanInfo.ICON_MONO_16x16:
                if (iconNameM16 == null) return null;
                else {
                    if (iconMono16 == null)
                        iconMono16 = loadImage(iconNameM16);
                    return iconMono16;
                }
            case BeanInfo.ICON_MONO_32x32:
                if (iconNameM32 == null) return null;
                else {
                    if (iconNameM32 == null)
                        iconMono32 = loadImage(iconNameM32);
                    return iconMono32;
                }
            default: return null;
        }

    }

}
