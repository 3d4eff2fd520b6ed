package com.meltatra.ias.admin.servermodel.controllers;

import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.common.exception.AFRuntimeStoreException;
import com.meltatra.ias.admin.servermodel.beans.DeployedModuleComponentBean;

/**
 * Enables and disables a deployed module and reads its status. Its callers declare no checked
 * exception, so a failed request gives an AFRuntimeStoreException.
 */
public class DeployedModuleComponentController extends ServerComponentController {

    public DeployedModuleComponentController(DeployedModuleComponentBean module) {
        super(module);
    }

    public boolean isEnabled() {
        try {
            return ((Boolean) getAttribute("enabled")).booleanValue();
        } catch (AFException e) {
            throw new AFRuntimeStoreException(e.getMessage());
        }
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

    public String getStatus() {
        try {
            return (String) invoke("getStatus", new String[0]);
        } catch (AFException e) {
            throw new AFRuntimeStoreException(e.getMessage());
        }
    }

    private boolean setEnabled(boolean enabled) {
        try {
            setAttribute("enabled", Boolean.valueOf(enabled));
            return true;
        } catch (AFException e) {
            throw new AFRuntimeStoreException(e.getMessage());
        }
    }
}
