package com.meltatra.ias.admin.servermodel.beans;

import java.io.Serializable;

/**
 * This class is the model layer for deployed session bean component. 
 *
 * Adminbean memory representation of this component.
 */
public class DeployedSessionBeanComponentBean extends DeployedEJBComponentBean
     implements Serializable
{
     /**
      * Constructor.
      */
     public DeployedSessionBeanComponentBean (String identifier, String displayName)
     {
        // Both values pass through DeployedEJBComponentBean to ServerComponent unchanged.
        super(identifier, displayName);
     }
}
