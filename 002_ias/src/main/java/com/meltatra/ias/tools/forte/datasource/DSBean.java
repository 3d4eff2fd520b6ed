/*
 * A data source bean whose fields are held by DSFields; it is filled from wizard data and ordered
 * by JNDI name.
 */
package com.meltatra.ias.tools.forte.datasource;

import com.meltatra.ias.tools.common.datasource.IDSBean;
import com.meltatra.ias.tools.common.deploy.DSFields;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;
import com.meltatra.ias.tools.forte.resreg.utils.ResourceConfigData;
import com.meltatra.ias.tools.forte.resreg.utils.WizardConstants;

import java.io.Serializable;

public class DSBean extends DSFields implements Serializable, IDSBean, java.lang.Comparable, WizardConstants {
   
    public DSBean(){
	// Hands the current data source list from the global settings to DSFields.
	super(IasGlobalOptionsSettings.getSingleton().getDataSources());
    }
    
    public String getName() {
	return super.getName();
    }
    
    public int compareTo(Object obj) {
	// Orders beans by JNDI name; comparing with anything other than a DSBean throws
	// ClassCastException.
	return this.getJndiName().compareTo(((DSBean)obj).getJndiName());
    }
    
    public static DSBean createBean(ResourceConfigData data) {
	DSBean bean = new DSBean();
        String [] fields = data.getFieldNames();
	for (int i=0; i < fields.length; i++) {
	    String key = fields[i];
	    // The "properties" field is skipped. Of the other fields only pool-name, jndi-name,
	    // description and enabled are copied, and any other name is ignored.
	    if (!key.equals("properties")) {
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
        }
	return bean;
    }
}
