/*
 * Describes the RegDSBean class to JavaBeans introspection: the bean itself, five properties, one
 * property-change event set and four public methods, with display labels read from a NetBeans
 * resource bundle. Each public getter calls a static builder that creates new descriptor objects
 * on every call. All builders share the static Class fields, which loadClass fills lazily on first
 * use and which are reused after that. A missing class surfaces as NoClassDefFoundError, while
 * introspection failures are swallowed and leave null array slots.
 */
package com.meltatra.ias.tools.forte.datasource;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import org.openide.util.NbBundle;

public class RegDSBeanBeanInfo extends SimpleBeanInfo {
  /**
   * Slot positions in the property array built by getPdescriptor; that array's length of five
   * matches indices 0 through 4.
   */
  private static final int PROPERTY_description = 0;
  private static final int PROPERTY_enabled = 1;
  private static final int PROPERTY_jndiName = 2;
  private static final int PROPERTY_name = 3;
  private static final int PROPERTY_poolName = 4;

  /**
   * Slot in the single-entry event set array built by getEdescriptor.
   */
  private static final int EVENT_propertyChangeListener = 0;

  /**
   * Slot positions in the method array; the numeric suffix on each name repeats its index.
   */
  private static final int METHOD_compareTo0 = 0;
  private static final int METHOD_createBean1 = 1;
  private static final int METHOD_getExtParams2 = 2;
  private static final int METHOD_simpleSetJndiName3 = 3;

  /**
   * Returned by getDefaultPropertyIndex and getDefaultEventIndex; -1 tells introspection that the
   * bean has no default property or event.
   */
  private static final int defaultPropertyIndex = -1;
  private static final int defaultEventIndex = -1;

  /**
   * Lazily filled class caches: each stays null until the first expression that needs it calls
   * loadClass, and then holds the loaded Class for all later uses.
   */
  static Class regDSBeanClass;
  static Class booleanEditorClass;
  static Class propertyChangeListenerClass;
  static Class objectClass;
  static Class resourceConfigDataClass;
  static Class stringClass;

  /**
   * Gets the bean's <code>BeanDescriptor</code>.
   * 
   * @return BeanDescriptor describing this bean.
   */

  private static BeanDescriptor getBdescriptor(){
    // A null customizer class means no customizer is attached to the bean.
    BeanDescriptor beanDescriptor = new BeanDescriptor  ( regDSBeanClass == null?(regDSBeanClass = loadClass ("com.meltatra.ias.tools.forte.datasource.RegDSBean")):regDSBeanClass , null );
    return beanDescriptor;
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

  private static PropertyDescriptor[] getPdescriptor(){
    // Each property pairs a getter and a setter name on RegDSBean, and the PropertyDescriptor
    // constructor checks that both methods exist.
    PropertyDescriptor[] properties = new PropertyDescriptor[5];
  
    try {
      // Display names and tooltips come from LBL_ and DSC_ bundle keys, resolved through getLabel.
      properties[PROPERTY_description] = new PropertyDescriptor ( "description", regDSBeanClass == null?(regDSBeanClass = loadClass ("com.meltatra.ias.tools.forte.datasource.RegDSBean")):regDSBeanClass, "getDescription", "setDescription" );
      properties[PROPERTY_description].setDisplayName ( getLabel ("LBL_Description") );
      properties[PROPERTY_description].setShortDescription ( getLabel ("DSC_Description") );
      properties[PROPERTY_enabled] = new PropertyDescriptor ( "enabled", regDSBeanClass == null?(regDSBeanClass = loadClass ("com.meltatra.ias.tools.forte.datasource.RegDSBean")):regDSBeanClass, "getEnabled", "setEnabled" );
      properties[PROPERTY_enabled].setDisplayName ( getLabel ("LBL_Enabled") );
      properties[PROPERTY_enabled].setShortDescription ( getLabel ("DSC_Enabled") );
      // enabled is edited through the booleanEditor class instead of the editor that would
      // otherwise be chosen for its type.
      properties[PROPERTY_enabled].setPropertyEditorClass(booleanEditorClass == null?(booleanEditorClass = loadClass ("com.meltatra.ias.tools.forte.editors.booleanEditor")):booleanEditorClass);
      properties[PROPERTY_jndiName] = new PropertyDescriptor ( "jndiName", regDSBeanClass == null?(regDSBeanClass = loadClass ("com.meltatra.ias.tools.forte.datasource.RegDSBean")):regDSBeanClass, "getJndiName", "setJndiName" );
      properties[PROPERTY_jndiName].setDisplayName ( getLabel ("LBL_JndiName") );
      properties[PROPERTY_jndiName].setShortDescription ( getLabel ("DSC_JndiName") );
      properties[PROPERTY_name] = new PropertyDescriptor ( "name", regDSBeanClass == null?(regDSBeanClass = loadClass ("com.meltatra.ias.tools.forte.datasource.RegDSBean")):regDSBeanClass, "getName", "setName" );
      // name gets no label and is marked hidden, so property sheets that honour the hidden flag do
      // not show it.
      properties[PROPERTY_name].setHidden ( true );
      properties[PROPERTY_poolName] = new PropertyDescriptor ( "poolName", regDSBeanClass == null?(regDSBeanClass = loadClass ("com.meltatra.ias.tools.forte.datasource.RegDSBean")):regDSBeanClass, "getPoolName", "setPoolName" );
      properties[PROPERTY_poolName].setDisplayName ( getLabel ("LBL_PoolName") );
      properties[PROPERTY_poolName].setShortDescription ( getLabel ("DSC_PoolName") );
    }
    catch(IntrospectionException e) {}
    // If any constructor above throws IntrospectionException, the catch skips the remaining
    // assignments, so this array can hold null entries from that slot onward.
    return properties;
  }

  /**
   * Looks up key in the resource bundle of RegDSBean's package through NbBundle, loading and
   * caching the RegDSBean class first if needed.
   */
  static private String getLabel(String key) {
    return ( NbBundle.getMessage (regDSBeanClass == null?(regDSBeanClass = loadClass ("com.meltatra.ias.tools.forte.datasource.RegDSBean")):regDSBeanClass, key) );
  }

  /**
   * Gets the bean's <code>EventSetDescriptor</code>s.
   * 
   * @return  An array of EventSetDescriptors describing the kinds of 
   * events fired by this bean.
   */

  private static EventSetDescriptor[] getEdescriptor(){
    EventSetDescriptor[] eventSets = new EventSetDescriptor[1];
    try {
      // Declares that PropertyChangeListener instances, called through propertyChange, are
      // registered with RegDSBean's addPropertyChangeListener and removed with
      // removePropertyChangeListener.
      eventSets[EVENT_propertyChangeListener] = new EventSetDescriptor ( regDSBeanClass == null?(regDSBeanClass = loadClass ("com.meltatra.ias.tools.forte.datasource.RegDSBean")):regDSBeanClass, "propertyChangeListener", propertyChangeListenerClass == null?(propertyChangeListenerClass = loadClass ("java.beans.PropertyChangeListener")):propertyChangeListenerClass, new String[]{ "propertyChange"}, "addPropertyChangeListener", "removePropertyChangeListener" );
    } catch( IntrospectionException e) {}
    return eventSets;
  }

  /**
   * Gets the bean's <code>MethodDescriptor</code>s.
   * 
   * @return  An array of MethodDescriptors describing the methods 
   * implemented by this bean.
   */

  private static MethodDescriptor[] getMdescriptor(){
    // Each entry is found by reflection with exact parameter types, so these signatures must match
    // public methods of RegDSBean.
    MethodDescriptor[] methods = new MethodDescriptor[4];
    try {
      // compareTo is looked up with an Object parameter, not a RegDSBean one.
      methods[METHOD_compareTo0] = new MethodDescriptor ( (regDSBeanClass == null?(regDSBeanClass = loadClass ("com.meltatra.ias.tools.forte.datasource.RegDSBean")):regDSBeanClass) .getMethod("compareTo", new Class[]{objectClass == null?(objectClass = loadClass ("java.lang.Object")):objectClass}));
      methods[METHOD_compareTo0].setDisplayName ( "" );
      methods[METHOD_createBean1] = new MethodDescriptor ( (regDSBeanClass == null?(regDSBeanClass = loadClass ("com.meltatra.ias.tools.forte.datasource.RegDSBean")):regDSBeanClass) .getMethod("createBean", new Class[]{resourceConfigDataClass == null?(resourceConfigDataClass = loadClass ("com.meltatra.ias.tools.forte.resreg.utils.ResourceConfigData")):resourceConfigDataClass}));
      methods[METHOD_createBean1].setDisplayName ( "" );
      methods[METHOD_getExtParams2] = new MethodDescriptor ( (regDSBeanClass == null?(regDSBeanClass = loadClass ("com.meltatra.ias.tools.forte.datasource.RegDSBean")):regDSBeanClass) .getMethod("getExtParams", new Class[]{}));
      methods[METHOD_getExtParams2].setDisplayName ( "" );
      methods[METHOD_simpleSetJndiName3] = new MethodDescriptor ( (regDSBeanClass == null?(regDSBeanClass = loadClass ("com.meltatra.ias.tools.forte.datasource.RegDSBean")):regDSBeanClass) .getMethod("simpleSetJndiName", new Class[]{stringClass == null?(stringClass = loadClass ("java.lang.String")):stringClass}));
      methods[METHOD_simpleSetJndiName3].setDisplayName ( "" );
    }
    catch( Exception e) {}

    // The broad catch also absorbs NoSuchMethodException from getMethod, leaving that slot and
    // every later one null.
    return methods;
  }

  /**
   * Each getter below delegates to a static builder, so callers receive newly built descriptors on
   * every call.
   */
  public BeanDescriptor getBeanDescriptor() {
    return getBdescriptor();
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    return getPdescriptor();
  }

  public EventSetDescriptor[] getEventSetDescriptors() {
    return getEdescriptor();
  }

  public MethodDescriptor[] getMethodDescriptors() {
    return getMdescriptor();
  }

  public int getDefaultPropertyIndex() {
    return defaultPropertyIndex;
  }

  public int getDefaultEventIndex() {
    return defaultEventIndex;
  }

  /**
   * Resolves a class by name through Class.forName for every lazy cache in this class.
   */
  static Class loadClass(String className) {
    Class clazz = null;

    try {
      clazz = Class.forName(className);
    }
    catch(ClassNotFoundException e) {
      // Converted to an Error so the callers, which sit inside expressions, need not declare a
      // checked exception; in getMdescriptor the Error also passes through catch(Exception).
      throw new NoClassDefFoundError(e.getMessage());
    }
    
    return(clazz);
  }
}
