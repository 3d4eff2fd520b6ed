package com.meltatra.ias.admin.servermodel.beans;

import java.io.Serializable;

/**
 * This class is the model layer for deployed connector component. 
 *
 * Adminbean memory representation of this component.
 */
public class DeployedConnectorComponentBean extends DeployedModuleComponentBean
     implements Serializable
{

     /**
      * Constructor.
      */
     public DeployedConnectorComponentBean (String identifier, 
					   String displayName, boolean isStandAlone)
     {
        // The module constructor also creates the generic module controller; this class adds none
        // of its own, so that one serves it.
        super(identifier, displayName, isStandAlone);
     }

     public Serializable getJ2EEDescriptor()
     {
         throw new UnsupportedOperationException("To be implemented");
     }

     public Serializable getIASDescriptor()
     {
         throw new UnsupportedOperationException("To be implemented");
     }
}
