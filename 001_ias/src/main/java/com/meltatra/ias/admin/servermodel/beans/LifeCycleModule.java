/*
 * Admin object for a lifecycle module whose enable and disable calls go to a
 * LifeCycleModuleController built in the constructor, returning that controller's boolean result.
 */
package com.meltatra.ias.admin.servermodel.beans;

import com.meltatra.ias.admin.servermodel.controllers.Controller;
import com.meltatra.ias.admin.servermodel.controllers.LifeCycleModuleController;

import java.io.Serializable;

public class LifeCycleModule
	extends ServerComponent
	implements Serializable
{

    /**
     * Not marked transient, unlike the controller fields of the other beans here, so it takes part
     * in serialization of the bean.
     */
    private LifeCycleModuleController controller;

	public LifeCycleModule(String objectName, String displayName)
	{
		super(objectName, displayName);

        controller = new LifeCycleModuleController(this);
	}

    /* (non-Javadoc)
     * @see com.meltatra.ias.admin.servermodel.Controllable#getController()
     */
    public Controller getController() {
        return controller;
    }

    public boolean enable() {
        return controller.enable();
    }

    public boolean disable() {
        return controller.disable();
    }

}
