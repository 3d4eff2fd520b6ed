package com.meltatra.ias.admin.servermodel.beans;

import java.io.Serializable;

/**
 * This class is the model layer for deployed entity bean component. 
 *
 * Adminbean memory representation of this component.
 */
public class DeployedEntityBeanComponentBean extends DeployedEJBComponentBean
     implements Serializable
{
     /**
      * Constructor.
      */
     public DeployedEntityBeanComponentBean (String identifier, String displayName)
     {
        // Public, unlike the protected DeployedEJBComponentBean constructor, so code outside the
        // package can create one.
        super(identifier, displayName);
     }

     public Serializable getCMPDescriptor()
     {
         return null; // to be implemented
     }

     public void setCMPDescriptor(Serializable data)
     {
     }
}
