/*
 * Builds a persistence manager factory bean from wizard data. The data's property list becomes the
 * bean's extra parameters, and its named fields are copied to the matching setters. Beans sort by
 * their JNDI name.
 */
package com.meltatra.ias.tools.forte.jdomanager;

import com.meltatra.ias.tools.common.deploy.IPMFactory;
import com.meltatra.ias.tools.common.deploy.NameValuePair;
import com.meltatra.ias.tools.common.deploy.PersistenceManager;
import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;
import com.meltatra.ias.tools.forte.resreg.utils.ResourceConfigData;
import com.meltatra.ias.tools.forte.resreg.utils.WizardConstants;

import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.Vector;

public class RegPMFactoryBean extends PersistenceManager implements Serializable, IPMFactory, Comparable, WizardConstants {
    private PropertyChangeSupport propertySupport;
    
    public RegPMFactoryBean() {
        // Passes the factory list from the global settings to the PersistenceManager constructor.
        super(IasGlobalOptionsSettings.getSingleton().getPMFactoryInsts());
    }

    public String getName() {
        return super.getName();
    }
   
    /**
     * Orders beans by JNDI name; an argument that is not a RegPMFactoryBean throws
     * ClassCastException.
     */
    public int compareTo(Object obj) {
        return this.getJndiName().compareTo(((RegPMFactoryBean) obj).getJndiName());
    }

    public static RegPMFactoryBean createBean(ResourceConfigData data) {
        RegPMFactoryBean bean = new RegPMFactoryBean();
        // The properties vector, when non-empty, is copied into an array of the same size and set
        // as the extra parameters; a null or empty vector leaves them unset.
        Vector vec = data.getProperties();
        if(vec != null) {
            Reporter.info(new Integer(vec.size()));
        }
        if(vec != null && vec.size() > 0) {
            NameValuePair[] props = new NameValuePair[vec.size()];
            bean.setExtParams((NameValuePair[])vec.toArray(props));
        }
        
        String[] keys = data.getFieldNames();
        // Fields are matched by exact name and unknown names are ignored. For example, fields
        // ["jndi-name", "properties", "enabled"] call setJndiName, skip the properties field, then
        // call setEnabled.
        for(int i = 0 ; i<keys.length ; i++) {
            String key = keys[i];
            // Properties are dealt with separately, so skip them
            if(key.equals("properties")) {
                continue;
            } 
            
            String value = data.getString(key);
            if(key.equals("jdbc-resource-jndi-name")) { 
                bean.setDataSourceName(value);
            } else if(key.equals("factory-class")) { 
                bean.setFactoryClassName(value);
            } else if(key.equals("jndi-name")) { 
                bean.setJndiName(value);
            } else if(key.equals("description")) { 
                bean.setDescription(value);
            } else if(key.equals("enabled")) { 
                bean.setEnabled(value);
            }              
        }  
        
        return bean;
    }
}
