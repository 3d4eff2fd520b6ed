package com.meltatra.ias.admin.servermodel.beans;

import com.meltatra.ias.admin.servermodel.controllers.Controller;

import java.io.Serializable;

/**
 * This class is the model layer for deployed servlet component. 
 */
public class DeployedServletComponentBean extends DeployedComponent
     implements Serializable
{
    /**
     * Constructor.
     */
    public DeployedServletComponentBean (String identifier, String displayName)
    {
        // Public, so code outside the package can create one with an identifier and display name.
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
