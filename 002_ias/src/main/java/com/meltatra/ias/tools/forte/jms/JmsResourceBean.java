/*
 * Wraps the shared JMS resource model as a bean for the IDE: each new instance hands the global
 * options' JMS resource collection to its superclass, instances sort by JNDI name, and createBean
 * copies wizard field values and extra name-value properties into a fresh instance.
 */
package com.meltatra.ias.tools.forte.jms;

import com.meltatra.ias.tools.common.deploy.IJmsResource;
import com.meltatra.ias.tools.common.deploy.JmsResource;
import com.meltatra.ias.tools.common.deploy.NameValuePair;
import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;
import com.meltatra.ias.tools.forte.resreg.utils.ResourceConfigData;
import com.meltatra.ias.tools.forte.resreg.utils.WizardConstants;

import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.Vector;

public class JmsResourceBean extends JmsResource implements Serializable, IJmsResource,
Comparable, WizardConstants {

    private PropertyChangeSupport propertySupport;

    public JmsResourceBean() {
        super(IasGlobalOptionsSettings.getSingleton().getJmsResources());
    }

    public String getName() {
        return super.getName();
    }

    /**
     * Orders by JNDI name only; an argument that is not a JmsResourceBean raises
     * ClassCastException, and a null JNDI name on this side raises NullPointerException.
     */
    public int compareTo(java.lang.Object obj) {
        return getJndiName().compareTo(((JmsResourceBean)obj).getJndiName());
    }

    public static JmsResourceBean createBean(ResourceConfigData data) {
        JmsResourceBean bean = new JmsResourceBean();

        Vector vec = data.getProperties();
        if(vec != null)
            Reporter.info(new Integer(vec.size()));
        // An absent or empty property vector leaves the extension parameters as the constructor
        // set them.
        if(vec != null && vec.size() > 0) {
            NameValuePair[] props = new NameValuePair[vec.size()];
            bean.setExtParams((NameValuePair[])vec.toArray(props));
        }

        String[] keys = data.getFieldNames();
        for(int i=0; i<keys.length; i++) {
            String key = keys[i];
            // The properties field was handled above; any other unrecognised key is skipped, so
            // only res-type, jndi-name, description and enabled reach the bean.
            if(key.equals("properties"))
                continue;
            String value = data.getString(key);
            if(key.equals("res-type"))
                bean.setResType(value);
            else
            if(key.equals("jndi-name"))
                bean.setJndiName(value);
            else
            if(key.equals("description"))
                bean.setDescription(value);
            else
            if(key.equals("enabled"))
                bean.setEnabled(value);
        }
        return bean;
    }
}
