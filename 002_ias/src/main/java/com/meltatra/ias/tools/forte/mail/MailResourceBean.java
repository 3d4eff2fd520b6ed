/*
 * Builds mail resource beans from wizard data. createBean copies the wizard's property vector into
 * extended parameters, then copies each named field onto the matching MailResource setter. The
 * no-argument constructor passes the global options' mail resources to the superclass, and
 * compareTo orders beans by JNDI name.
 */
package com.meltatra.ias.tools.forte.mail;

import com.meltatra.ias.tools.common.deploy.IMailResource;
import com.meltatra.ias.tools.common.deploy.MailResource;
import com.meltatra.ias.tools.common.deploy.NameValuePair;
import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;
import com.meltatra.ias.tools.forte.resreg.utils.ResourceConfigData;
import com.meltatra.ias.tools.forte.resreg.utils.WizardConstants;

import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.Vector;

/** A bean model of the Mail resource.
 */
public class MailResourceBean extends MailResource implements Serializable, IMailResource, Comparable, WizardConstants {

    private PropertyChangeSupport propertySupport;
    
    public MailResourceBean() {
	super(IasGlobalOptionsSettings.getSingleton().getMailResources());
    } //EOM
    
    
    public String getName() {
	return super.getName();
    }


    /**
     * Sorts alphabetically by JNDI name using String ordering. The argument must be a
     * MailResourceBean or the cast throws ClassCastException, and a null JNDI name on this bean
     * throws NullPointerException.
     */
    public int compareTo(Object obj) {
	return getJndiName().compareTo( ((MailResourceBean)obj).getJndiName() );
    }

    
    /** Create the bean from the wizard data object.
     */
    public static MailResourceBean createBean( ResourceConfigData data ) {
	MailResourceBean bean = new MailResourceBean();
	// Set the extended attributes
	Vector vec = data.getProperties();
	if( vec != null )
	    Reporter.info(new Integer(vec.size()));
	// A null or empty vector leaves extParams unset; otherwise each element must be a
	// NameValuePair, or toArray throws ArrayStoreException.
	if( vec != null && vec.size() > 0 ) {	    
	    NameValuePair[] props = new NameValuePair[ vec.size() ];
	    bean.setExtParams( (NameValuePair[])vec.toArray( props ) );  
	} //fi

	// get the data from the field map:
	String[] keys = data.getFieldNames();
	for( int i = 0; i < keys.length; i++ ) {
	    String key = keys[i];
	    // The properties field was already handled through getProperties, so it is skipped here;
	    // keys that match none of the branches below are ignored.
	    if( ! key.equals("properties") ) { 
		String value = data.getString( key );
		if( key.equals("store-protocol") )
		    bean.setStoreProtocol( value );
		else if( key.equals("store-protocol-class") )
		    bean.setStoreProtocolClass( value );
		else if( key.equals("transport-protocol") )
		    bean.setTransportProtocol( value );
		else if( key.equals("transport-protocol-class") )
		    bean.setTransportProtocolClass( value );
		else if( key.equals("host") )
		    bean.setHost( value );
		else if( key.equals("user") )
		    bean.setUser( value );
		else if( key.equals("from") )
		    bean.setFrom( value );
		else if( key.equals("debug") )
		    bean.setDebug( value );
		else if( key.equals("jndi-name") )
		    bean.setJndiName( value );
		else if( key.equals("description") )
		    bean.setDescription( value );
		else if( key.equals("enabled") )
		    bean.setEnabled( value );

	    } //fi
	} //rof	
	return bean;
    } //EOM
    

	  
}
