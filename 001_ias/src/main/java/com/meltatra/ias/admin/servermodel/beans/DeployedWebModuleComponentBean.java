/*
 * Represents a deployed web module and forwards servlet and JSP listing to a
 * DeployedWebModuleComponentController created in the constructor. That controller sits in this
 * class's own field, apart from the one the superclass constructor creates. So getController,
 * getServlets and getJSPs use the web-specific controller, while inherited enable, disable and
 * status calls use the generic one.
 */
package com.meltatra.ias.admin.servermodel.beans;

import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.servermodel.controllers.Controller;
import com.meltatra.ias.admin.servermodel.controllers.DeployedWebModuleComponentController;
import com.meltatra.ias.admin.servermodel.util.ServerModelIterator;

import java.io.Serializable;

/**
 * This class is the model layer for deployed web module component. 
 *
 * Adminbean memory representation of this component.
 */
public class DeployedWebModuleComponentBean extends DeployedModuleComponentBean
     implements Serializable
{
     /**
      * Controller object.
      */
     private transient DeployedWebModuleComponentController controller;

     /**
      * Constructor.
      */
     public DeployedWebModuleComponentBean (String identifier, 
					   String displayName, boolean isStandAlone)
     {
        super(identifier, displayName, isStandAlone);
        // Set after the superclass constructor has created its generic module controller; this one
        // serves only the web queries and getController.
        controller = new DeployedWebModuleComponentController(this);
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

     public ServerModelIterator getServlets() throws AFException
     {
        return controller.getServlets();
     }

     public ServerModelIterator getJSPs() throws AFException
     {
        return controller.getJSPs();
     }
}
