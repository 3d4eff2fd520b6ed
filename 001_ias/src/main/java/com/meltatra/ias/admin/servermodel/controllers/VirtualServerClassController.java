package com.meltatra.ias.admin.servermodel.controllers;

import com.meltatra.ias.admin.common.ObjectNames;
import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.common.exception.AFTargetNotFoundException;
import com.meltatra.ias.admin.servermodel.beans.DeployedWebModuleComponentBean;
import com.meltatra.ias.admin.servermodel.beans.VirtualServer;
import com.meltatra.ias.admin.servermodel.beans.VirtualServerClass;
import com.meltatra.ias.admin.servermodel.context.ContextHolder;
import com.meltatra.ias.admin.servermodel.util.ServerModelIterator;
import com.meltatra.ias.admin.util.ArgChecker;
import com.meltatra.ias.admin.util.Assert;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.admin.util.StringValidator;

import java.util.Vector;

import javax.management.ObjectName;

public class VirtualServerClassController implements Controller {

    private static final String CREATE_VIRTUAL_SERVER = "createVirtualServer";
    private static final String DELETE_VIRTUAL_SERVER = "deleteVirtualServer";
    private static final String LIST_VIRTUAL_SERVERS = "listVirtualServers";
    private static final String CREATE_HTTP_QOS = "createHttpQos";
    private static final String DELETE_HTTP_QOS = "deleteHttpQos";
    private static final String IS_HTTP_QOS_CREATED = "isHttpQosCreated";

    private VirtualServerClass component;

    /**
    * Constructor
    */
   public VirtualServerClassController(VirtualServerClass virtualServerClass) {
       this.component = virtualServerClass;
   }

    /**
    * Creates a new VirtualServer under this node.
    *
    * @param   id                      Ident for this VirtualServer
    * @param   hosts                   Hosts for this VirtualServer
    * @param   mime                    The mime.type files for this VirtualServer
    * @param   defaultWebModule        The default WebModule <code>contextPath</code> for this VirtualServer
    *
    * @exception   AFException Thrown if any exception occurs while creating the VirtualServer
    */
   public void createVirtualServer(String id, String hosts, String mime, String defaultWebModule) throws AFException {

       // validate id
       ArgChecker.checkValid(id, "id", StringValidator.getInstance());

       // Unlike id, hosts and mime get only the plain check, without the StringValidator.
       ArgChecker.checkValid(hosts, "hosts");
       ArgChecker.checkValid(mime, "mime");

       // Entries here and in params below must stay in the same order and count, since the
       // operation is matched by this signature; index 8 is the only Boolean.
       String[] signature = {
           "java.lang.String",  // ident
           "java.lang.String",  // defaultWebModule
           "java.lang.String",  // logFile
           "java.lang.String",  // documentRoot
           "java.lang.String",  // hosts
           "java.lang.String",  // mimeFile
           "java.lang.String",  // addCacheControlDirectives
           "java.lang.String",  // deleteCacheControlDirectives
           "java.lang.Boolean", // defaultVirtualServerStatus
           "java.lang.String",  // logAccessRequests
           "java.lang.String"   // rewriteLogLevel
       };

       // Only id, defaultWebModule, hosts and mime are supplied; every other value is passed as
       // null. defaultWebModule is not validated and may itself be null.
       Object[] params = {
           id,
           defaultWebModule,
           null, // logFile
           null, // documentRoot
           hosts,
           mime,
           null,  // addCacheControlDirectives
           null,  // deleteCacheControlDirectives
           null,  // defaultVirtualServerStatus
           null,  // logAccessRequests
           null   // rewriteLogLevel
       };

       invoke(CREATE_VIRTUAL_SERVER, params, signature);

   }

    /**
    * Removes the given VirtualServer.
    *
    * @param   id  Ident for the VirtualServer to be removed
    *
    * @exception   AFException Thrown if any exception occurs while removing the VirtualServer
    */
   public void removeVirtualServer(String id) throws AFException {

       // validate id
       ArgChecker.checkValid(id, "id", StringValidator.getInstance());

       // Must run before the delete, because it reads the virtual server's defaultWebModule
       // attribute, which can no longer be read once the server is gone.
       delWebModuleRef(id);
       String[] signature = {
           "java.lang.String"  // ident
       };

       Object[] params = {
           id
       };

       invoke(DELETE_VIRTUAL_SERVER, params, signature);

   }

    /**
    * Removes the reference to the virtual server to be removed from
    * the associated web module if any.
    *
    * @param   name  Ident for the VirtualServer to be removed
    *
    * @exception   AFException Thrown if any exception occurs while removing the reference
    */
   private void delWebModuleRef(String name)throws AFException {
       try {
	VirtualServer vs = component.getVirtualServer(name);
	String webModName = (String)vs.getAttribute("defaultWebModule");
	if (webModName!=null && webModName.length() > 0) {
	    DeployedWebModuleComponentBean webModule = getWebModule(webModName);
	    if (webModule!=null) {
		String vsStr=null;
		try {
		    vsStr = (String)webModule.getAttribute("virtualServers");
		} catch (AFTargetNotFoundException tnfe) {
	   	    // attribute not set; nothing to update
		}
		// Removes the entry equal to name plus one adjoining separator character. With
		// "a,b,c", removing "b" keeps "a" and ",c" to give "a,c"; removing "c" gives "a,b";
		// removing "a" gives "b,c"; a list holding only name becomes ""; "vs10,vs1" loses only "vs1".
		int at = ("," + vsStr + ",").indexOf("," + name + ",");
		if (vsStr != null && vsStr.length() > 0 && at!=-1) {
		    String preStr = vsStr.substring(0, at);
		    String postStr = vsStr.substring(at+name.length());
		    if (preStr.length() > 0 && postStr.length() > 0) {
			preStr = preStr.substring(0, preStr.length()-1);
		    } else if (preStr.length() > 0 && postStr.length() == 0) {
			preStr = preStr.substring(0, preStr.length()-1);
		    } else if (preStr.length() == 0 && postStr.length() > 0) {
			postStr = postStr.substring(1);
		    }
		    String newVSStr = preStr + postStr;
		    webModule.setAttribute("virtualServers", newVSStr);
		}
	    }
	}
      } catch (Exception e) {
	// AFException from the lookup or update passes through unchanged; any other exception is
	// rewrapped with its localized message only.
	if (e instanceof AFException) {
	    throw (AFException) e;
	} else {
	    throw new AFException(e.getLocalizedMessage());
	}
      }
    }

    /**
    * Method to get the web module for a given web module name.
    */
   private DeployedWebModuleComponentBean getWebModule(String moduleName) {
       // Callers pass only non-empty names, so this check should not fail from delWebModuleRef.
       ArgChecker.checkValid(moduleName, "moduleName",
                             StringValidator.getInstance());

       ObjectName identifier =
       ObjectNames.getWebModuleObjectName(component.getInstanceName(), moduleName);

       Assert.assertit(identifier != null, "null value returned");
       // The bean shares this class's context holder, so its attribute reads and writes reach the
       // same server context.
       DeployedWebModuleComponentBean module =
       new DeployedWebModuleComponentBean(identifier.toString(), moduleName,
                                          true);
       module.setContextHolder(component.getContextHolder());
       return module;
   }

    /**
    * Get all VirtualServers under this node.
    *
    * @return  Iterator of <code>VirtualServer</code>
    *
    * @exception   AFException Thrown if any exception occurs while retrieving the VirtualServer
    */
   public ServerModelIterator getVirtualServers() throws AFException {

       Vector list = new Vector();

       // listVirtualServers takes no arguments, so both params and signature are null. A null or
       // empty result gives an empty iterator rather than an error.
       String[] virtualServers = (String[]) invoke(LIST_VIRTUAL_SERVERS, null, null);

       // Construct ServerModelIterator
       if (virtualServers != null && virtualServers.length > 0) {
           String instanceName = component.getInstanceName();
           String vsClassId    = component.getClassId();
           Assert.assertit(instanceName != null, "null value returned");

           VirtualServer virtualServer = null;
           ObjectName virtualServerMBeanName;
           // Each MBean name is built from the instance, this class's id and the listed server
           // name, so all listed servers belong to this class.
           for (int i = 0; i < virtualServers.length; i++) {

               virtualServerMBeanName = ObjectNames.getVirtualServerObjectName(
                                        instanceName,
                                        vsClassId,
                                        virtualServers[i]);

               Assert.assertit(virtualServerMBeanName != null, "null value returned");
               Debug.println("VirtualServerClassController.getVirtualServers: " +
                               "virtual server mbean = " + virtualServerMBeanName);
               virtualServer = new VirtualServer(virtualServerMBeanName.toString(),
                                                 virtualServers[i]);
               virtualServer.setContextHolder(component.getContextHolder());
               list.add(virtualServer);
           }
       }

       return new ServerModelIterator(list);
   }

    /**
    * Return true if HttpQos is created under this node otherwise return false.
    *
    * @return  boolean
    *
    * @exception   AFException Thrown if any exception occurs while checking if
    *                          the HttpQos is created
    */
    public boolean isHttpQosCreated() throws AFException {
       // The operation is expected to return a Boolean; a null result fails the assertion instead
       // of unboxing.
       Boolean value = (Boolean) invoke(IS_HTTP_QOS_CREATED, null, null);
       Assert.assertit(value != null, "null value returned");
       return value.booleanValue();
    }

    /**
    * Creates a HttpQos under this node.
    *
    * @exception   AFException Thrown if any exception occurs while creating the HttpQos
    */
    public void createHttpQos() throws AFException {

       // Four arguments matched by position with params below; all are sent as null.
       String[] signature = {
           "java.lang.String",
           "java.lang.Boolean",
           "java.lang.String",
           "java.lang.Boolean",
       };

       Object[] params = {
           null,
           null,
           null,
           null,
       };

       invoke(CREATE_HTTP_QOS, params , signature);

    }

    /**
    * Removes the HttpQos.
    *
    * @exception   AFException Thrown if any exception occurs while removing the HttpQos
    */
    public void removeHttpQos() throws AFException {

       invoke(DELETE_HTTP_QOS, null, null);

    }

   /**
    * Forwards a server model runtime (MBean) request to the Server Object
    * Manager (SOM) Request Dispatcher.
    *
    */
    private Object invoke(String operation, Object[] params, String[] signature)
                         throws AFException {

        try {
            ContextHolder ctxHolder = component.getContextHolder();
            // A malformed identifier throws here and is rewrapped as AFException below.
            ObjectName mbeanName = new ObjectName(component.getIdentifier());
            SOMRequestDispatcher dispatcher = SOMRequestDispatcher.getDispatcher
                                              (ctxHolder);

            return dispatcher.invoke(mbeanName, operation, params, signature);

        } catch (Exception e) {

            // AFException from the dispatcher is rethrown as is; checked JMX or other exceptions
            // become an AFException carrying only the localized message.
            if (e instanceof AFException) {
                throw (AFException) e;
            } else {
                throw new AFException(e.getLocalizedMessage());
            }

        }

    }

}
