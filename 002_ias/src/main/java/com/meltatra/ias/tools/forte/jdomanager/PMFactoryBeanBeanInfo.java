/*
 * Describes PMFactoryBean to JavaBeans introspection. It gives six properties with labels and
 * tooltips from the bean package's message bundle, custom editors for the data source name and the
 * enabled flag, a hidden name property, one property-change event set and no exposed methods. Each
 * public getter builds new descriptor arrays on every call. Class objects are loaded by name on
 * first use and cached in static fields.
 */
package com.meltatra.ias.tools.forte.jdomanager;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import org.openide.util.NbBundle;

public class PMFactoryBeanBeanInfo extends SimpleBeanInfo {

	/**
	 * These indices match the array slots filled in getPdescriptor, so reordering the slots there
	 * means changing these values.
	 */
	private static final int PROPERTY_dataSourceName = 0;
	private static final int PROPERTY_description = 1;
	private static final int PROPERTY_enabled = 2;
	private static final int PROPERTY_factoryClassName = 3;
	private static final int PROPERTY_jndiName = 4;
	private static final int PROPERTY_name = 5;

	private static final int EVENT_propertyChangeListener = 0;

	/**
	 * -1 tells introspection that there is no default property or default event.
	 */
	private static final int defaultPropertyIndex = -1;
	private static final int defaultEventIndex = -1;

	private static BeanDescriptor getBdescriptor(){
		// The second argument, null, gives the bean no customizer class.
		BeanDescriptor beanDescriptor = new BeanDescriptor  ( pmfFactoryBeanClass == null ? (pmfFactoryBeanClass = classForName ("com.meltatra.ias.tools.forte.jdomanager.PMFactoryBean")) : pmfFactoryBeanClass , null );

		return beanDescriptor;
	}

	private static PropertyDescriptor[] getPdescriptor(){
		PropertyDescriptor[] properties = new PropertyDescriptor[6];

		try {
			// Each descriptor names its getter and setter explicitly. The constructor looks them
			// up reflectively on PMFactoryBean and throws IntrospectionException if one is
			// missing.
			properties[0] = new PropertyDescriptor (
					"dataSourceName",
					pmfFactoryBeanClass == null ? (pmfFactoryBeanClass = classForName ("com.meltatra.ias.tools.forte.jdomanager.PMFactoryBean")) : pmfFactoryBeanClass ,
					"getDataSourceName",
					"setDataSourceName"
					);
			properties[0].setDisplayName ( getLabel ("LBL_DataSourceName") );
			properties[0].setShortDescription ( getLabel ("DSC_DataSourceName") );
			// The data source name and the enabled flag get their own property editors; the other
			// properties use the default editor for their type.
			properties[0].setPropertyEditorClass ( pmfEditorClass == null ? (pmfEditorClass = classForName ("com.meltatra.ias.tools.forte.editors.pmfEditor")) : pmfEditorClass );
			properties[1] = new PropertyDescriptor (
					"description",
					pmfFactoryBeanClass == null ? (pmfFactoryBeanClass = classForName ("com.meltatra.ias.tools.forte.jdomanager.PMFactoryBean")) : pmfFactoryBeanClass ,
					"getDescription",
					"setDescription"
					);
			properties[1].setDisplayName ( getLabel ("LBL_Description") );
			properties[1].setShortDescription ( getLabel ("DSC_Description") );
			properties[2] = new PropertyDescriptor (
					"enabled",
					pmfFactoryBeanClass == null ? (pmfFactoryBeanClass = classForName ("com.meltatra.ias.tools.forte.jdomanager.PMFactoryBean")) : pmfFactoryBeanClass ,
					"getEnabled",
					"setEnabled"
					);
			properties[2].setDisplayName ( getLabel ("LBL_Enabled") );
			properties[2].setShortDescription ( getLabel ("DSC_Enabled") );
			properties[2].setPropertyEditorClass ( booleanEditorClass == null ? (booleanEditorClass = classForName ("com.meltatra.ias.tools.forte.editors.booleanEditor")) : booleanEditorClass );
			properties[3] = new PropertyDescriptor (
					"factoryClassName",
					pmfFactoryBeanClass == null ? (pmfFactoryBeanClass = classForName ("com.meltatra.ias.tools.forte.jdomanager.PMFactoryBean")) : pmfFactoryBeanClass ,
					"getFactoryClassName",
					"setFactoryClassName"
					);
			properties[3].setDisplayName ( getLabel ("LBL_FactoryName") );
			properties[3].setShortDescription ( getLabel ("DSC_FactoryName") );
			properties[4] = new PropertyDescriptor (
					"jndiName",
					pmfFactoryBeanClass == null ? (pmfFactoryBeanClass = classForName ("com.meltatra.ias.tools.forte.jdomanager.PMFactoryBean")) : pmfFactoryBeanClass ,
					"getJndiName",
					"setJndiName"
					);
			properties[4].setDisplayName ( getLabel ("LBL_JndiName") );
			properties[4].setShortDescription ( getLabel ("DSC_JndiName") );
			properties[5] = new PropertyDescriptor (
					"name",
					pmfFactoryBeanClass == null ? (pmfFactoryBeanClass = classForName ("com.meltatra.ias.tools.forte.jdomanager.PMFactoryBean")) : pmfFactoryBeanClass ,
					"getName",
					"setName"
					);
			// name stays readable and writable through the bean but is hidden from property
			// sheets.
			properties[5].setHidden ( true );
		}
		catch(IntrospectionException e) {}

		// If a descriptor constructor throws, the slots from that one onward stay null and the
		// partly filled array is still returned.
		return properties;
	}
	private static String getLabel(String key) {
		// NbBundle finds the bundle from PMFactoryBean's package, so every key used here must be
		// defined there.
		return NbBundle.getMessage ( pmfFactoryBeanClass == null ? (pmfFactoryBeanClass = classForName ("com.meltatra.ias.tools.forte.jdomanager.PMFactoryBean")) : pmfFactoryBeanClass , key);
	}

	private static EventSetDescriptor[] getEdescriptor(){
		EventSetDescriptor[] eventSets = new EventSetDescriptor[1];

		try {
			// Listeners are added and removed through addPropertyChangeListener and
			// removePropertyChangeListener and are notified through propertyChange.
			eventSets[0] = new EventSetDescriptor (
					pmfFactoryBeanClass == null ? (pmfFactoryBeanClass = classForName ("com.meltatra.ias.tools.forte.jdomanager.PMFactoryBean")) : pmfFactoryBeanClass ,
					"propertyChangeListener",
					propertyChangeListenerClass == null ? (propertyChangeListenerClass = classForName ("java.beans.PropertyChangeListener")) : propertyChangeListenerClass ,
					new String[]{ "propertyChange" },
					"addPropertyChangeListener",
					"removePropertyChangeListener"
					);

		}
		catch(IntrospectionException e) {}

		return eventSets;
	}

	private static MethodDescriptor[] getMdescriptor(){
		// An empty array rather than null, so introspection exposes no methods instead of
		// discovering them by reflection.
		MethodDescriptor[] methods = new MethodDescriptor[0];

		return methods;
	}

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
	 * Class objects cached by the lazy lookups above, filled on first use and shared by every
	 * call.
	 */
	static Class pmfFactoryBeanClass;
	static Class pmfEditorClass;
	static Class booleanEditorClass;
	static Class propertyChangeListenerClass;

	/**
	 * A class that cannot be found surfaces as NoClassDefFoundError, which is unchecked, so the
	 * descriptor builders need no checked handling for it.
	 */
	static Class classForName (String className) { try { return Class.forName (className); } catch (ClassNotFoundException e) { throw new NoClassDefFoundError (e.getMessage()); } }
}
