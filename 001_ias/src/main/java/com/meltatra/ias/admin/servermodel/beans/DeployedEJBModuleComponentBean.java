/*
 * Represents one EJB module and forwards EJB, entity bean and session bean listing to a
 * DeployedEJBModuleComponentController created in the constructor. That controller lives in this
 * class's own field, separate from the one DeployedModuleComponentBean creates. So getController
 * and the EJB queries use the EJB-specific controller, while the inherited enable, disable,
 * isEnabled and getStatus calls use the superclass controller.
 */
package com.meltatra.ias.admin.servermodel.beans;

import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.servermodel.controllers.Controller;
import com.meltatra.ias.admin.servermodel.controllers.DeployedEJBModuleComponentController;
import com.meltatra.ias.admin.servermodel.util.ServerModelIterator;

import java.io.Serializable;

/**
 * This class is the model layer for deployed ejb module component. 
 *
 * Adminbean memory representation of this component.
 */
public class DeployedEJBModuleComponentBean extends DeployedModuleComponentBean
     implements Serializable
{
     /**
      * Controller object.
      */
     private transient DeployedEJBModuleComponentController controller;

     /**
      * Constructor.
      */
     public DeployedEJBModuleComponentBean (String identifier, 
					   String displayName, boolean isStandAlone)
     {
        super(identifier, displayName, isStandAlone);
        // Runs after the superclass constructor has already made its generic module controller;
        // this assignment adds the EJB-specific one.
        controller = new DeployedEJBModuleComponentController(this);
     }

     public Controller getController()
     {
	return controller;
     }

     public Serializable getJ2EEDescriptor()
     {
         throw new UnsupportedOperationException("To be implemented");
     }

     public Serializable getIASDescriptor()
     {
         throw new UnsupportedOperationException("To be implemented");
     }

     public String[] getEJBs() throws AFException
     {
        return controller.getEJBs();
     }

     public ServerModelIterator getEntityBeans() throws AFException
     {
        return controller.getEntityBeans();
     }

     public ServerModelIterator getSessionBeans() throws AFException
     {
        return controller.getSessionBeans();
     }
}
