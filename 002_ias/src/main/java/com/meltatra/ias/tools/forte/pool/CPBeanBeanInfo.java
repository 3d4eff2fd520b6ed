package com.meltatra.ias.tools.forte.pool;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import com.meltatra.ias.tools.forte.editors.booleanEditor;
import com.meltatra.ias.tools.forte.editors.validateEditor;

import org.openide.util.NbBundle;

/**
 * BeanInfo for CPBean
 */
public class CPBeanBeanInfo extends SimpleBeanInfo {

    // Bean descriptor
    private static BeanDescriptor getBdescriptor(){
	// A null customizer class means the bean is edited only through its property sheet.
	BeanDescriptor beanDescriptor = new BeanDescriptor  ( CPBean.class , null );
	return beanDescriptor;
    }

    // Property identifiers
    private static final int PROPERTY_connectionIdleTimeoutInSeconds	= 0;
    private static final int	PROPERTY_connectionsIncrement			= 1;
    private static final int PROPERTY_connectionValidationType = 2;
    private static final int PROPERTY_failAllConnections = 3;
    private static final int	PROPERTY_id									= 4;
    private static final int PROPERTY_isConnectionValidationRequired = 5;
    private static final int PROPERTY_isIsolationLevelGuaranteed = 6;
    private static final int	PROPERTY_jdbcFactoryClassName					= 7;
    private static final int	PROPERTY_maxConnectionsInPool					= 8;
    private static final int PROPERTY_maxConnectionWaitTimeInMillis = 9;
    private static final int	PROPERTY_minConnectionsInPool					= 10;
    private static final int PROPERTY_name = 11;
    private static final int	PROPERTY_resType								= 12;
    private static final int PROPERTY_validationTableName = 13;
    private static final int PROPERTY_XIsolationLevel = 14;


    // Property array
    private static PropertyDescriptor[] getPdescriptor() {
	// Length must equal the number of PROPERTY_ constants (15, for indices 0 to 14). A new
	// property needs a new index and a larger array, or its slot throws or stays null.
	PropertyDescriptor[] properties = new PropertyDescriptor[15];
    
	// Descriptors are built in index order inside one try. If any getter or setter name is not
	// found on CPBean, the later slots stay null and the array is still returned.
	try {	
	    properties[PROPERTY_connectionIdleTimeoutInSeconds] = new PropertyDescriptor ( "connectionIdleTimeoutInSeconds", CPBean.class, "getConnectionIdleTimeoutInSeconds", "setConnectionIdleTimeoutInSeconds" );
	    properties[PROPERTY_connectionIdleTimeoutInSeconds].setDisplayName ( getLabel("LBL_connection_idle_timeout_in_seconds"));
	    properties[PROPERTY_connectionIdleTimeoutInSeconds].setShortDescription ( getLabel("DSC_connection_idle_timeout_in_seconds"));
	    // Time values in seconds or milliseconds use LongEditor. The pool counts below use
	    // Int0Editor.
	    properties[PROPERTY_connectionIdleTimeoutInSeconds].setPropertyEditorClass(LongEditor.class);

	    properties[PROPERTY_connectionsIncrement] = new PropertyDescriptor ( "connectionsIncrement", CPBean.class, "getConnectionsIncrement", "setConnectionsIncrement" );
	    properties[PROPERTY_connectionsIncrement].setDisplayName ( getLabel("LBL_connections_increment"));
	    properties[PROPERTY_connectionsIncrement].setShortDescription ( getLabel("DSC_connections_increment"));
	    properties[PROPERTY_connectionsIncrement].setPropertyEditorClass(Int0Editor.class);

	    properties[PROPERTY_connectionValidationType] = new PropertyDescriptor ( "connectionValidationType", CPBean.class, "getConnectionValidationType", "setConnectionValidationType" );
	    properties[PROPERTY_connectionValidationType].setDisplayName ( getLabel("LBL_connection_validation_type"));
	    properties[PROPERTY_connectionValidationType].setShortDescription ( getLabel("DSC_connection_validation_type"));
	    properties[PROPERTY_connectionValidationType].setPropertyEditorClass(ValidationTypeEditor.class);

	    properties[PROPERTY_failAllConnections] = new PropertyDescriptor ( "failAllConnections", CPBean.class, "getFailAllConnections","setFailAllConnections" );
	    properties[PROPERTY_failAllConnections].setDisplayName ( getLabel("LBL_fail_all_connections"));
	    properties[PROPERTY_failAllConnections].setShortDescription ( getLabel("DSC_fail_all_connections"));
	    properties[PROPERTY_failAllConnections].setPropertyEditorClass(booleanEditor.class);

	    // No editor class is set, so the id is edited with the default editor for its type.
	    properties[PROPERTY_id] = new PropertyDescriptor ( "id", CPBean.class, "getId", "setId");
	    properties[PROPERTY_id].setDisplayName ( getLabel("LBL_ID"));
	    properties[PROPERTY_id].setShortDescription ( getLabel("DSC_ID"));

	    properties[PROPERTY_isConnectionValidationRequired] = new PropertyDescriptor ( "isConnectionValidationRequired", CPBean.class, "getIsConnectionValidationRequired", "setIsConnectionValidationRequired" );
	    properties[PROPERTY_isConnectionValidationRequired].setDisplayName ( getLabel("LBL_is_connection_validation_required"));
	    properties[PROPERTY_isConnectionValidationRequired].setShortDescription ( getLabel("DSC_is_connection_validation_required"));
	    properties[PROPERTY_isConnectionValidationRequired].setPropertyEditorClass(booleanEditor.class);

	    properties[PROPERTY_isIsolationLevelGuaranteed] = new PropertyDescriptor ( "isIsolationLevelGuaranteed", CPBean.class, "getIsIsolationLevelGuaranteed", "setIsIsolationLevelGuaranteed" );
	    properties[PROPERTY_isIsolationLevelGuaranteed].setDisplayName ( getLabel("LBL_is_isolation_level_guaranteed"));
	    properties[PROPERTY_isIsolationLevelGuaranteed].setShortDescription ( getLabel("DSC_is_isolation_level_guaranteed"));
	    properties[PROPERTY_isIsolationLevelGuaranteed].setPropertyEditorClass(booleanEditor.class);

	    properties[PROPERTY_jdbcFactoryClassName] = new PropertyDescriptor ( "jdbcFactoryClassName", CPBean.class, "getJdbcFactoryClassName", "setJdbcFactoryClassName" );
	    properties[PROPERTY_jdbcFactoryClassName].setDisplayName ( getLabel("LBL_DSClassName"));
	    properties[PROPERTY_jdbcFactoryClassName].setShortDescription ( getLabel("DSC_DSClassName"));
	    // The factory class name gets validateEditor rather than a plain text field.
	    properties[PROPERTY_jdbcFactoryClassName].setPropertyEditorClass(validateEditor.class);

	    properties[PROPERTY_maxConnectionsInPool] = new PropertyDescriptor ( "maxConnectionsInPool", CPBean.class, "getMaxConnectionsInPool", "setMaxConnectionsInPool" );
	    properties[PROPERTY_maxConnectionsInPool].setDisplayName ( getLabel("LBL_max_connections_in_pool"));
	    properties[PROPERTY_maxConnectionsInPool].setShortDescription ( getLabel("DSC_max_connections_in_pool"));
	    properties[PROPERTY_maxConnectionsInPool].setPropertyEditorClass(Int0Editor.class);

	    properties[PROPERTY_maxConnectionWaitTimeInMillis] = new PropertyDescriptor ( "maxConnectionWaitTimeInMillis", CPBean.class, "getMaxConnectionWaitTimeInMillis", "setMaxConnectionWaitTimeInMillis" );
	    properties[PROPERTY_maxConnectionWaitTimeInMillis].setDisplayName ( getLabel("LBL_max_connection_wait_time_in_millis"));
	    properties[PROPERTY_maxConnectionWaitTimeInMillis].setShortDescription ( getLabel("DSC_max_connection_wait_time_in_millis"));
	    properties[PROPERTY_maxConnectionWaitTimeInMillis].setPropertyEditorClass(LongEditor.class);

	    properties[PROPERTY_minConnectionsInPool] = new PropertyDescriptor ( "minConnectionsInPool", CPBean.class, "getMinConnectionsInPool", "setMinConnectionsInPool" );
	    properties[PROPERTY_minConnectionsInPool].setDisplayName ( getLabel("LBL_min_connections_in_pool"));
	    properties[PROPERTY_minConnectionsInPool].setShortDescription ( getLabel("DSC_min_connections_in_pool"));
	    properties[PROPERTY_minConnectionsInPool].setPropertyEditorClass(Int0Editor.class);

	    // Hidden from the sheet because createBean sets name to the same value as id, which is
	    // shown.
	    properties[PROPERTY_name] = new PropertyDescriptor ( "name", CPBean.class, "getName", "setName" );
	    properties[PROPERTY_name].setHidden(true);

	    properties[PROPERTY_resType] = new PropertyDescriptor ( "resType", CPBean.class, "getResType", "setResType" );
	    properties[PROPERTY_resType].setDisplayName ( getLabel("LBL_res_type"));
	    properties[PROPERTY_resType].setShortDescription ( getLabel("DSC_res_type"));
	    // The resource type is chosen through DataSourceTypeEditor, and the isolation level below
	    // through IsolationLevelEditor.
	    properties[PROPERTY_resType].setPropertyEditorClass(DataSourceTypeEditor.class);

	    properties[PROPERTY_validationTableName] = new PropertyDescriptor ( "validationTableName", CPBean.class, "getValidationTableName", "setValidationTableName" );
	    properties[PROPERTY_validationTableName].setDisplayName ( getLabel("LBL_validation_table_name"));
	    properties[PROPERTY_validationTableName].setShortDescription ( getLabel("DSC_validation_table_name"));

	    properties[PROPERTY_XIsolationLevel] = new PropertyDescriptor ( "XIsolationLevel", CPBean.class, "getXIsolationLevel", "setXIsolationLevel" );
	    properties[PROPERTY_XIsolationLevel].setDisplayName ( getLabel("LBL_transaction_isolation_level"));
	    properties[PROPERTY_XIsolationLevel].setShortDescription ( getLabel("DSC_transaction_isolation_level"));
	    properties[PROPERTY_XIsolationLevel].setPropertyEditorClass(IsolationLevelEditor.class);
	    
    } catch(IntrospectionException e) {}
    
    // Here you can add code for customizing the properties array.
    
    return properties;         }
    
    // Event set identifiers
    private static final int EVENT_propertyChangeListener	= 0;
    
    // Event set array
    private static EventSetDescriptor[] getEdescriptor() {
	// Holds one event set, indexed by EVENT_propertyChangeListener.
	EventSetDescriptor[] eventSets = new EventSetDescriptor[1];
	
	try {
	    // Needs addPropertyChangeListener and removePropertyChangeListener to be public on CPBean.
	    // If either is missing, the slot stays null.
	    eventSets[EVENT_propertyChangeListener] = new EventSetDescriptor( CPBean.class, "propertyChangeListener", java.beans.PropertyChangeListener.class, new String[] {"propertyChange"}, "addPropertyChangeListener", "removePropertyChangeListener" );
	}catch(IntrospectionException e) {
	}
	return eventSets;     }
    
// Method array 
    private static MethodDescriptor[] getMdescriptor() {
	// A non-null empty array tells the Introspector that no methods are described, where null
	// would start automatic analysis.
	MethodDescriptor[] methods = new MethodDescriptor[0];
	return methods;
    }
    
    /**
     * Minus one means no default property in the BeanInfo contract.
     */
    private static final int defaultPropertyIndex = -1;
    
    /**
     * Minus one means no default event.
     */
    private static final int defaultEventIndex = -1;

    
    /**
     * Gets the bean's <code>BeanDescriptor</code>s.
     *
     * @return BeanDescriptor describing the editable
     * properties of this bean.  May return null if the
     * information should be obtained by automatic analysis.
     */
    public BeanDescriptor getBeanDescriptor() {
	return getBdescriptor();
    }
    
    /**
     * Gets the bean's <code>PropertyDescriptor</code>s.
     *
     * @return An array of PropertyDescriptors describing the editable
     * properties supported by this bean.  May return null if the
     * information should be obtained by automatic analysis.
     * <p>
     * If a property is indexed, then its entry in the result array will
     * belong to the IndexedPropertyDescriptor subclass of PropertyDescriptor.
     * A client of getPropertyDescriptors can use "instanceof" to check
     * if a given PropertyDescriptor is an IndexedPropertyDescriptor.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
	// Every call builds a new array with new descriptors, so changes to a returned descriptor do
	// not carry over to the next call.
	return getPdescriptor();
    }
    
    /**
     * Gets the bean's <code>EventSetDescriptor</code>s.
     *
     * @return  An array of EventSetDescriptors describing the kinds of 
     * events fired by this bean.  May return null if the information
     * should be obtained by automatic analysis.
     */
    public EventSetDescriptor[] getEventSetDescriptors() {
	return getEdescriptor();
    }
    
    /**
     * Gets the bean's <code>MethodDescriptor</code>s.
     *
     * @return  An array of MethodDescriptors describing the methods 
     * implemented by this bean.  May return null if the information
     * should be obtained by automatic analysis.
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
     * Label and description keys are looked up in the bundle of CPBean's package. A key missing
     * from that bundle makes the lookup throw instead of returning a fallback.
     */
    private static String getLabel(String key){
	return NbBundle.getMessage(CPBean.class, key);
    }
}
