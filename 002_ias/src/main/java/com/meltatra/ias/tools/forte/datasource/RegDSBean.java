/*
 * Holds one JDBC data source's registration fields, filled from wizard configuration data and
 * ordered by JNDI name. The no-argument constructor passes the global data source list to the
 * parent fields class.
 */
package com.meltatra.ias.tools.forte.datasource;

import com.meltatra.ias.tools.common.datasource.IDSBean;
import com.meltatra.ias.tools.common.deploy.DSFields;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;
import com.meltatra.ias.tools.forte.resreg.utils.ResourceConfigData;
import com.meltatra.ias.tools.forte.resreg.utils.WizardConstants;

import java.io.Serializable;

public class RegDSBean extends DSFields implements Serializable, IDSBean,
Comparable, WizardConstants {
    public RegDSBean() {
	super(IasGlobalOptionsSettings.getSingleton().getDataSources());
    }
    
    public String getName(){
	    return super.getName();
    }
    
    /**
     * Casts the argument, so comparing with anything other than a RegDSBean throws
     * ClassCastException.
     */
    public int compareTo(Object obj){
        return this.getJndiName().compareTo(((RegDSBean)obj).getJndiName()); 
    }
    
    /**
     * Copies pool-name, jndi-name, description and enabled into the bean's setters; properties is
     * skipped before its value is read, and any other key is read but ignored.
     */
    public static RegDSBean createBean(ResourceConfigData data) {
	RegDSBean bean = new RegDSBean();
	String[] keys = data.getFieldNames();
	for (int i = 0; i < keys.length; i++) {
	    String key = keys[i];
	    if (key.equals("properties")) {
		continue;
	    }
	    String value = data.getString(key);
	    if (key.equals("pool-name")) {
		bean.setPoolName(value);
	    } else if (key.equals("jndi-name")) {
		bean.setJndiName(value);
	    } else if (key.equals("description")) {
		bean.setDescription(value);
	    } else if (key.equals("enabled")) {
		bean.setEnabled(value);
	    }
	}
	return bean;
    }
}
