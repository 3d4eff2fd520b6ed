package com.meltatra.ias.tools.forte.jdomanager;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import org.openide.util.NbBundle;

/**
 * BeanInfo for RegPMFactoryBean. It exposes six properties and one event set, and its labels come
 * from the resource bundle in RegPMFactoryBean's package.
 */
public class RegPMFactoryBeanBeanInfo extends SimpleBeanInfo {

    /**
     * These indexes place each descriptor in the array built by getPdescriptor. They must stay
     * distinct and within 0..5, matching the array length of 6.
     */
    private static final int PROPERTY_dataSourceName = 0;
    private static final int PROPERTY_description = 1;
    private static final int PROPERTY_enabled = 2;
    private static final int PROPERTY_factoryClassName = 3;
    private static final int PROPERTY_jndiName = 4;
    private static final int PROPERTY_name = 5;

    private static final int EVENT_propertyChangeListener = 0;

    /**
     * -1 is the JavaBeans value for "no default", for both properties and events.
     */
    private static final int defaultPropertyIndex = -1;
    private static final int defaultEventIndex = -1;

    private static BeanDescriptor getBdescriptor(){
         // The class is loaded by name on first use and cached in a static field; later calls
         // reuse it. A null customizer class means the bean has no customizer.
         BeanDescriptor beanDescriptor = new BeanDescriptor  ( regPMFactoryBeanClass == null ? (regPMFactoryBeanClass = loadClass ("com.meltatra.ias.tools.forte.jdomanager.RegPMFactoryBean")) : regPMFactoryBeanClass , null );

        return beanDescriptor;
    }

    private static PropertyDescriptor[] getPdescriptor(){
        // The length must equal the number of PROPERTY_ constants. A slot that no descriptor fills
        // stays null.
        PropertyDescriptor[] properties = new PropertyDescriptor[6];
        try {
            // Each getter and setter named here must exist on RegPMFactoryBean with matching
            // types, or PropertyDescriptor throws IntrospectionException.
            properties[PROPERTY_dataSourceName] = new PropertyDescriptor ( "dataSourceName", regPMFactoryBeanClass == null ? (regPMFactoryBeanClass = loadClass ("com.meltatra.ias.tools.forte.jdomanager.RegPMFactoryBean")) : regPMFactoryBeanClass, "getDataSourceName", "setDataSourceName" );
            properties[PROPERTY_dataSourceName].setDisplayName ( getLabel ("LBL_DataSourceName"));
            properties[PROPERTY_dataSourceName].setShortDescription ( getLabel ("DSC_DataSourceName"));
            properties[PROPERTY_description] = new PropertyDescriptor ( "description", regPMFactoryBeanClass == null ? (regPMFactoryBeanClass = loadClass ("com.meltatra.ias.tools.forte.jdomanager.RegPMFactoryBean")) : regPMFactoryBeanClass, "getDescription", "setDescription" );
            properties[PROPERTY_description].setDisplayName ( getLabel ("LBL_Description"));
            properties[PROPERTY_description].setShortDescription ( getLabel ("DSC_Description"));
            properties[PROPERTY_enabled] = new PropertyDescriptor ( "enabled", regPMFactoryBeanClass == null ? (regPMFactoryBeanClass = loadClass ("com.meltatra.ias.tools.forte.jdomanager.RegPMFactoryBean")) : regPMFactoryBeanClass, "getEnabled", "setEnabled" );
            properties[PROPERTY_enabled].setDisplayName ( getLabel ("LBL_Enabled"));
            properties[PROPERTY_enabled].setShortDescription ( getLabel ("DSC_Enabled"));
            // Only enabled gets a custom editor. The editor class is loaded by name and cached
            // like the bean class.
            properties[PROPERTY_enabled].setPropertyEditorClass(booleanEditorClass == null ? (booleanEditorClass = loadClass ("com.meltatra.ias.tools.forte.editors.booleanEditor")) : booleanEditorClass);
            properties[PROPERTY_factoryClassName] = new PropertyDescriptor ( "factoryClassName", regPMFactoryBeanClass == null ? (regPMFactoryBeanClass = loadClass ("com.meltatra.ias.tools.forte.jdomanager.RegPMFactoryBean")) : regPMFactoryBeanClass, "getFactoryClassName", "setFactoryClassName" );
            properties[PROPERTY_factoryClassName].setDisplayName ( getLabel ("LBL_FactoryName"));
            properties[PROPERTY_factoryClassName].setShortDescription ( getLabel ("DSC_FactoryName"));
            properties[PROPERTY_jndiName] = new PropertyDescriptor ( "jndiName", regPMFactoryBeanClass == null ? (regPMFactoryBeanClass = loadClass ("com.meltatra.ias.tools.forte.jdomanager.RegPMFactoryBean")) : regPMFactoryBeanClass, "getJndiName", "setJndiName" );
            properties[PROPERTY_jndiName].setDisplayName ( getLabel ("LBL_JndiName"));
            properties[PROPERTY_jndiName].setShortDescription ( getLabel ("DSC_JndiName"));
            properties[PROPERTY_name] = new PropertyDescriptor ( "name", regPMFactoryBeanClass == null ? (regPMFactoryBeanClass = loadClass ("com.meltatra.ias.tools.forte.jdomanager.RegPMFactoryBean")) : regPMFactoryBeanClass, "getName", "setName" );
            // name has no label because it is hidden from property sheets.
            properties[PROPERTY_name].setHidden ( true );
        }
        catch(IntrospectionException e) {
        }

        return properties;         }

    private static String getLabel(String key) {
        // NbBundle resolves the key against the Bundle in RegPMFactoryBean's package. An unknown
        // key makes getMessage throw MissingResourceException.
        return NbBundle.getMessage(regPMFactoryBeanClass == null ? (regPMFactoryBeanClass = loadClass ("com.meltatra.ias.tools.forte.jdomanager.RegPMFactoryBean")) : regPMFactoryBeanClass, key);
                                                
    }

    private static EventSetDescriptor[] getEdescriptor(){
        EventSetDescriptor[] eventSets = new EventSetDescriptor[1];
        try {
            // The bean must offer addPropertyChangeListener and removePropertyChangeListener, and
            // the listener type must declare propertyChange.
            eventSets[EVENT_propertyChangeListener] = new EventSetDescriptor ( regPMFactoryBeanClass == null ? (regPMFactoryBeanClass = loadClass ("com.meltatra.ias.tools.forte.jdomanager.RegPMFactoryBean")) : regPMFactoryBeanClass, "propertyChangeListener", propertyChangeListenerClass == null ? (propertyChangeListenerClass = loadClass ("java.beans.PropertyChangeListener")) : propertyChangeListenerClass, new String[]{"propertyChange"}, "addPropertyChangeListener", "removePropertyChangeListener" );
        }
        catch(IntrospectionException e) {
        }

        return eventSets;         }

    private static MethodDescriptor[] getMdescriptor(){
        // An empty array, rather than null, keeps the Introspector from adding reflected methods,
        // so the bean shows no methods.
        MethodDescriptor[] methods = new MethodDescriptor[0];

        return methods;         }

    /**
     * Gets the bean's <code>BeanDescriptor</code>.
     * @return BeanDescriptor describing this bean.
     */
    public BeanDescriptor getBeanDescriptor() {
        return getBdescriptor();
    }

    /**
     * Gets the bean's <code>PropertyDescriptor</code>s.
     *
     * @return An array of PropertyDescriptors describing the editable
     * properties supported by this bean.
     * <p>
     * If a property is indexed, then its entry in the result array will
     * belong to the IndexedPropertyDescriptor subclass of PropertyDescriptor.
     * A client of getPropertyDescriptors can use "instanceof" to check
     * if a given PropertyDescriptor is an IndexedPropertyDescriptor.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        return getPdescriptor();
    }

    /**
     * Gets the bean's <code>EventSetDescriptor</code>s.
     *
     * @return  An array of EventSetDescriptors describing the kinds of
     * events fired by this bean.
     */
    public EventSetDescriptor[] getEventSetDescriptors() {
        return getEdescriptor();
    }

    /**
     * Gets the bean's <code>MethodDescriptor</code>s.
     *
     * @return  An array of MethodDescriptors describing the methods
     * implemented by this bean.
     */
    public MethodDescriptor[] getMethodDescriptors() {
        return getMdescriptor();
    }

    /**
     * A bean may have a "default" property that is the property that will
     * mostly commonly be initially chosen for update by human's who are
     * customizing the bean.
     * @return  Index of default property in the PropertyDescriptor array
     * 		returned by getPropertyDescriptors.
     * <P>	Returns -1 if there is no default property.
     */
    public int getDefaultPropertyIndex() {
        return defaultPropertyIndex;
    }

    /**
     * A bean may have a "default" event that is the event that will
     * mostly commonly be used by human's when using the bean.
     * @return Index of default event in the EventSetDescriptor array
     *		returned by getEventSetDescriptors.
     * <P>	Returns -1 if there is no default event.
     */
    public int getDefaultEventIndex() {
        return defaultEventIndex;
    }

    /**
     * This is set lazily by whichever caller needs it first. Loading it again yields the same
     * Class from the same loader.
     */
    static Class regPMFactoryBeanClass;

    static Class booleanEditorClass;

    static Class propertyChangeListenerClass;

    /**
     * This turns the checked ClassNotFoundException into an Error, so the inline lookups need no
     * try block. The original message is kept.
     */
    static Class loadClass (String className) {
            try {
                    return Class.forName (className);
            } catch (ClassNotFoundException ex) {
                    throw new NoClassDefFoundError (ex.getMessage ());
            }
    }

}
