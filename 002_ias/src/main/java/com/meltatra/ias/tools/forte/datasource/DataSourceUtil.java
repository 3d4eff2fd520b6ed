/*
 * Converts JDBC resource components from the admin server model into the IDE's DSBean and
 * RegDSBean objects, and writes edited fields and extra "property."-prefixed properties back to
 * those components. Other methods connect to each admin instance configured in
 * IasGlobalOptionsSettings to list, look up or check JDBC resources deployed on its server
 * instances. Resource names from a remote server are often decorated with an
 * "(instance:host:port)" suffix: setAttribute strips it before writing, while getDataSource and
 * getDataSourceList depend on it being present. Failures are logged through Reporter, and many are
 * also shown in a dialog or the status bar. The caller then gets null, false or a partial
 * collection rather than an exception, except where a catch rethrows or is missing.
 */
package com.meltatra.ias.tools.forte.datasource;

import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.common.exception.AFRuntimeStoreException;
import com.meltatra.ias.admin.common.exception.AFTargetNotFoundException;
import com.meltatra.ias.admin.common.exception.AccessViolationException;
import com.meltatra.ias.admin.common.exception.AttributeNotFoundException;
import com.meltatra.ias.admin.common.exception.InvalidAttributeValueException;
import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.servermodel.ServerInstanceManager;
import com.meltatra.ias.admin.servermodel.ServerInstanceManagerFactory;
import com.meltatra.ias.admin.servermodel.beans.ServerComponent;
import com.meltatra.ias.admin.util.HostAndPort;
import com.meltatra.ias.tools.common.deploy.NameValuePair;
import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.common.util.diagnostics.StackTrace;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;
import com.meltatra.ias.tools.forte.server.AdminInstanceBean;
import com.meltatra.ias.tools.forte.server.ServerInstanceBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.swing.JOptionPane;

import org.netbeans.modules.j2ee.impl.ServerRegistryImpl;
import org.netbeans.modules.j2ee.server.ServerInstance;
import org.openide.awt.StatusDisplayer;

public class DataSourceUtil  {
    
    /**
     * Localized message source for the error dialogs and status text; the keys used here are
     * "Err_Access", "Err_NoTarget" and "Error".
     */
    static final ResourceBundle bundle = ResourceBundle.getBundle("com.meltatra.ias.tools.forte.datasource.Bundle");
    
    /**
     * Length of the "property." prefix (9), used to turn a component attribute name such as
     * "property.User" into the bare parameter name "User".
     */
    public static int PROPERTY_NAME_PREFIX_LENGTH = "property.".length();
    /**
     * Selector for getDefaultRegDS; that method only tests for ALL_DS, so this value or any other
     * string makes it build RegDSBean objects.
     */
    public static String REG_DS = "RegisteredOnly";
    /**
     * Selector for getDefaultRegDS that makes it build plain DSBean objects through
     * getResourceBean.
     */
    public static String ALL_DS = "All";

    
    /* get the attributes of this jdbcResource */
    static public DSBean getResourceBean(ServerComponent regres) {
        
        // Every handled failure below is logged, and some are also shown to the user; control then
        // falls through to the final return null, so callers must check for null.
        try {
            
            DSBean bn = new DSBean();
            Reporter.info(regres.getDisplayName());
            
            String value = null;

	    // A null JNDI name is logged as an error but still stored as null; only the description is
	    // replaced by an empty string when missing.
	    value = (String) regres.getAttribute("name");
                Reporter.info(value);
	        if ( value == null ) {
	            Reporter.error("JNDI name returns null");
		    bn.setJndiName(null);
                } else {
                    bn.setJndiName(value);
                }
                
		value = (String) regres.getAttribute("pool");
		Reporter.info(value);
	        if ( value == null ) {
		    bn.setPoolName(null);
                } else {
                    bn.setPoolName(value);
                }

		// Read as Object and converted with toString because this attribute is not read as a
		// String here; setAttribute writes it back as a Boolean, so the bean receives text such as
		// "true".
		Object enabled = regres.getAttribute("enabled");
		value = (enabled == null) ? null : enabled.toString();
		Reporter.info(value);
	        if ( value == null ) {
		    bn.setEnabled(null);
                } else {
                    bn.setEnabled(value);
                }

		value = (String) regres.getAttribute("description");
		Reporter.info(value);
	        if ( value == null ) {
		    bn.setDescription("");
                } else {
                    bn.setDescription(value);
                }
                
                // Asks for every attribute under the "property." prefix; each returned name still
                // carries that prefix, so it is cut off below.
                AttributeList props = regres.getAttributes(
							new String[] {
							    "property."});
                        
                // When the component has no extra properties, setExtParams is never called, and
                // the bean keeps whatever ExtParams value it starts with.
                if (props.size() > 0) {
                    
                    NameValuePair[] pairs = new NameValuePair[props.size()];
                    
                    for (int k=0; k<props.size(); k++) {
                        
                        Attribute prop = (Attribute) props.get(k);
                        NameValuePair pair = new NameValuePair();
                        
                        // Example: an attribute named "property.url" becomes a pair named "url";
                        // the value is cast to String, so a non-String value fails and is handled
                        // by the Throwable catch, which returns null.
                        pair.setParamName(
                                prop.getName().substring(PROPERTY_NAME_PREFIX_LENGTH));
                        pair.setParamValue((String)prop.getValue());
                            
                        pairs[k] = pair;
                    }
                    
                    bn.setExtParams(pairs);
		    return bn;
                } else {
		    return bn;
		}
	    
        } catch (AttributeNotFoundException ex) {
            Reporter.error(
                "Got AttributeNotFoundException: "+ex.getMessage());
        } catch (AccessViolationException ex) {
            Reporter.error(
                "Got AccessViolationException: "+ex.getMessage());
            JOptionPane.showMessageDialog(null,
                          bundle.getString("Err_Access"),
                          bundle.getString("Error"),
                          JOptionPane.ERROR_MESSAGE);
        } catch (AFTargetNotFoundException ex) {
            Reporter.error(
                "Got AFTargetNotFoundException: "+ex.getMessage());
	    // Target-not-found errors go to both the status bar and a modal dialog, with the
	    // exception's own message added only to the status text.
	    StatusDisplayer.getDefault().setStatusText(
		     bundle.getString("Err_NoTarget") +
		     ": " + ex.getLocalizedMessage());
            JOptionPane.showMessageDialog(null,
                          bundle.getString("Err_NoTarget"),
                          bundle.getString("Error"),
                          JOptionPane.ERROR_MESSAGE);
        } catch (AFException ex) {
            Reporter.error(
                "Got AFException: "+ex.getMessage());
	    StatusDisplayer.getDefault().setStatusText(
			bundle.getString("Err_Access") +
		        ": " + ex.getLocalizedMessage());
            JOptionPane.showMessageDialog(null,
                          bundle.getString("Err_Access"),
                          bundle.getString("Error"),
                          JOptionPane.ERROR_MESSAGE);
        } catch (Throwable ex) {
            // Catch-all so that an unexpected runtime failure is logged with its stack trace and
            // the method still returns null instead of throwing.
            Reporter.critical(new StackTrace(ex));
        }
	    return null;
    }


    /* get the attributes of this jdbcResource */
    static public RegDSBean getRegResourceBean(ServerComponent regres) {
        
        // Same reading steps and error handling as getResourceBean, but fills a RegDSBean, which
        // getDefaultRegDS uses for any type other than ALL_DS.
        try {
            
            RegDSBean bn = new RegDSBean();
            Reporter.info(regres.getDisplayName());
            
            String value = null;

	    value = (String) regres.getAttribute("name");
                Reporter.info(value);
	        if ( value == null ) {
	            Reporter.error("JNDI name returns null");
		    bn.setJndiName(null);
                } else {
                    bn.setJndiName(value);
                }
                
		value = (String) regres.getAttribute("pool");
		Reporter.info(value);
	        if ( value == null ) {
		    bn.setPoolName(null);
                } else {
                    bn.setPoolName(value);
                }

		Object enabled = regres.getAttribute("enabled");
		value = (enabled == null) ? null : enabled.toString();
		Reporter.info(value);
	        if ( value == null ) {
		    bn.setEnabled(null);
                } else {
                    bn.setEnabled(value);
                }

		value = (String) regres.getAttribute("description");
		Reporter.info(value);
	        if ( value == null ) {
		    bn.setDescription("");
                } else {
                    bn.setDescription(value);
                }
                
                // Extra properties come from the "property."-prefixed attributes, stripped of the
                // prefix in the same way as in getResourceBean.
                AttributeList props = regres.getAttributes(
					new String[] {"property."});
                        
                if (props.size() > 0) {
                    
                    NameValuePair[] pairs = new NameValuePair[props.size()];
                    
                    for (int k=0; k<props.size(); k++) {
                        
                        Attribute prop = (Attribute) props.get(k);
                        NameValuePair pair = new NameValuePair();
                        
                        pair.setParamName(
                                prop.getName().substring(PROPERTY_NAME_PREFIX_LENGTH));
                        pair.setParamValue((String)prop.getValue());
                            
                        pairs[k] = pair;
                    }
                    
                    bn.setExtParams(pairs);
		    return bn;
                } else {
		    return bn;
		}
	    
        } catch (AttributeNotFoundException ex) {
            Reporter.error(
                "Got AttributeNotFoundException: "+ex.getMessage());
        } catch (AccessViolationException ex) {
            Reporter.error(
                "Got AccessViolationException: "+ex.getMessage());
            JOptionPane.showMessageDialog(null,
                          bundle.getString("Err_Access"),
                          bundle.getString("Error"),
                          JOptionPane.ERROR_MESSAGE);
        } catch (AFTargetNotFoundException ex) {
            Reporter.error(
                "Got AFTargetNotFoundException: "+ex.getMessage());
	    StatusDisplayer.getDefault().setStatusText(
		     bundle.getString("Err_NoTarget") +
		     ": " + ex.getLocalizedMessage());
            JOptionPane.showMessageDialog(null,
                          bundle.getString("Err_NoTarget"),
                          bundle.getString("Error"),
                          JOptionPane.ERROR_MESSAGE);
        } catch (AFException ex) {
            Reporter.error(
                "Got AFException: "+ex.getMessage());
	    StatusDisplayer.getDefault().setStatusText(
			bundle.getString("Err_Access") +
		        ": " + ex.getLocalizedMessage());
            JOptionPane.showMessageDialog(null,
                          bundle.getString("Err_Access"),
                          bundle.getString("Error"),
                          JOptionPane.ERROR_MESSAGE);
        } catch (Throwable ex) {
            Reporter.critical(new StackTrace(ex));
        }
	    return null;
    }

    /**
     * Maps one edited bean field name to its component attribute and writes it; returns true on
     * success and false on a handled failure.
     */
    static public boolean setAttribute(
	ServerComponent regres, String name, Object value) {
        
        Reporter.info("------------------ name = "+name+", value = "+value);
        
        try {
            // Recognized names are "JndiName", "PoolName", "Enabled" and "Description"; any other
            // name writes nothing but still returns true.
            if (name.equals("JndiName")) {
                regres.setAttribute("name", 
                                    (String)value);
            } else if (name.equals("PoolName")) {
                      String pool = (String)value;
                      // strip the "(instance:host:port)" suffix
                      int offset = pool.indexOf("(");
                      // Example: "MyPool(server1:adminhost:4848)" becomes "MyPool", the bare pool
                      // name the component stores; a value without "(" is written unchanged.
                      if (offset != -1) {
                        pool = pool.substring(0, offset);
                      }
                      Reporter.info("pool name: "+pool);
                      regres.setAttribute("pool", 
                                          pool);
                } else if (name.equals("Enabled")) {
                    // Boolean(String) yields true only for "true" in any letter case; every other
                    // string, including null, is stored as false.
                    regres.setAttribute("enabled", 
                                        new Boolean((String)value));
                } else if (name.equals("Description")) {
                    regres.setAttribute("description", 
                                        (String)value);
                }
	        return true;
        } catch (AttributeNotFoundException ex) {
            Reporter.error(
                "Got AttributeNotFoundException: "+ex.getMessage());
            return false;
        } catch (InvalidAttributeValueException ex) {
            Reporter.error(
                "Got InvalidAttributeValueException: "+ex.getMessage());
            return false;
        } catch (AccessViolationException ex) {
            Reporter.error(
                "Got AccessViolationException: "+ex.getMessage());
            JOptionPane.showMessageDialog(null,
                          bundle.getString("Err_Access"),
                          bundle.getString("Error"),
                          JOptionPane.ERROR_MESSAGE);
            return false;
        } catch (AFTargetNotFoundException ex) {
            Reporter.error(
                "Got AFTargetNotFoundException: "+ex.getMessage());
            StatusDisplayer.getDefault().setStatusText(
                     bundle.getString("Err_NoTarget") +
                     ": " + ex.getLocalizedMessage());
            JOptionPane.showMessageDialog(null,
                          bundle.getString("Err_NoTarget"),
                          bundle.getString("Error"),
                          JOptionPane.ERROR_MESSAGE);
            return false;
        } catch (AFException ex) {
            Reporter.error(
                "Got AFException: "+ex.getMessage());
            StatusDisplayer.getDefault().setStatusText(
                        bundle.getString("Err_Access") +
                        ": " + ex.getLocalizedMessage());
            JOptionPane.showMessageDialog(null,
                          bundle.getString("Err_Access"),
                          bundle.getString("Error"),
                          JOptionPane.ERROR_MESSAGE);
            return false;
        } catch (AFRuntimeStoreException ex) {
                // Rethrown so the caller sees this store failure directly; it has to be caught
                // before the Throwable handler, which would otherwise turn it into false.
                throw ex;
        } catch (Throwable ex) {
                Reporter.critical(new StackTrace(ex));
		return false;
        } 
    }

    /**
     * Order-insensitive comparison: same length, and each pair in val1 must find a pair in val2
     * with the same name and an equal value.
     */
    static public boolean isEQUAL(NameValuePair[] val1, NameValuePair[] val2) {

	Reporter.info("");
	if ( val1.length != val2.length ) {
	    return false;
	}

	NameValuePair pair;
	String paramName;
	boolean found = false;

	for ( int i=0; i< val1.length; i++) {
	    pair = val1[i];
	    found = false;
	    for ( int j=0; j< val2.length; j++) {
		paramName = pair.getParamName();
		// Matching stops at the first pair in val2 with the same name, so only that pair's value
		// is compared; a value mismatch returns false at once.
		if ( paramName.equals(val2[j].getParamName()) ) {
		    found = true;
		    if ( !(pair.getParamValue()).equals(val2[j].getParamValue()) ) {
			return false;
		    }
		}
		if ( found ) {
		    break;
		}
	    }
	    if ( !found ) {
		return false;
	    }
	}
	return true;
    }

    /**
     * Returns the names present in oldPairs but absent from newPairs; for example old [a, b] and
     * new [b, c] give ["a"], and an empty array when nothing was removed.
     */
    static public String[] findDeleted(NameValuePair[] newPairs, NameValuePair[] oldPairs) {

	Vector deleted = new Vector();
        
	for ( int i = 0; i < oldPairs.length; i++) {
	    String paramName = oldPairs[i].getParamName();
	    boolean found = false;
	    for (int j=0; j<newPairs.length; j++) {
		Reporter.info("new property: " + newPairs[j].getParamName());
		if (paramName.equals(newPairs[j].getParamName())) {
		    Reporter.info("found property " + paramName);
		    found = true;
		    break; 
		} 
	    }
	    if ( !found ) {
		deleted.add(paramName);
	    }
	}

	 String[] delProps = new String[deleted.size()];
	 deleted.copyInto(delProps);
	 return delProps;
    }
    
    /**
     * Replaces a component's extra properties so they match newPairs; oldPairs is only used to
     * work out which names must be removed.
     */
    static public boolean setProperties( ServerComponent regres,
                       NameValuePair[] oldPairs,
                       NameValuePair[] newPairs ) {
        
        try {
             Reporter.info("enter");
             // Wrapped on its own so a failure while reading the name for the log line is ignored
             // and cannot stop the update.
             try {
                 Reporter.info(" ---------- update properties -------" +
                           "  regres = "+regres.getAttribute("name"));
             } catch ( Throwable ex) {}
             AttributeList props = new AttributeList();

	     // Computed before the changes are built because removals are sent in the same attribute
	     // list as the new values.
	     String[] deletedProps = findDeleted(newPairs, oldPairs);

	     // When there are no new pairs and nothing was deleted, no call is made to the server and
	     // the result is still true.
	     if ( (newPairs.length > 0) || (deletedProps.length >0) ) {
                // Every new pair is sent again, changed or not, under its "property."-prefixed
                // name.
                for ( int i = 0; i < newPairs.length; i++) {
                    Reporter.info("property name = "+newPairs[i].getParamName()
                                +", property value = "+newPairs[i].getParamValue());
                    Attribute prop = new Attribute(
                                 "property."+
                                 newPairs[i].getParamName(), 
                                 newPairs[i].getParamValue());
                    props.add(prop); 
                }
	        // a null value removes the property
	        for ( int i=0; i< deletedProps.length; i++) {
	    	    Reporter.info("Deleted Properties: " + deletedProps[i]);
	    	    // A property is removed by sending its prefixed name with a null value.
	    	    Attribute prop = new Attribute("property." +
					     deletedProps[i], null);
		    props.add(prop);
		}
                // All additions, changes and removals go to the component in a single
                // setAttributes call.
                regres.setAttributes(props);
		return true;
           } else {
		return true;
	   }
        } catch (AttributeNotFoundException ex) {
            Reporter.error(
                "Got AttributeNotFoundException: "+ex.getMessage());
            return false;
        } catch (InvalidAttributeValueException ex) {
            Reporter.error(
                "Got InvalidAttributeValueException: "+ex.getMessage());
            return false;
        } catch (AccessViolationException ex) {
            Reporter.error(
                "Got AccessViolationException: "+ex.getMessage());
            JOptionPane.showMessageDialog(null,
                          bundle.getString("Err_Access"),
                          bundle.getString("Error"),
                          JOptionPane.ERROR_MESSAGE);
            return false;
        } catch (AFTargetNotFoundException ex) {
            Reporter.error(
                "Got AFTargetNotFoundException: "+ex.getMessage());
            StatusDisplayer.getDefault().setStatusText(
                     bundle.getString("Err_NoTarget") +
                     ": " + ex.getLocalizedMessage());
            JOptionPane.showMessageDialog(null,
                          bundle.getString("Err_NoTarget"),
                          bundle.getString("Error"),
                          JOptionPane.ERROR_MESSAGE);
            return false;
        } catch (AFException ex) {
            Reporter.error(
                "Got AFException: "+ex.getMessage());
            StatusDisplayer.getDefault().setStatusText(
                        bundle.getString("Err_Access") +
                        ": " + ex.getLocalizedMessage());
            JOptionPane.showMessageDialog(null,
                          bundle.getString("Err_Access"),
                          bundle.getString("Error"),
                          JOptionPane.ERROR_MESSAGE);
            // Unlike setAttribute there is no Throwable catch here, so unchecked exceptions thrown
            // by the server model reach the caller.
            return false;
        } 
    }

    /**
     * Collects the names of JDBC resources on every server instance of every configured admin
     * instance, in the order the servers return them.
     */
    static public Vector getRegisteredJdbcResources(boolean withPostFix) {
    
    	Vector dataSources = new Vector();
	AdminInstanceBean bn = null;

	List adinstances = IasGlobalOptionsSettings.getSingleton().getAdminInstances();

	// With no admin instances configured the result is an empty Vector rather than null.
	if ( adinstances.size() == 0) {
	    // there is no admin instance configured
	    return dataSources;
	} 

	for ( int i=0; i<adinstances.size(); i++) {

	    bn = (AdminInstanceBean)IasGlobalOptionsSettings.getSingleton().getAdminInstance(i);

	    try{
	    
	    	// Connects with the admin instance's host, port and stored credentials; a failure for
	    	// one admin instance is logged and the loop goes on to the next.
	    	HostAndPort hp = new HostAndPort(bn.getHost(), bn.getPort()); 
	    	Iterator it = 
			ServerInstanceManagerFactory.getFactory().getServerInstanceManager(
		    							hp, bn.getUserName(),
		    							bn.getPassword()).getAllServerInstances();
	    	while (it.hasNext()) {
		    String val;
		    AppServerInstance si = (AppServerInstance)it.next();
		    Iterator deployedResources = si.getJDBCResources();
		    while (deployedResources.hasNext()) {
		    	val = deployedResources.next().toString();
			// Example with the suffix: "jdbc/Sample(server1:adminhost:1234)", where the host is
			// the admin instance's host but the port is the server instance's own port.
			if ( withPostFix ) {
		    	    val = val + "(" + si.getName() + ":" +hp.getHost()+ ":" + si.getHostAndPort().getPort() + ")";
			} 
		   	// Entries found before a failure in the same admin instance stay in the result.
		   	dataSources.addElement(val);
		    }
	    	}
	    	continue;
	    } catch ( AFTargetNotFoundException te) {
		Reporter.error("Got Exception: "+ te.getMessage());
	    } catch (  AFException ex ) {
		Reporter.error("Got Exception: "+ ex.getMessage());
	    } catch ( Exception exp ) {
	    	Reporter.error("Got Exception: "+ exp.getMessage());
	    }
    	}
	return dataSources;
    }

    /**
     * Linear search over a fresh query of all admin instances on each call; dsName must be in the
     * same form, with or without the suffix, that withPostFix selects.
     */
    static public boolean isRegisteredJdbcResource(String dsName, boolean withPostFix)  {

        Vector dataSources = getRegisteredJdbcResources(withPostFix);
        
        for (int i=0; i<dataSources.size(); i++ ) {
            String regDSName = (String) dataSources.elementAt(i);
            if (regDSName.equals( dsName) ){
                return true;
            }
        }
        return false;
    }
    
    /**
     * Builds the list offered for the default server instance: its remote data sources first, then
     * locally configured ones whose names are not already present.
     */
    static public List getDataSourceList(){
        /** get the default server instance from the server registry */
        List dsList = new ArrayList();
        int i;
        
        // The remote part is only added when the registry's default instance is a
        // ServerInstanceBean; otherwise the list holds only local data sources.
        ServerInstance si = ServerRegistryImpl.getRegistry().getDefaultAppInstance();
        if ( si instanceof ServerInstanceBean ) {
            // the selected instance is an IAS instance
            ServerInstanceBean sb = (ServerInstanceBean)si;
            // The admin instance is looked up by a "host:port" key built from the server
            // instance's admin host and admin port.
            AdminInstanceBean adminbn = (AdminInstanceBean)
                    IasGlobalOptionsSettings.getSingleton().getAdminInstanceBean(
                                    sb.getAdminHost() + ":" + sb.getAdminPort());
            Vector ds_list = getDefaultRegDS(adminbn, sb, ALL_DS);
            dsList.addAll(ds_list);
        } 
        
        // Local data sources from global settings are checked against the remote entries only, not
        // against each other.
        List list = IasGlobalOptionsSettings.getSingleton().getDataSources();
        List temp = new ArrayList();
        for (i = 0; i < list.size(); i++ ){
            String name = ((DSBean)list.get(i)).getName();
            boolean nameExists = false;
            for (int j = 0; j < dsList.size(); j++){
                String regName = ((DSBean)dsList.get(j)).getName();
                // Remote names always carry the suffix added in getDefaultRegDS, so the part
                // before "(" is the bare name; for example "jdbc/A(server1:h:4848)" matches a
                // local "jdbc/A", which is then left out.
                regName = regName.substring(0, regName.indexOf("("));
                if (name.equals(regName)){
                    nameExists = true;
                    break;
                } 
            }
            if (!nameExists) {
                temp.add(list.get(i));
            }
        }
        // Local entries are appended after the remote ones, keeping their order from the settings.
        dsList.addAll(temp);
        return dsList;
    }

    /**
     * Reads every JDBC resource of one server instance, found by its SOM API name, and returns one
     * bean per resource with the name decorated by the instance suffix.
     */
    static public Vector getDefaultRegDS(AdminInstanceBean adminbn, ServerInstanceBean bn, String type){
        // this is a SOM server instance
	    Vector dsBeans = new Vector();
            try {
              RegDSBean regBean;
              DSBean dsBean;
              HostAndPort hp = new HostAndPort(adminbn.getHost(), adminbn.getPort()); 
              // Any exception from connecting onward ends the scan; the beans collected up to that
              // point are returned.
              ServerInstanceManager serv_manager = ServerInstanceManagerFactory.getFactory().
                            getServerInstanceManager(hp, adminbn.getUserName(),
                                                            adminbn.getPassword());
              AppServerInstance si = serv_manager.getServerInstance(bn.getSomAPIName());
              Iterator deployedDS = si.getJDBCResources();
              while (deployedDS.hasNext() ) {
                  ServerComponent regres = (ServerComponent)deployedDS.next();
                  // ALL_DS builds DSBean objects; every other type string builds RegDSBean
                  // objects.
                  if ( type.equals(ALL_DS)) {
                    dsBean = DataSourceUtil.getResourceBean(regres);
                    // A null bean means getResourceBean hit an error for this resource; it is
                    // skipped, and the remaining resources are still read.
                    if ( dsBean != null ) {
                        String val = dsBean.getName() + 
                                    "(" + si.getName() + ":"+hp.getHost()
                                    + ":" + si.getHostAndPort().getPort() + ")";
                        // The bean's name is overwritten with the decorated form, e.g. "jdbc/A"
                        // becomes "jdbc/A(server1:adminhost:4848)", which getDataSourceList later
                        // splits at "(".
                        dsBean.setName(val);
                        dsBeans.addElement(dsBean);
                    } 
                  } else {
                        regBean = DataSourceUtil.getRegResourceBean(regres);
                        if ( regBean != null ) {
                                String val = regBean.getName() + 
                                    "(" + si.getName() + ":"+hp.getHost()
                                    + ":" + si.getHostAndPort().getPort() + ")";
                            regBean.setName(val);
                            dsBeans.addElement(regBean);
                        } 
                  }
              }
            } catch (Exception exp) {
                Reporter.error("Got Exception: "+ exp.getMessage());
            }
            return dsBeans;
    }

    
    /**
     * Finds a data source by its decorated name across all admin instances and all their server
     * instances, returning the first match or null.
     */
    static public DSBean getDataSource(String dsName){
                
        DSBean bn;
	Vector dataSources = new Vector();
	AdminInstanceBean adminbn = null;

	List adinstances = IasGlobalOptionsSettings.getSingleton().getAdminInstances();

	// With no admin instances configured the lookup returns null at once.
	if ( adinstances.size() == 0) {
	    // there is no admin instance configured
	    return null;
	} 

	for ( int i=0; i<adinstances.size(); i++) {

	    adminbn = (AdminInstanceBean)IasGlobalOptionsSettings.getSingleton().getAdminInstance(i);

	    try{
	    
	    	HostAndPort hp = new HostAndPort(adminbn.getHost(), adminbn.getPort()); 
	    	Iterator it = 
			ServerInstanceManagerFactory.getFactory().getServerInstanceManager(
		    							hp, adminbn.getUserName(),
		    							adminbn.getPassword()).getAllServerInstances();
	    	while (it.hasNext()) {
		    AppServerInstance si = (AppServerInstance)it.next();
		    Iterator deployedDS = si.getJDBCResources();
		    while (deployedDS.hasNext()) {
                        ServerComponent regres = (ServerComponent)deployedDS.next();
                        // Each resource is fully read before its name is compared, so a resource
                        // that fails to read may show an error dialog even when it is not the one
                        // being searched for.
                        bn = DataSourceUtil.getResourceBean(regres);
                        if ( bn == null ) {
                            continue;
                        }
                        String val = bn.getName()+ 
                                        "(" + si.getName() + ":" +hp.getHost() + ":" + si.getHostAndPort().getPort() + ")";
		    	// dsName must include the "(instance:adminhost:port)" suffix in the same form, or
		    	// no resource can match.
		    	if ( val.equals(dsName) ){
		   	    return bn;
                        }
		    }
	    	}
	    	continue;
	    } catch (Exception exp) {
		Reporter.error("Got Exception: "+ exp.getMessage());
	    }
        }
      return null;
    }
    
    /**
     * Checks whether a resource with this plain, undecorated name is deployed on one named server
     * instance, through that instance's own admin instance.
     */
    static public boolean isDSRegistered(String dsName, String instName)  {

        
    	Vector dataSources = new Vector();
	AdminInstanceBean adminbn = null;

        // These settings lookups run outside the try block, so any exception they raise reaches
        // the caller instead of producing false.
        ServerInstanceBean instanceBean = (ServerInstanceBean)IasGlobalOptionsSettings.getSingleton().getServerInstanceBean(instName);

	    adminbn = (AdminInstanceBean)IasGlobalOptionsSettings.getSingleton().getAdminInstanceBean(
                instanceBean.getAdminHost() + ":" + instanceBean.getAdminPort());

	    try{
	    
	    	HostAndPort hp = new HostAndPort(adminbn.getHost(), adminbn.getPort());
                ServerInstanceManager serv_manager = 
			ServerInstanceManagerFactory.getFactory().getServerInstanceManager(
		    							hp, adminbn.getUserName(),
		    							adminbn.getPassword());
                // The server instance is addressed by its SOM API name, not by the display name
                // passed in as instName.
                AppServerInstance si = serv_manager.getServerInstance(instanceBean.getSomAPIName()); 
                Iterator deployedDS = si.getJDBCResources();
                while (deployedDS.hasNext()) {
                    // Compared with the resource's toString form, which carries no suffix here, so
                    // dsName must be the bare name.
                    if ( deployedDS.next().toString().equals( dsName) ){
                        return true;
                    }
                }
            
	    } catch (Exception exp) {
		// Any failure while connecting or reading is logged, and the method then reports the
		// resource as not registered.
		Reporter.error("Got Exception: "+ exp.getMessage());
	    }
      return false;
    }
    
}
