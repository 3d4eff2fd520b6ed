package com.meltatra.ias.admin.servermodel.beans;

import java.io.Serializable;

/**
 * This class is the model layer for deployed component. 
 */
public abstract class DeployedComponent extends ServerComponent
{
    /**
     * Constructor.
     */	
    protected DeployedComponent(String identifier, String displayName)
    {
        super(identifier, displayName);
    }

    /**
     * Retrieves the j2ee deployment descriptor of this component.
     */	
    public abstract Serializable getJ2EEDescriptor();

    /**
     * Retrieves the iAS deployment descriptor of this component.
     */	
    public abstract Serializable getIASDescriptor();
}
