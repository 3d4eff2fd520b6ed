/*
 * Represents one deployed application in the admin server model and hands most operations to a
 * DeployedApplicationComponentController built in the constructor. The identifier is a JMX
 * ObjectName string. Its instance-name key, together with the display name used as the application
 * name, lets getEJBModule and getWebModule compute child module MBean names locally and wrap them
 * in new module beans. Those child beans are marked not stand-alone and share this bean's context
 * holder. Listing, status, enable and disable calls go straight to the controller and pass its
 * AFException on.
 */
package com.meltatra.ias.admin.servermodel.beans;

import com.meltatra.ias.admin.common.ObjectNames;
import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.servermodel.controllers.Controller;
import com.meltatra.ias.admin.servermodel.controllers.DeployedApplicationComponentController;
import com.meltatra.ias.admin.servermodel.util.ServerModelIterator;
import com.meltatra.ias.admin.util.ArgChecker;
import com.meltatra.ias.admin.util.Assert;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.admin.util.ExceptionUtil;
import com.meltatra.ias.admin.util.StringValidator;

import java.io.Serializable;

import javax.management.ObjectName;

/**
 * This class is the model layer for deployed application
 * component
 */
public class DeployedApplicationComponentBean extends DeployedComponent
     implements Serializable
{
     /**
      * Controller object.
      */
     private transient DeployedApplicationComponentController controller;
	
     /**
      * Constructor.
      */
     public DeployedApplicationComponentBean (String identifier, String displayName)
     {
        super(identifier, displayName);
        // The controller receives this bean and is transient; it is assigned only here, and every
        // delegating method below depends on it being set.
        controller = new DeployedApplicationComponentController(this);
     }

     public Controller getController()
     {
	 return controller;
     }		

     public ServerModelIterator getEJBModules() throws AFException
     {
         return controller.getEJBModules();
     }

     public DeployedEJBModuleComponentBean getEJBModule(String moduleName)
     {
	// Checks moduleName with the shared StringValidator before it is used to build an ObjectName.
	ArgChecker.checkValid(moduleName, "moduleName", StringValidator.getInstance());
	// Combines the instance name parsed from this bean's identifier, the module name and
	// getAppName, which is the display name; if the identifier has no instance-name key, a null
	// instance name is passed on.
	ObjectName mbeanName =
	ObjectNames.getEjbModuleObjectName(getInstanceName(),
					   moduleName, getAppName());
	Assert.assertit(mbeanName != null, "null value returned");
	Debug.println("DeployedApplicationComponentBean.getEJBModule: mbeanName = " + mbeanName);
	// The child gets false for isStandAlone because it belongs to this application, and it
	// receives this bean's context holder so both work in the same context.
	DeployedEJBModuleComponentBean bean = new DeployedEJBModuleComponentBean(mbeanName.toString(),
									 moduleName,
									 false);
	bean.setContextHolder(getContextHolder());
	return bean;
     }


     public ServerModelIterator getWebModules() throws AFException
     {
         return controller.getWebModules();
     }

     public DeployedWebModuleComponentBean getWebModule(String moduleName)
     {
	ArgChecker.checkValid(moduleName, "moduleName", StringValidator.getInstance());
	ObjectName mbeanName =
	ObjectNames.getWebModuleObjectName(getInstanceName(),
					   moduleName, getAppName());
	Assert.assertit(mbeanName != null, "null value returned");
	Debug.println("DeployedApplicationComponentBean.getWebModule: mbeanName = " + mbeanName);
	DeployedWebModuleComponentBean bean = new DeployedWebModuleComponentBean(mbeanName.toString(),
									 moduleName, false);
	bean.setContextHolder(getContextHolder());
	return bean;
     }

     public String[] getAllModules() throws AFException
     {
	return controller.getAllModules();
     }

     public boolean isEnabled() throws AFException
     {
	return controller.isEnabled();
     }

     public boolean enable() throws AFException
     {
	return controller.enable();
     }

     public boolean disable() throws AFException
     {
	return controller.disable();
     }

     public String getStatus() throws AFException
     {
	return controller.getStatus();
     }

     public Serializable getJ2EEDescriptor()
     {
         throw new UnsupportedOperationException("To be implemented");
     }

     public Serializable getIASDescriptor()
     {
         throw new UnsupportedOperationException("To be implemented");
     }

     /**
      * Equal only when the argument is this same object, or is another
      * DeployedApplicationComponentBean with an equal identifier string; null or any other type
      * gives false.
      */
     public boolean equals(Object anObject)
     {
         boolean result = false;
         if (this == anObject) 
         {
             result = true;
         }
         else if (anObject instanceof DeployedApplicationComponentBean)
         {
             DeployedApplicationComponentBean another = (DeployedApplicationComponentBean)
                                                         anObject;
             result = identifier.equals(another.identifier);
         }
         return result;
     }

     /**
      * Parses the identifier as a JMX ObjectName and returns its instance-name key, for example
      * server1 from ias:type=app,instance-name=server1,name=a; a missing key gives null, and a
      * malformed identifier is logged and also gives null.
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

     /**
      * The display name doubles as the application name when module ObjectNames are built.
      */
     public String getAppName()
     {
	 return getDisplayName();
     }
}
