/*
 * Exposes the default resource principal of one resource reference, taken from either an EJB or a
 * web application descriptor, as a node property typed DefaultResourcePrincipal. Each constructor
 * stores its owner and calls initialize, which takes a snapshot of the owner's resource-ref array,
 * its count and their names. getValue reads the principal of the entry chosen by index, creating
 * and attaching an empty one when it is missing. setValue ignores its argument and writes the
 * whole snapshot array back to the owner. The property editor is handed this instance, so it can
 * reach the public fields.
 */
package com.meltatra.ias.tools.forte.util;

import com.meltatra.ias.tools.common.dd.DefaultResourcePrincipal;
import com.meltatra.ias.tools.common.dd.ResourceRef;
import com.meltatra.ias.tools.common.dd.ejb.Ejb;
import com.meltatra.ias.tools.common.dd.webapp.SunWebApp;

import java.beans.PropertyEditor;
import java.lang.reflect.InvocationTargetException;

import org.openide.nodes.PropertySupport;
import org.openide.util.NbBundle;

public class DefaultResourcePrincipalSupport extends PropertySupport.Reflection {
	
	/**
	 * Chooses which resourceRef entry getValue reads; getValue uses it without a bounds check, so
	 * it must lie in 0..size-1 whenever size is at least 1.
	 */
	public int index = 0;
	/**
	 * Count from sizeResourceRef at the last initialize; zero sends getValue down the branch that
	 * returns a principal attached to nothing.
	 */
	public int size = 0;
	public ResourceRef [] resourceRef = null;
	/**
	 * Parallel to resourceRef: entry i holds the res-ref name of resourceRef[i], with length equal
	 * to size.
	 */
	public String [] resourceRefNames = null;
	/**
	 * Each constructor sets only one of ejb and iasWebApp; the other stays null and decides which
	 * owner initialize reads and setValue writes.
	 */
	private Ejb ejb = null;
	private SunWebApp iasWebApp = null;
	
	public DefaultResourcePrincipalSupport(Object instance, String property, Ejb ejb) throws NoSuchMethodException {
		// The reflected property type is loaded by name and cached in a static field, so only the
		// first construction performs the lookup.
		super(instance, (defaultResourcePrincipalClass == null ? (defaultResourcePrincipalClass =
							classForName("com.meltatra.ias.tools.common.dd.DefaultResourcePrincipal")) : defaultResourcePrincipalClass), property);
		this.ejb = ejb;
		// Must follow the owner assignment above, because initialize reads ejb or iasWebApp to
		// fill the array, size and names.
		initialize();
		// Name and display name both come from the same bundle key, so the programmatic name
		// equals the shown title.
		setName(NbBundle.getMessage((defaultResourcePrincipalSupportClass == null ? (defaultResourcePrincipalSupportClass =
							classForName("com.meltatra.ias.tools.forte.util.DefaultResourcePrincipalSupport")) : defaultResourcePrincipalSupportClass), "TTL_default_resource_principal"));
		setDisplayName(NbBundle.getMessage((defaultResourcePrincipalSupportClass == null ? (defaultResourcePrincipalSupportClass =
							classForName("com.meltatra.ias.tools.forte.util.DefaultResourcePrincipalSupport")) : defaultResourcePrincipalSupportClass), "TTL_default_resource_principal"));
	}

	public DefaultResourcePrincipalSupport(Object instance, String property, SunWebApp iasWebApp) throws NoSuchMethodException {
		super(instance, (defaultResourcePrincipalClass == null ? (defaultResourcePrincipalClass =
							classForName("com.meltatra.ias.tools.common.dd.DefaultResourcePrincipal")) : defaultResourcePrincipalClass), property);
		this.iasWebApp = iasWebApp;
		initialize();
		setName(NbBundle.getMessage((defaultResourcePrincipalSupportClass == null ? (defaultResourcePrincipalSupportClass =
							classForName("com.meltatra.ias.tools.forte.util.DefaultResourcePrincipalSupport")) : defaultResourcePrincipalSupportClass), "TTL_default_resource_principal"));
		setDisplayName(NbBundle.getMessage((defaultResourcePrincipalSupportClass == null ? (defaultResourcePrincipalSupportClass =
							classForName("com.meltatra.ias.tools.forte.util.DefaultResourcePrincipalSupport")) : defaultResourcePrincipalSupportClass), "TTL_default_resource_principal"));
	}


	public boolean canWrite() {
		return true;
	}

    public boolean canRead() {
        return true;
    }
	
	 public PropertyEditor getPropertyEditor() {
       return new DefaultResourcePrincipalEditor(this);
    } 

  	public Object getValue() throws IllegalAccessException, InvocationTargetException {
		
		DefaultResourcePrincipal defaultResourcePrincipal = null;
		// With at least one reference, the result is the live principal of resourceRef[index], so
		// changes to it reach the array that setValue writes back.
		if( size >= 1 ){
			defaultResourcePrincipal = resourceRef[index].getDefaultResourcePrincipal();
			if( null == defaultResourcePrincipal ) { 
				// Attaching the new principal to the reference means a later setValue stores it in
				// the descriptor along with the array.
				defaultResourcePrincipal = new DefaultResourcePrincipal();
				initializeDefaultResourcePrincipal(defaultResourcePrincipal);
				resourceRef[index].setDefaultResourcePrincipal(defaultResourcePrincipal);  	
				return defaultResourcePrincipal;
			}	
			else { 
				// An existing principal keeps any non-null name and password; only null fields are
				// replaced by empty strings.
				initializeDefaultResourcePrincipal(defaultResourcePrincipal);
				return defaultResourcePrincipal;
			}
		}
		else{
			// With no references there is nothing to attach to, so edits to this principal are not
			// kept by setValue.
			defaultResourcePrincipal = new DefaultResourcePrincipal();
			initializeDefaultResourcePrincipal(defaultResourcePrincipal);
			return defaultResourcePrincipal;	
		}
	}

	 /**
	  * The argument is not used: the changes already live in the objects getValue handed out, so
	  * pushing the array back is enough to store them.
	  */
	 public void setValue(Object val) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		
		if(ejb!=null) {
			ejb.setResourceRef(resourceRef);
		}
		if(iasWebApp!=null) {
			iasWebApp.setResourceRef(resourceRef);
		}
   
	}

	private String getClassName(Object val) {
		Class clazz = val.getClass();
		return clazz.getName();
	} 	
	
	/**
	 * Makes sure editors see empty strings instead of null, so a principal with only a name set
	 * keeps that name and gets an empty password.
	 */
	private void initializeDefaultResourcePrincipal(DefaultResourcePrincipal defaultResourcePrincipal) {
		if(null == defaultResourcePrincipal.getName()){
			String name = new String();
			defaultResourcePrincipal.setName(name);
		}
		if(null == defaultResourcePrincipal.getPassword()) {
			String password = new String();
			defaultResourcePrincipal.setPassword(password);
		}
	}
	/**
	 * Public and rereads the owner each time, so calling it again refreshes the snapshot; the loop
	 * runs to size, so getResourceRef must return at least that many entries.
	 */
	public void initialize() {
		if (ejb!=null) {
			resourceRef = ejb.getResourceRef();
			size = ejb.sizeResourceRef();
			resourceRefNames = new String[size];
			for (int i = 0; i< size; i++) {
				resourceRefNames[i] = resourceRef[i].getResRefName();
			}			
		}
		if (iasWebApp!=null){
			resourceRef = iasWebApp.getResourceRef();
			size = iasWebApp.sizeResourceRef();
			resourceRefNames = new String[size];
			for (int i = 0; i< size; i++) {
				resourceRefNames[i] = resourceRef[i].getResRefName();
			}
		}	
	}
	

  /**
   * Turns ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so the field
   * initializers in the constructors need not handle a checked exception.
   */
  static Class classForName(String name) {
        try { return Class.forName(name); } catch(ClassNotFoundException ex) { throw new NoClassDefFoundError(ex.getMessage()); } 
    }
  static Class defaultResourcePrincipalClass;
  static Class defaultResourcePrincipalSupportClass;

}
