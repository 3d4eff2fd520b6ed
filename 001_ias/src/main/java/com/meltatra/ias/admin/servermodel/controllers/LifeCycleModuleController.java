package com.meltatra.ias.admin.servermodel.controllers;

import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.servermodel.beans.LifeCycleModule;
import com.meltatra.ias.admin.util.Debug;

/**
 * Enables and disables a lifecycle module.
 */
public class LifeCycleModuleController extends ServerComponentController {

    public LifeCycleModuleController(LifeCycleModule module) {
        super(module);
    }

    /**
     * @return true when the module was enabled
     */
    public boolean enable() {
        return setEnabled(true);
    }

    /**
     * @return true when the module was disabled
     */
    public boolean disable() {
        return setEnabled(false);
    }

    private boolean setEnabled(boolean enabled) {
        try {
            setAttribute("enabled", Boolean.valueOf(enabled));
            return true;
        } catch (AFException e) {
            Debug.printStackTrace(e);
            return false;
        }
    }
}
