package com.meltatra.ias.admin.servermodel.beans;

import com.meltatra.ias.admin.servermodel.controllers.Controller;

import java.io.Serializable;

/**
 * This class is the model layer for deployed ejb component. 
 */
public class DeployedEJBComponentBean extends DeployedComponent
     implements Serializable
{
    /**
     * Constructor.
     */
    protected DeployedEJBComponentBean (String identifier, String displayName)
    {
        // Protected: only subclasses, such as the entity and session bean classes, or this package
        // can create one.
        super(identifier, displayName);
    }

    public Serializable getJ2EEDescriptor()
    {
        return null; // to be implemented
    }

    public Serializable getIASDescriptor()
    {
        return null; // to be implemented
    }

    public Controller getController()
    {
        return null; // to be implemented
    }
}
