package com.meltatra.ias.admin.servermodel.beans;

import com.meltatra.ias.admin.servermodel.controllers.Controller;

import java.io.Serializable;

/**
 * This is a client server admin echo object for a JTA Component.
 *
 */
public class JTAComponentBean
    extends ServerComponent
    implements Serializable {

    /**
     * @param identifier
     */
    public JTAComponentBean(String identifier) {
        // Sets no display name, so toString returns the identifier.
        super(identifier);
    }

    /* (non-Javadoc)
     * @see com.meltatra.ias.admin.servermodel.beans.ServerComponent#getController()
     */
    public Controller getController() {
        // No controller is attached to this component, so callers of getController must handle
        // null.
        return null;
    }

}
