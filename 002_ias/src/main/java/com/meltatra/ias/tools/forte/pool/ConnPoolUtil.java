/*
 * Copies JDBC connection pool settings between admin-server components and editable CPBean
 * objects, and collects pool names from the admin servers listed in the global settings.
 * getJDBCConnectionPool turns a ServerComponent's attributes into a CPBean, and setAttribute
 * writes one bean property back under its server attribute name, converting the type as needed.
 * The lookup methods each build a ServerInstanceManager from an AdminInstanceBean's host, port and
 * credentials, then walk an instance's JDBC pools. Several of them append a "(instance:host:port)"
 * suffix to pool names, and getConnPoolList strips that suffix again to merge server pools with
 * locally configured ones.
 */
package com.meltatra.ias.tools.forte.pool;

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

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.swing.JOptionPane;

import org.netbeans.modules.j2ee.impl.ServerRegistryImpl;
import org.netbeans.modules.j2ee.server.ServerInstance;
import org.openide.awt.StatusDisplayer;

public class ConnPoolUtil{
    /**
     * Supplies the localized titles and messages (Error, Err_Access, Err_NoTarget) shown in the
     * error dialogs and the status bar.
     */
    static final java.util.ResourceBundle bundle = 
               java.util.ResourceBundle.getBundle("com.meltatra.ias.tools.forte.pool.Bundle");
  
    /**
     * Length of the "property." prefix, which is 9; extra pool properties arrive as attributes
     * named like "property.user" and are cut back to "user".
     */
    public static int PROPERTY_NAME_PREFIX_LENGTH = "property.".length();
    
    /**
     * Returns null whenever an admin exception or any other Throwable escapes. Access and
     * missing-target failures also show a modal dialog, while an outer AttributeNotFoundException
     * is only logged.
     */
    public static CPBean getJDBCConnectionPool(ServerComponent regres) {
       try{
	   CPBean bn = new CPBean();

	   Reporter.info(regres.getDisplayName());
	       
	   Object value = null;

	   // A missing pool name is logged, and the component's display name is used as the id
	   // instead.
	   value = regres.getAttribute("name");
	    
	   if(value == null){
	      Reporter.error("Pool ID returns null");
	      bn.setId(regres.getDisplayName());
	   }else{
	       bn.setId ((String)value);	       
	   }
	   // Each attribute follows the same pattern: null passes through as null, and anything else
	   // is stored as its toString form, so an Integer 8 becomes "8" and a Boolean becomes "true"
	   // or "false".
	   value = regres.getAttribute("dsClassName");
	   if(value == null){
	       bn.setJdbcFactoryClassName(null);
	   }else{
	       bn.setJdbcFactoryClassName(value.toString());	    
	   }
	   value = regres.getAttribute("steadyPoolSize");
	   if(value == null){
	       bn.setMinConnectionsInPool(null);
	   }else{
	       bn.setMinConnectionsInPool(value.toString());  
	   }	   
	   value = regres.getAttribute("maxPoolSize");
	   if(value == null){
	       bn.setMaxConnectionsInPool(null);
	   }else{
	       bn.setMaxConnectionsInPool(value.toString());  
	   }	   
	   value = regres.getAttribute("maxWaitTime");
	   if(value == null){
	       bn.setMaxConnectionWaitTimeInMillis(null);
	   }else{
	       bn.setMaxConnectionWaitTimeInMillis(value.toString());  
	   }	   
	   value = regres.getAttribute("resizeValue");
	   if(value == null){
	       bn.setConnectionsIncrement(null);
	   }else{
	       bn.setConnectionsIncrement(value.toString()); 
	   }	   
	   value = regres.getAttribute("idleTimeout");
	   if(value == null){
	       bn.setConnectionIdleTimeoutInSeconds(null);
	   }else{
	       bn.setConnectionIdleTimeoutInSeconds(value.toString());
	   }	   
	   value = regres.getAttribute("isValidationRequired");
	   if(value == null){
	       bn.setIsConnectionValidationRequired(null);
	   }else{
	       bn.setIsConnectionValidationRequired(value.toString());  
	   }	   
	   value = regres.getAttribute("validationMethod");
	   if(value == null){
	       bn.setConnectionValidationType(null);
	   }else{
	       bn.setConnectionValidationType(value.toString());  
	   }	   
	   // The String cast throws ClassCastException for a non-String value, and that exception is
	   // handled only by the catch-all Throwable handler, which returns null.
	   value = (String)regres.getAttribute("validationTable");
	   if(value == null){
	       bn.setValidationTableName(null);
	   }else{
	       bn.setValidationTableName(value.toString());  
	   }	   	   
	   value = regres.getAttribute("failAll");
	   if(value == null){
	       bn.setFailAllConnections(null);
	   }else{
	       bn.setFailAllConnections(value.toString());  
	   }
	  
	   // An AttributeNotFoundException in this inner block is logged and skips the remaining
	   // attributes of the block only. If resType is missing, the isolation settings are left
	   // unset, but the extra properties are still read and the bean is still returned.
	   try{
	       value = regres.getAttribute("resType");
	   if(value == null){
	       bn.setResType(null);
	   }else{
	       bn.setResType(value.toString());  
	   }
	   value = regres.getAttribute("transactionIsolationLevel");
	   if(value == null){
	       // A null isolation level is shown as the localized driver-default label; setAttribute
	       // turns that label back into null when it is saved.
	       bn.setXIsolationLevel(org.openide.util.NbBundle.getMessage(ConnPoolUtil.cpBeanClass != null ? ConnPoolUtil.cpBeanClass : (ConnPoolUtil.cpBeanClass = ConnPoolUtil.loadClass("com.meltatra.ias.tools.forte.pool.CPBean")), "LBL_driver_default"));	       
	   }else{
	       bn.setXIsolationLevel(value.toString());  
	   }	   
	   value = regres.getAttribute("isIsolationLevelGuaranteed");
	   if(value == null){
	       bn.setIsIsolationLevelGuaranteed(null);
	   }else{
	       bn.setIsIsolationLevelGuaranteed(value.toString());       
	   }	   
	   }catch(AttributeNotFoundException e){
	   Reporter.error ("Got AttributeNotFoundException: " + e.getMessage ());
	   }
	   
	   // Fetches every attribute whose name starts with "property.". Each name then loses its
	   // first 9 characters, and each value is cast to String.
	   AttributeList props=regres.getAttributes(new String[] {"property."});
	   // With no extra properties, setExtParams is never called, so the bean keeps whatever ext
	   // params its constructor gave it.
	   if (props.size() > 0){ 
               NameValuePair[] pairs = new NameValuePair[props.size()];
		for (int i = 0; i < props.size(); ++i) {
		    Attribute prop = (Attribute) props.get(i);
		    NameValuePair pair = new NameValuePair();
		    pair.setParamName(prop.getName().substring(
		          PROPERTY_NAME_PREFIX_LENGTH));
		    pair.setParamValue((String) prop.getValue());
		    pairs[i] = pair;
		}
		bn.setExtParams(pairs);
		
	    }
	   return bn;
       }catch(AttributeNotFoundException e){
	   // Falls through to the final return null without showing a dialog, unlike the cases below.
	   Reporter.error ("Got AttributeNotFoundException: " + e.getMessage ());
       }catch(AccessViolationException e){
	   Reporter.error ("Got AccessViolationException: " + e.getMessage ());
	   JOptionPane.showMessageDialog(null, bundle.getString("Err_Access"),bundle.getString("Error"),JOptionPane.ERROR_MESSAGE);
	   return null;
 	} catch(com.meltatra.ias.admin.common.exception
                   .AFTargetNotFoundException e){
	   Reporter.error ("Got AFTargetNotFoundException: " + e.getMessage ());
	   // A missing target is reported twice: once in the IDE status bar with the exception detail,
	   // and once in a modal dialog.
	   StatusDisplayer.getDefault().setStatusText(
                     bundle.getString("Err_NoTarget") + ": " +
                     e.getLocalizedMessage());
	   JOptionPane.showMessageDialog(null, bundle.getString("Err_NoTarget"),bundle.getString("Error"),JOptionPane.ERROR_MESSAGE);
	   return null;
       }catch(com.meltatra.ias.admin.common.exception.AFException e){
	   Reporter.error ("Got AFException: " + e.getMessage ());
	   StatusDisplayer.getDefault().setStatusText(
                     bundle.getString("Err_Access") + ": " +
                     e.getLocalizedMessage());
	   JOptionPane.showMessageDialog(null, bundle.getString("Err_Access"),bundle.getString("Error"),JOptionPane.ERROR_MESSAGE);
	   return null;
	} catch (Throwable tall){
	    // Catches everything else, including runtime errors from the casts above, and logs the
	    // full stack trace before returning null.
	    Reporter.critical(new StackTrace(tall));
      }
	return null;
   }

    /**
     * Maps a CPBean property name to a server attribute and converts the String value. An unknown
     * name sets nothing and still returns true, and a null name throws NullPointerException. A
     * non-numeric value for the numeric fields throws NumberFormatException, which is not caught
     * here.
     */
    public static boolean setAttribute(ServerComponent regres, String name, Object value){
    
    Reporter.info("name = " + name + ", value = " + value);
    try{
        if (name.equals("id")){
         regres.setAttribute("name", (String)value);
        }else if(name.equals("JdbcFactoryClassName")){
         regres.setAttribute("dsClassName", (String)value);   
        }else if(name.equals("MinConnectionsInPool")){
        // The pool sizes, timeouts and increment are parsed as integers, so "32" is sent as
        // Integer 32.
        regres.setAttribute("steadyPoolSize", new Integer((String)value));
        }else if(name.equals("MaxConnectionsInPool")){
        regres.setAttribute("maxPoolSize", new Integer((String)value));
        }else if(name.equals("MaxConnectionWaitTimeInMillis")){
        regres.setAttribute("maxWaitTime", new Integer((String)value));
        }else if(name.equals("ConnectionsIncrement")){
        regres.setAttribute("resizeValue", new Integer((String)value));
        }else if(name.equals("ConnectionIdleTimeoutInSeconds")){
        regres.setAttribute("idleTimeout", new Integer((String)value));
        }else if(name.equals("IsConnectionValidationRequired")){
        // new Boolean(String) gives true only for "true" in any letter case; "yes", "" and null
        // all give false.
        regres.setAttribute("isValidationRequired", new Boolean((String)value));
        }else if(name.equals("ConnectionValidationType")){
	    Reporter.info("");
        regres.setAttribute("validationMethod", (String)value);
	    Reporter.info(value);
        }else if(name.equals("ValidationTableName")){
        regres.setAttribute("validationTable", (String)value);
        }else if(name.equals("FailAllConnections")){
        regres.setAttribute("failAll", new Boolean((String)value));
        }else if(name.equals("ResType")){
        regres.setAttribute("resType", (String)value);
        }else if(name.equals("XIsolationLevel")){
            // An empty string or the driver-default label becomes null, which clears the server
            // setting. For example, "" leads to transactionIsolationLevel being set to null.
            String isolation = (String) value;
            if (isolation != null) {
                if ((isolation.length() == 0) ||
                    (isolation.equals(org.openide.util.NbBundle.getMessage(
                             ConnPoolUtil.cpBeanClass != null ? ConnPoolUtil.cpBeanClass : (ConnPoolUtil.cpBeanClass = ConnPoolUtil.loadClass("com.meltatra.ias.tools.forte.pool.CPBean")),
                             "LBL_driver_default")))) {
                    isolation = null;
                }
            }
            regres.setAttribute("transactionIsolationLevel", isolation);
        }else if(name.equals("IsIsolationLevelGuaranteed")){
        regres.setAttribute("isIsolationLevelGuaranteed", new Boolean((String)value));
        }
        // Reached for every handled name and also for unrecognized names.
        return true;
    }catch(AttributeNotFoundException e){
	Reporter.error ("Got AttributeNotFoundException: " + e.getMessage ());
        return false;
    }catch(InvalidAttributeValueException e){
	Reporter.error ("Got InvalidAttributeValueException: " + e.getMessage ());
        return false;
    }catch(AccessViolationException e){
	Reporter.error ("Got AccessViolationException: " + e.getMessage ());
        // An access violation while writing is also shown to the user, not just logged.
        javax.swing.JOptionPane.showMessageDialog(null,bundle.getString("Err_Access"),bundle.getString("Error"),javax.swing.JOptionPane.ERROR_MESSAGE);
        return false;
    }catch(com.meltatra.ias.admin.common.exception.AFTargetNotFoundException e){
	Reporter.error ("Got AFTargetNotFoundException: " + e.getMessage ());        
	org.openide.awt.StatusDisplayer.getDefault().setStatusText(bundle.getString("Err_NoTarget") + ": " + 	e.getLocalizedMessage());
        javax.swing.JOptionPane.showMessageDialog(null,bundle.getString("Err_NoTarget"),bundle.getString("Error"),javax.swing.JOptionPane.ERROR_MESSAGE);
        return false;
    }    
    }
       
    /**
     * Gathers the pool names of every server instance under every configured admin instance. With
     * withPostFix, each name becomes for example "Pool(server1:adminhost:8080)", where the host
     * comes from the admin entry and the port from the server instance. A failure on one admin
     * instance is logged, and the loop moves on to the next.
     */
    public static Vector getRegisteredConnectionPools(boolean withPostFix){
        
	Vector pools = new Vector();
	List adinstances = 
	    IasGlobalOptionsSettings.getSingleton().getAdminInstances();
	if((adinstances.size() != 0)) {
       for (int i=0; i < adinstances.size(); i++){
	   // Reads the entry by index from the settings singleton again, so it relies on
	   // getAdminInstance(i) matching the list just checked.
	   AdminInstanceBean bn = (AdminInstanceBean)
	     IasGlobalOptionsSettings.getSingleton().getAdminInstance(i);	
	   try{
   com.meltatra.ias.admin.util.HostAndPort hp = new com.meltatra.ias.admin.util.HostAndPort(bn.getHost(), bn.getPort());
      
      com.meltatra.ias.admin.servermodel.ServerInstanceManager serv_manager
	       = com.meltatra.ias.admin.servermodel.ServerInstanceManagerFactory.
	       getFactory().getServerInstanceManager(hp, bn.getUserName(), bn.getPassword());
     java.util.Iterator it = serv_manager.getAllServerInstances();   	     

      while (it.hasNext()){	  	  
	  AppServerInstance si =  (AppServerInstance)it.next();
	  Iterator deployedConnPool = si.getJDBCConnectionPools();
	  while (deployedConnPool.hasNext()){
	      // The pool component's toString serves as its name here, and isPoolRegistered compares
	      // names the same way.
	      String val = deployedConnPool.next().toString();   
	      if (withPostFix){
		val = val + "(" + si.getName() + ":" + hp.getHost() +
                  ":" + si.getHostAndPort().getPort() + ")" ; 
	      }

	      pools.addElement(val);
      }
	   }
     }catch(com.meltatra.ias.admin.common.exception.AFTargetNotFoundException
							 te){
	Reporter.error ("Got Exception: " + te.getMessage ());
    }
      catch(com.meltatra.ias.admin.common.exception.AFException e){
	  Reporter.error ("Got Exception: " + e.getMessage ());
       }catch (Exception exp) {
          Reporter.error ("Got Exception: " + exp.getMessage ());
       }
   
    }
    // Returned after all admin instances have been visited; the second return handles an empty
    // admin list.
    return pools; 
   }
    return pools; 
	}
    
    /**
     * Finds the pool whose suffixed name equals poolName, so callers must pass the
     * "name(instance:host:port)" form. Pools that fail to load are skipped. An exception stops the
     * search in the current admin instance only, and null means there was no match anywhere.
     */
    public static CPBean getPool(String poolName){
        
	Vector pools = new Vector();
	List adinstances = 
	    IasGlobalOptionsSettings.getSingleton().getAdminInstances();
	if((adinstances.size() != 0)) {
       for (int i=0; i < adinstances.size(); i++){
	   AdminInstanceBean bn = (AdminInstanceBean)
	     IasGlobalOptionsSettings.getSingleton().getAdminInstance(i);	
	   try{
   com.meltatra.ias.admin.util.HostAndPort hp = new com.meltatra.ias.admin.util.HostAndPort(bn.getHost(), bn.getPort());
      
      com.meltatra.ias.admin.servermodel.ServerInstanceManager serv_manager
	       = com.meltatra.ias.admin.servermodel.ServerInstanceManagerFactory.
	       getFactory().getServerInstanceManager(hp, bn.getUserName(), bn.getPassword());
     java.util.Iterator it = serv_manager.getAllServerInstances();   	     

      while (it.hasNext()){	  	  
	  AppServerInstance si =  (AppServerInstance)it.next();
	  Iterator deployedConnPool = si.getJDBCConnectionPools();
	  while (deployedConnPool.hasNext()){
	      ServerComponent regres = (ServerComponent)deployedConnPool.next();   
	    // Loads every pool's full settings just to compare names, so each pool is fully read even
	    // when it does not match.
	    CPBean cpBean = getJDBCConnectionPool(regres);
	    if (cpBean == null) {
		continue;
	    }
	    String val = cpBean.getName();   
	    val = val + "(" + si.getName() + ":" + hp.getHost() +
                  ":" + si.getHostAndPort().getPort() + ")" ; 	    	      
	    if (val.equals(poolName)){
		return cpBean;
            }	
	  }
      }
     }catch (Exception exp) {
          Reporter.error ("Got Exception: " + exp.getMessage ());
       }
   }
    }
    return null; 
	}

    /**
     * Checks one named server instance for a pool, comparing names without a suffix. The two
     * settings lookups run outside the try, so an unknown instName throws there instead of
     * returning false.
     */
    public static boolean isPoolRegistered(String poolName, String instName){
	Vector pools = new Vector();
	ServerInstanceBean instanceBean = (ServerInstanceBean)
	    IasGlobalOptionsSettings.getSingleton().getServerInstanceBean(instName);		
	AdminInstanceBean adminbn = (AdminInstanceBean)
	    IasGlobalOptionsSettings.getSingleton().getAdminInstanceBean(instanceBean.getAdminHost()+":" +instanceBean.getAdminPort());
	   try{
	       HostAndPort hp =
                new  HostAndPort(adminbn.getHost(), adminbn.getPort());
	       ServerInstanceManager serv_manager=ServerInstanceManagerFactory.
		   getFactory().getServerInstanceManager(hp,adminbn.getUserName(),adminbn.getPassword());
	       // Fetches only the instance whose server-model name is stored on the bean, rather than
	       // walking all instances.
	       AppServerInstance si =  serv_manager.getServerInstance(instanceBean.getSomAPIName());				 				
	       Iterator deployedConnPool = si.getJDBCConnectionPools();
	       while (deployedConnPool.hasNext()){
		   String val = deployedConnPool.next().toString();   		   	      
		   if (val.equals(poolName)) {		       
		       return true;
		   }
	       }
	   }catch(Exception exp) {
	       Reporter.error("Got Exception: " + exp.getMessage ());
	   }
	   return false;
    }

   /**
    * Does a linear scan over the result of getRegisteredConnectionPools. withPostFix must match
    * the form of poolName, or nothing will ever be equal.
    */
   public static boolean isRegisteredConnectionPool(String poolName, boolean withPostFix){    
      Vector pools = getRegisteredConnectionPools(withPostFix);
      for (int i=0; i<pools.size(); i++){
	  String regPoolName = (String)pools.elementAt(i);
	  if (regPoolName.equals(poolName)) {
	      return true;
	  }
      }
	return false;
    }

   /**
    * Returns the default instance's pools, renamed with their suffix, followed by the locally
    * configured pools whose plain name is not already registered there. Server pools are added
    * only when the default instance is a ServerInstanceBean.
    */
   public static java.util.List getConnPoolList(){
       List poolList = new java.util.ArrayList();
       ServerInstance si = ServerRegistryImpl.getRegistry().getDefaultAppInstance();
       if (si instanceof ServerInstanceBean){
        ServerInstanceBean sb = (ServerInstanceBean)si;
       	AdminInstanceBean bn = (AdminInstanceBean)IasGlobalOptionsSettings.getSingleton().getAdminInstanceBean(sb.getAdminHost()+":" +sb.getAdminPort());
       	Vector pool_list = getDefaultRegCP(bn,sb);
	poolList.addAll(pool_list); 
	} 	
       List list = IasGlobalOptionsSettings.getSingleton().getJdbcConnectionPoolList();       
       List temp = new java.util.ArrayList();
       // add locally configured pools not already registered on the default instance
       for (int i=0; i< list.size(); i++){
	   String name =((CPBean)list.get(i)).getName();
	   boolean nameExists = false;           
           for (int j=0; j< poolList.size(); j++){
	       String regName =((CPBean)poolList.get(j)).getName();
	       // Cuts the suffix at the first "(", so "Pool(server1:host:4848)" becomes "Pool". Every
	       // name from getDefaultRegCP contains "(", so indexOf does not return -1 here.
	       regName = regName.substring(0,regName.indexOf("("));
	       // The match is exact and case-sensitive, so "pool" and "Pool" count as different pools.
	       if (name.equals(regName)){
		   nameExists = true;
	       }
	   }
           // A local pool whose name is already registered is dropped, so the server's copy is the
           // one listed.
           if (!nameExists){
	       temp.add(list.get(i));
	   }
       }
       poolList.addAll(temp); 
       return poolList;
   }

   /**
    * Loads every pool on one server instance and renames each bean to its suffixed form. If an
    * exception occurs, the pools collected so far are returned instead of an empty list.
    */
   public static Vector getDefaultRegCP(AdminInstanceBean adminbn, ServerInstanceBean bn){
    Vector pools =  new java.util.Vector();   
    try{
                HostAndPort hp =
                new HostAndPort(adminbn.getHost(), adminbn.getPort());
      	ServerInstanceManager serv_manager = 
	ServerInstanceManagerFactory.getFactory().getServerInstanceManager(hp,
                      adminbn.getUserName(), adminbn.getPassword());
    	AppServerInstance si =  serv_manager.getServerInstance(bn.getSomAPIName());
        Iterator deployedConnPool = si.getJDBCConnectionPools();
      	while (deployedConnPool.hasNext()){
	   ServerComponent regres = (ServerComponent)deployedConnPool.next();
	   CPBean cpBean = getJDBCConnectionPool(regres);
	   // Pools that getJDBCConnectionPool could not read are left out.
	   if(cpBean!=null){
       	   String val = cpBean.getName() + "(" + si.getName() + ":" + hp.getHost() +
                  ":" + si.getHostAndPort().getPort() + ")" ; 
	   // Overwrites the bean's name, and getConnPoolList relies on that suffix when it compares
	   // names.
	   cpBean.setName(val);	   
	   pools.addElement(cpBean);
	   }
	}
	return pools;	
    }catch (Exception exp) {
        Reporter.error("Got Exception: " + exp.getMessage ());
    }
    return pools ;
   }

    /** Loads class with specified name. */
    static Class loadClass (String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    /**
     * Filled on first use by the isolation-level lookups, where it is passed to NbBundle as the
     * key for finding the "LBL_driver_default" label.
     */
    static Class cpBeanClass;
}
