package com.meltatra.ias.admin.servermodel.beans;

import com.meltatra.ias.admin.servermodel.controllers.Controller;

import java.io.Serializable;

/**
 * This class is the model layer for deployed jsp component. 
 */
public class DeployedJSPComponentBean extends DeployedComponent
     implements Serializable
{ 
    /**
     * Constructor.
     */
    protected DeployedJSPComponentBean (String identifier, String displayName)
    {
        // Protected: only subclasses or classes in this package can create one.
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
