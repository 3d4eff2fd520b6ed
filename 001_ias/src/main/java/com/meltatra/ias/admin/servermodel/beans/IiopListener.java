/*
 * Represents an IIOP listener and forwards its SSL existence check, creation and removal to an
 * IiopListenerComponentController made in the constructor. Any AFException the controller throws
 * passes through to the caller. The controller is transient and is assigned only in the
 * constructor.
 */
package com.meltatra.ias.admin.servermodel.beans;

import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.servermodel.controllers.Controller;
import com.meltatra.ias.admin.servermodel.controllers.IiopListenerComponentController;

import java.io.Serializable;

public class IiopListener extends ServerComponent
     implements Serializable
{
     /**
      * Controller object.
      */
     private transient IiopListenerComponentController controller;
     /**
     * Constructor.
     */
     public IiopListener (String identifier, String displayName)
     {
         super(identifier, displayName);
         // Constructed with this bean, in the same way as the controllers of the other beans.
         controller = new IiopListenerComponentController(this);
     }

     public Controller getController()
     {
         return controller;
     }

     public boolean isSSLCreated()  throws AFException
     {
         return controller.isSSLCreated();
     }

     public void createSSL(String id) throws AFException
     {
         controller.createSSL(id);
     }

     public void deleteSSL() throws AFException
     {
        controller.deleteSSL();
     }
}
