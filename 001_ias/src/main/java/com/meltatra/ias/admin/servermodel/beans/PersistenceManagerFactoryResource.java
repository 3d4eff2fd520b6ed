/*
 * Admin node for a persistence manager factory resource that keeps an identifier and display name
 * in ServerComponent and returns null from getController. Attribute access uses the base class's
 * configuration controller.
 */
package com.meltatra.ias.admin.servermodel.beans;

import com.meltatra.ias.admin.servermodel.controllers.Controller;

import java.io.Serializable;

public class PersistenceManagerFactoryResource
    extends ServerComponent
    implements Serializable {

    /**
     * @param identifier
     * @param displayName
     */
    public PersistenceManagerFactoryResource(
        String identifier,
        String displayName) {
        super(identifier, displayName);
    }

    /* (non-Javadoc)
     * @see com.meltatra.ias.admin.servermodel.beans.ServerComponent#getController()
     */
    public Controller getController() {
        return null;
    }

}
