/*
 * Represents one HTTP listener of a server instance and forwards the SSL existence check, creation
 * and removal to an HttpListenerComponentController made in the constructor. The identifier is a
 * JMX ObjectName string: getInstanceName reads its instance-name key and getListenerId its name
 * key. HttpServiceComponentBean.getHttpListener creates these beans from a computed MBean name and
 * passes the listener id as display name.
 */
package com.meltatra.ias.admin.servermodel.beans;

import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.servermodel.controllers.Controller;
import com.meltatra.ias.admin.servermodel.controllers.HttpListenerComponentController;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.admin.util.ExceptionUtil;

import java.io.Serializable;

import javax.management.ObjectName;

/**
 * This class is the model layer for HttpListener component. 
 */
public class HttpListener extends ServerComponent
     implements Serializable
{
     private transient HttpListenerComponentController controller;

     /**
     * Constructor.
     */
     public HttpListener (String identifier, String displayName)
     {
         super(identifier, displayName);
         controller = new HttpListenerComponentController(this);
     }

     public Controller getController()
     {
         return controller;
     }

     public boolean isSSLCreated()  throws AFException
     {
         return controller.isSSLCreated();
     }

     /**
      * Hands the id to the controller unchanged; any AFException it throws reaches the caller.
      */
     public void createSSL(String id) throws AFException
     {
         controller.createSSL(id);
     }

     public void deleteSSL() throws AFException
     {
        controller.deleteSSL();
     }

     public String getInstanceName()
     {
        String instanceName = null;
        try
        {
             String mbeanName = getIdentifier();
             ObjectName mbean = new ObjectName(mbeanName);
             instanceName = mbean.getKeyProperty("instance-name");
        }
        catch(Exception ex)
        {
             Debug.printStackTrace(ex);
             ExceptionUtil.ignoreException(ex);
        }
        return instanceName;
     }

     /**
      * Reads the name key of the parsed identifier, for example l1 from one containing name=l1; a
      * missing key gives null, as does a malformed identifier after its stack trace is logged.
      */
     public String getListenerId()
     {
        String listenerId = null;
        try
        {
             String mbeanName = getIdentifier();
             ObjectName mbean = new ObjectName(mbeanName);
             listenerId = mbean.getKeyProperty("name");
        }
        catch(Exception ex)
        {
             Debug.printStackTrace(ex);
             ExceptionUtil.ignoreException(ex);
        }

        return listenerId;
     }
}
