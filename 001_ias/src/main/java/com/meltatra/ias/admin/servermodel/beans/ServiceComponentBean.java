/*
 * Final admin object for a service component that exposes a ServiceController through
 * getController. The controller is created in the constructor against this bean, and attribute
 * handling comes from ServerComponent's configuration controller.
 */
package com.meltatra.ias.admin.servermodel.beans;

import com.meltatra.ias.admin.servermodel.controllers.Controller;
import com.meltatra.ias.admin.servermodel.controllers.ServiceController;

import java.io.Serializable;

public final class ServiceComponentBean
    extends ServerComponent
    implements Serializable {

    /**
     * Transient, so a deserialized copy holds null here, because the constructor that builds it is
     * not rerun.
     */
    private transient ServiceController controller;

    /**
     * @param identifier
     * @param displayName
     */
    public ServiceComponentBean(String identifier, String displayName) {
        super(identifier, displayName);
        controller = new ServiceController(this);
    }

    /* (non-Javadoc)
     * @see com.meltatra.ias.admin.servermodel.beans.ServerComponent#getController()
     */
    public Controller getController() {
        return controller;
    }

}
