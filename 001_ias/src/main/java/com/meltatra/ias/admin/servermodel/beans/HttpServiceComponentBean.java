/*
 * Represents the HTTP service of one server instance and is the entry point for its listeners,
 * MIME types, ACLs, quality-of-service settings and virtual server classes. Create, remove, list
 * and existence calls go to an HttpServiceComponentController made in the constructor and pass its
 * AFException through. The single-child getters do not use the controller. They validate the id,
 * build the child's MBean name from the instance name parsed from this bean's identifier, and wrap
 * it in a new bean that shares this bean's context holder.
 */
package com.meltatra.ias.admin.servermodel.beans;

import com.meltatra.ias.admin.common.ObjectNames;
import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.servermodel.controllers.Controller;
import com.meltatra.ias.admin.servermodel.controllers.HttpServiceComponentController;
import com.meltatra.ias.admin.servermodel.util.ServerModelIterator;
import com.meltatra.ias.admin.util.ArgChecker;
import com.meltatra.ias.admin.util.Assert;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.admin.util.ExceptionUtil;
import com.meltatra.ias.admin.util.StringValidator;

import java.io.Serializable;

import javax.management.ObjectName;

/**
 * This class is the model layer for Nas http service.
 */
public class HttpServiceComponentBean extends ServerComponent
     implements Serializable
{
     /**
      * Controller object.
      */
     private transient HttpServiceComponentController controller;

     /**
      * Constructor.
      */
     public HttpServiceComponentBean (String identifier)
     {
         // Uses the one-argument ServerComponent constructor, unlike the child beans created
         // below, which also pass their id as display name.
         super(identifier);
         controller = new HttpServiceComponentController(this);
     }

     public Controller getController()
     {
         return controller;
     }

     /**
      * All listener attributes go to the controller unchanged; the port is not range-checked in
      * this method.
      */
     public void createHttpListener(String id, String address, int port,
                String dfltVS, String serverName) throws AFException
     {
         controller.createHttpListener(id, address, port, dfltVS, serverName);
     }

     public void deleteHttpListener(String id) throws AFException
     {
        controller.deleteHttpListener(id);
     }

     public HttpListener getHttpListener(String id)
     {
        ArgChecker.checkValid(id, "id", StringValidator.getInstance());
        // The instance name comes from this bean's identifier; a null result fails the assertion
        // here before any ObjectName is built.
        String instanceName = getInstanceName();
        Assert.assertit(instanceName != null, "null value returned");
        ObjectName mbeanName = ObjectNames.getHttpListenerObjectName(instanceName, id);
        Assert.assertit(mbeanName != null, "null value returned");
        // The listener id becomes the new bean's display name, and the bean shares this service's
        // context holder.
        HttpListener listener = new HttpListener(mbeanName.toString(), id);
        listener.setContextHolder(getContextHolder());
        return listener;
     }

     public ServerModelIterator getHttpListeners() throws AFException
     {
         return controller.getHttpListeners();
     }

     public boolean isHttpQosCreated() throws AFException
     {
        return controller.isHttpQosCreated();
     }

     public void createHttpQos() throws AFException
     {
        controller.createHttpQos();
     }

     public void removeHttpQos() throws AFException
     {
        controller.removeHttpQos();
     }

     /**
      * Takes a MIME type and an extension, while removal and lookup use a separate id.
      */
     public void createMime(String type, String ext) throws AFException
     {
        controller.createMime(type, ext);
     }

     public void removeMime(String id) throws AFException
     {
        controller.removeMime(id);
     }

     public ServerModelIterator getMimes() throws AFException
     {
         return controller.getMimes();
     }

     public Mime getMime(String id)
     {
        ArgChecker.checkValid(id, "id", StringValidator.getInstance());
        // Builds the MIME MBean name from the parsed instance name and the id; the result is
        // asserted non-null before it is wrapped in a Mime bean.
        ObjectName mbeanName = ObjectNames.getMimeObjectName(getInstanceName(), id);
        Assert.assertit(mbeanName != null, "null value returned");
        Debug.println("HttpServiceComponentBean.getMime: mbean = " + mbeanName);
        Mime mime = new Mime(mbeanName.toString(), id);
        mime.setContextHolder(getContextHolder());
        return mime;
     }

     public void createAcl(String id, String file) throws AFException
     {
        controller.createAcl(id, file);
     }

     public void removeAcl(String id) throws AFException
     {
        controller.removeAcl(id);
     }

     public ServerModelIterator getAcls() throws AFException
     {
         return controller.getAcls();
     }

     public ACL getAcl(String id)
     {
        ArgChecker.checkValid(id, "id", StringValidator.getInstance());
        // Same pattern as getMime, with the id becoming the ACL bean's display name.
        ObjectName mbeanName = ObjectNames.getAclObjectName(getInstanceName(), id);
        Assert.assertit(mbeanName != null, "null value returned");
        Debug.println("HttpServiceComponentBean.getAcl: mbean = " + mbeanName);
        ACL acl = new ACL(mbeanName.toString(), id);
        acl.setContextHolder(getContextHolder());
        return acl;
     }

     public VirtualServerClass getVirtualServerClass(String id)
     {
        // The argument is reported to the checker under the name classId.
        ArgChecker.checkValid(id, "classId", StringValidator.getInstance());
        String instanceName = getInstanceName();
        Assert.assertit(instanceName != null, "null value returned");
        ObjectName mbeanName = ObjectNames.getVirtualServerClassObjectName(instanceName, id);
        Assert.assertit(mbeanName != null, "null value returned");
        Debug.println("HttpServiceComponentBean.getVirtualServerClass: mbean = " + mbeanName);
        VirtualServerClass vsc = new VirtualServerClass(mbeanName.toString(), id);
        vsc.setContextHolder(getContextHolder());
        return vsc;
     }

     /**
      * Parses the identifier as a JMX ObjectName and returns its instance-name key. A missing key
      * or a malformed identifier yields null, which getHttpListener and getVirtualServerClass then
      * reject through their assertions.
      */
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
}
