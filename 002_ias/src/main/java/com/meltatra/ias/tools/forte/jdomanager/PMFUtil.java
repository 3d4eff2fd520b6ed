/*
 * Moves persistence manager factory settings between a server-side component and the tool's beans.
 * getResourceBean reads the component's attributes, including its prefixed extra properties, into
 * a new RegPMFactoryBean. setAttribute writes one bean property back by mapping its name to the
 * component's attribute name. Failures are logged through Reporter, sometimes shown as a dialog or
 * status text, and signalled by returning null or false instead of throwing.
 */
package com.meltatra.ias.tools.forte.jdomanager;

import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.common.exception.AFTargetNotFoundException;
import com.meltatra.ias.admin.common.exception.AccessViolationException;
import com.meltatra.ias.admin.common.exception.AttributeNotFoundException;
import com.meltatra.ias.admin.common.exception.InvalidAttributeValueException;
import com.meltatra.ias.admin.servermodel.beans.ServerComponent;
import com.meltatra.ias.tools.common.deploy.NameValuePair;
import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.common.util.diagnostics.StackTrace;

import java.util.ResourceBundle;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.swing.JOptionPane;

import org.openide.awt.StatusDisplayer;

public class PMFUtil {
	
	final static ResourceBundle bundle = ResourceBundle.getBundle ("com.meltatra.ias.tools.forte.jdomanager.Bundle");
	
	/**
	 * Length of the prefix on extra property attribute names, which is nine, used to cut that
	 * prefix off; for example "property.foo" becomes the parameter name "foo".
	 */
	public static int PROPERTY_NAME_PREFIX_LENGTH = new String("property.").length();
	
	/*
	 *  Read a persistence manager factory resource into a bean
	 * @param regres The servercomponent to get the resource bean from
	 * @return RegPMFactoryBean, or null on error
	 */
	public static RegPMFactoryBean getResourceBean(ServerComponent regres) {
		RegPMFactoryBean bean = null;
		try {
			bean = new RegPMFactoryBean();
			Reporter.info (regres.getDisplayName());
			String temp = null;

			temp = (String)regres.getAttribute( "jndiName");
			// A missing JNDI name is logged but does not stop the read; the bean keeps a null
			// name.
			if ( temp == null ) {
				Reporter.error ("JNDI name returns null");
				bean.setJndiName (null);
			} else {
				bean.setJndiName (temp);
			}

			temp = (String)regres.getAttribute( "factoryClass");
			if ( temp == null ) {
				bean.setFactoryClassName (null);
			} else {
				bean.setFactoryClassName (temp);
			}

			temp = (String)regres.getAttribute( "JdbcResourceJndiName");
			if ( temp == null ) {
				bean.setDataSourceName (null);
			} else {
				bean.setDataSourceName (temp);
			}
			
			// enabled is read as an Object and turned into text with toString, because the
			// component may hold a non-String value, such as the Boolean that setAttribute stores.
			Object enabledValue = regres.getAttribute( "enabled");
			temp = ( enabledValue == null ) ? null : enabledValue.toString();
			if ( temp == null ) {
				bean.setEnabled (null);
			} else {
				bean.setEnabled (temp);
			}

			temp = (String)regres.getAttribute( "description");
			// Unlike the other fields, a missing description becomes an empty string rather than
			// null.
			if ( temp == null ) {
				bean.setDescription ("");
			} else {
				bean.setDescription (temp);
			}

	        // Each returned attribute name is expected to start with "property.". The prefix is
	        // stripped to form the parameter name, and the value is cast to String.
	        AttributeList properties = regres.getAttributes(new String [] {
	                "property."
	        });
            
	        if (properties.size() > 0) {
	            NameValuePair[] params = new NameValuePair[properties.size()];
	            for (int i = 0; i < properties.size(); i++) {
	                Attribute property = (Attribute) properties.get(i);
	                NameValuePair param = new NameValuePair();
	                param.setParamName(property.getName().substring(PROPERTY_NAME_PREFIX_LENGTH));
	                param.setParamValue ((String)property.getValue());
	                params[i] = param;
	            }
	            bean.setExtParams(params);
	        }
			return bean;
		} catch ( AttributeNotFoundException ex) {
			Reporter.error("Got AttributeNotFoundException: " + ex.getMessage());
		} catch ( AccessViolationException ex) {
			Reporter.error("Got AccessViolationException: " + ex.getMessage());
			JOptionPane.showMessageDialog (null, bundle.getString ("Err_Access"), bundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
		} catch ( AFTargetNotFoundException ex ) {
			Reporter.error("Got AFTargetNotFoundException: " + ex.getMessage());
			StatusDisplayer.getDefault().setStatusText(
					bundle.getString ("Err_NoTarget") +
					": "+ex.getLocalizedMessage());
			JOptionPane.showMessageDialog (null, bundle.getString ("Err_NoTarget"), bundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
		} catch ( AFException ex) {
			Reporter.error("Got AFException: " + ex.getMessage());
			StatusDisplayer.getDefault().setStatusText(
					bundle.getString ("Err_Access") +
					": " + ex.getLocalizedMessage());
			JOptionPane.showMessageDialog (null, bundle.getString ("Err_Access"), bundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
		} catch ( Throwable ex) {
			Reporter.critical( new StackTrace(ex) );
		}
		
		return null;
	}
	
	/**
	 * Maps the bean property name to the component's attribute name and sets it; value must be a
	 * String or null. A name outside the five handled ones changes nothing but still returns true.
	 */
	public static boolean setAttribute (ServerComponent regres, String name, Object value) {
		Reporter.info ("name = "+name +", value = "+value);
		try {
			if ( name.equals ( "JndiName") ) {
				regres.setAttribute("jndiName", (String)value);
			} else if ( name.equals( "FactoryClassName") ) {
				regres.setAttribute("factoryClass", (String)value);				
			} else if ( name.equals( "DataSourceName") ) {
				regres.setAttribute("JdbcResourceJndiName", (String)value);				
			} else if ( name.equals( "Enabled") ) {
				// The text becomes a Boolean: "true" in any letter case gives true, and anything
				// else, null included, gives false.
				regres.setAttribute("enabled", Boolean.valueOf((String)value) );				
			} else if ( name.equals( "Description") ) {
				regres.setAttribute("description", (String)value);				
			}
			return true;
		} catch (AttributeNotFoundException ae) {
			Reporter.error("Got AttributeNotFoundException: " + ae.getMessage());
		} catch (InvalidAttributeValueException ie) {
			Reporter.error("Got InvalidAttributeValueException: " + ie.getMessage());
		} catch (AccessViolationException ex) {
			Reporter.error("Got AccessViolationException: " + ex.getMessage());
			JOptionPane.showMessageDialog (null, bundle.getString ("Err_Access"), bundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
		} catch ( AFTargetNotFoundException ex ) {
			Reporter.error("Got AFTargetNotFoundException: " + ex.getMessage());
			StatusDisplayer.getDefault().setStatusText(
					bundle.getString ("Err_NoTarget") +
					": "+ex.getLocalizedMessage());
			JOptionPane.showMessageDialog (null, bundle.getString ("Err_NoTarget"), bundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
		}
		// Every caught failure ends here, whether it was only logged or also shown to the user.
		return false;
	} 

}
