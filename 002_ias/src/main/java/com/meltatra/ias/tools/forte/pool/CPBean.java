/*
 * Builds a connection-pool bean from resource configuration data. createBean first copies the
 * configuration's property list into the pool's extra parameters. It then walks the field names
 * and passes each recognised field's string value to the matching setter. Every new bean hands the
 * global options' pool list to its superclass, and beans sort by id.
 */
package com.meltatra.ias.tools.forte.pool;

import com.meltatra.ias.tools.common.deploy.IJdbcConnectionPool;
import com.meltatra.ias.tools.common.deploy.JdbcConnectionPool;
import com.meltatra.ias.tools.common.deploy.NameValuePair;
import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;
import com.meltatra.ias.tools.forte.resreg.utils.ResourceConfigData;
import com.meltatra.ias.tools.forte.resreg.utils.WizardConstants;

import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.Vector;

public class  CPBean extends JdbcConnectionPool implements Serializable, IJdbcConnectionPool, Comparable, WizardConstants{

    private PropertyChangeSupport propertySupport;
	
    public CPBean() {
        // The pool list comes from the shared global options singleton, so every bean is
        // constructed against the same list.
        super(IasGlobalOptionsSettings.getSingleton().getJdbcConnectionPoolList());
    }
    
    public String getName(){
	return super.getName();
    }
    
    /**
     * Orders pools by id; an argument that is not a CPBean makes the cast throw
     * ClassCastException.
     */
    public int compareTo(Object obj){
	return this.getId().compareTo(((CPBean)obj).getId());		
    }
	
	/**
	 * RCD.getFieldNames() must not return null, or the loop throws NullPointerException; values
	 * are passed to the setters as raw strings, unparsed.
	 */
	public static CPBean createBean(ResourceConfigData RCD){
		Reporter.info(RCD);
		CPBean pool=new CPBean();
		Vector vec = RCD.getProperties();
		// Logs the property count, using 0 when the vector is null.
		Reporter.info(new Integer (vec == null ? 0 : vec.size()));
		if(vec !=null && vec.size()>0){
		    // Sizing the array to the vector lets toArray fill it in place, so the cast to
		    // NameValuePair[] holds.
		    NameValuePair [] props=new NameValuePair[vec.size()];
		    pool.setExtParams((NameValuePair[])vec.toArray(props));
		}
		String [] fieldNames=RCD.getFieldNames();  
		String getData;
			for(int i=0;i<fieldNames.length;i++){
				String fieldName=fieldNames[i];
				// properties were already applied above
				if(fieldName.equals("properties"))
					continue;
				getData= RCD.getString(fieldName);
			if(fieldName.equals("name")){
				// "name" sets both id and name, so compareTo ordering follows the configured name.
				Reporter.info("CPBean name is "+getData );pool.setId(getData);pool.setName(getData);}
			else if(fieldName.equals("datasource-classname")){pool.setJdbcFactoryClassName(getData);}
			else if(fieldName.equals("res-type")){pool.setResType(getData);}
			else if(fieldName.equals("max-pool-size")){pool.setMaxConnectionsInPool(getData);}
			else if(fieldName.equals("max-wait-time-in-millis")){pool.setMaxConnectionWaitTimeInMillis(getData);}
			else if(fieldName.equals("steady-pool-size")){pool.setMinConnectionsInPool(getData);}
			else if(fieldName.equals("pool-resize-quantity")){pool.setConnectionsIncrement(getData);}
			else if(fieldName.equals("idle-timeout-in-seconds")){pool.setConnectionIdleTimeoutInSeconds(getData);}
			else if(fieldName.equals("is-connection-validation-required")){pool.setIsConnectionValidationRequired(getData);}
			else if(fieldName.equals("connection-validation-method")){pool.setConnectionValidationType(getData);}
			else if(fieldName.equals("validation-table-name")){pool.setValidationTableName(getData);}
			else if(fieldName.equals("fail-all-connections")){pool.setFailAllConnections(getData);}
			else if(fieldName.equals("transaction-isolation-level")){pool.setXIsolationLevel(getData);}
			else if(fieldName.equals("is-isolation-level-guaranteed")){pool.setIsIsolationLevelGuaranteed(getData);}
			else if(fieldName.equals("is-cp-existing")){
                                            // Field names matching no branch fall through and are
                                            // silently ignored.
                                            pool.setIsExistingConnection(getData);
                        }
		}
		return pool;
	}
		
}
