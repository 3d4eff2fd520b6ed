/*
 * A persistence manager factory bean that the resource wizard fills from its collected data and
 * that sorts by JNDI name. createBean copies the wizard's extra properties and its known field
 * values into a new instance, ignoring fields it does not recognise.
 */
package com.meltatra.ias.tools.forte.jdomanager;

import com.meltatra.ias.tools.common.deploy.NameValuePair;
import com.meltatra.ias.tools.common.deploy.PersistenceManager;
import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;
import com.meltatra.ias.tools.forte.resreg.utils.ResourceConfigData;
import com.meltatra.ias.tools.forte.resreg.utils.WizardConstants;

import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.Vector;

public class PMFactoryBean extends PersistenceManager implements Serializable,
        com.meltatra.ias.tools.common.deploy.IPMFactory, Comparable, WizardConstants {

    private PropertyChangeSupport propertySupport;

    public PMFactoryBean () {
        // Every instance is built with the factory instance list held by the global options
        // settings singleton.
        super (IasGlobalOptionsSettings.getSingleton ().getPMFactoryInsts ());
    }

    public String getName() {
        return super.getName();
    }

    public int compareTo (Object obj) {
        // Ordering is by JNDI name alone, so the argument must be a PMFactoryBean and both names
        // must be non-null.
        return this.getJndiName().compareTo(((PMFactoryBean)obj).getJndiName());
    }

    public static PMFactoryBean createBean (ResourceConfigData rcd) {
        PMFactoryBean record = new PMFactoryBean ();

        Vector v = rcd.getProperties();
        Reporter.info (new Integer(v == null ? 0 : v.size()));
        NameValuePair []  list = null;
        // The vector's elements must be NameValuePair objects for the array copy to succeed. With
        // no properties, the extra parameters stay unset.
        if (v != null && v.size() > 0) {
            NameValuePair [] sj = new NameValuePair[v.size()];
            list = (NameValuePair[])v.toArray(sj);
            record.setExtParams(list);
        }

        String [] fieldNames = rcd.getFieldNames();
        for (int ind = 0; ind < fieldNames.length; ind++) {
            String fname = fieldNames[ind];
            // already handled this property
            if (fname.equals("properties")) continue;
            else {
                // Field names are matched exactly and each value is read as a string, so a name
                // not listed below leaves the bean unchanged.
                String fvalue = rcd.getString(fieldNames[ind]);
                if (fname.equals ("jdbc-resource-jndi-name")) {
                                        record.setDataSourceName (fvalue);
                } else if (fname.equals("factory-class")) {
                                        record.setFactoryClassName (fvalue);
                } else if (fname.equals("jndi-name")) {
                    record.setJndiName (fvalue);
                } else if (fname.equals("description")) {
                    record.setDescription (fvalue);
                } else if (fname.equals("enabled")) {
                    record.setEnabled (fvalue);
                }
            }
        }
        return record;
    }

}
