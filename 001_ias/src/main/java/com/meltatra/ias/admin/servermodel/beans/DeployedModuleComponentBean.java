/*
 * Base for deployed EJB, web and connector modules. It holds whether the module stands alone and a
 * DeployedModuleComponentController that handles the enable, disable, enabled and status queries.
 * The identifier is a JMX ObjectName string: getInstanceName reads its instance-name key and
 * getAppName its app-name key, while the module name is the display name.
 */
package com.meltatra.ias.admin.servermodel.beans;

import com.meltatra.ias.admin.servermodel.controllers.Controller;
import com.meltatra.ias.admin.servermodel.controllers.DeployedModuleComponentController;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.admin.util.ExceptionUtil;

import java.io.Serializable;

import javax.management.ObjectName;

/**
 * This class is the model layer for ejb/web/connector 
 * application's module. 
 *
 * Adminbean memory representation of this component.
 */
public abstract class DeployedModuleComponentBean extends DeployedComponent
     implements Serializable
{
    /**
     * Boolean indicating if module is stand alone.
     */
    private final boolean isStandAlone;

    /**
     * Controller object.
     */
    private transient DeployedModuleComponentController controller;

    /**
     * Constructor.
     */
    protected DeployedModuleComponentBean (String identifier, 
					   String displayName, boolean isStandAlone)
    {
        super(identifier, displayName);
        // Final and fixed at construction; the module beans that DeployedApplicationComponentBean
        // builds pass false.
        this.isStandAlone = isStandAlone;
        // Subclasses keep their own controller in a separate field, but the four state methods
        // below use this private one.
        this.controller = new DeployedModuleComponentController(this);
    }

    public Controller getController()
    {
	return controller;
    }
	
    /**
     * @return a boolean indicating if this module is stand-alone.
     */
    public boolean isStandAlone()
    {
        return isStandAlone;
    }

     public boolean isEnabled()
     {
         return controller.isEnabled();
     }

     public boolean enable()
     {
         return controller.enable();
     }

     public boolean disable()
     {
         return controller.disable();
     }

     public String getStatus()
     {
         return controller.getStatus();
     }

    /**
     * Parses the identifier as a JMX ObjectName and returns its instance-name key; a missing key
     * or a malformed identifier yields null.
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
     * Reads the app-name key of the parsed identifier; if the key is absent the result is null,
     * and a malformed identifier is logged through Debug and also yields null.
     */
    public String getAppName()
    {
        String appName = null;
        try
        {
             String mbeanName = getIdentifier();
             ObjectName mbean = new ObjectName(mbeanName);
             appName = mbean.getKeyProperty("app-name");
        } 
        catch(Exception ex)
        {
             Debug.printStackTrace(ex);
             ExceptionUtil.ignoreException(ex);
        }
        return appName;
    }

    public String getModuleName()
    {
        return getDisplayName();
    }
}
