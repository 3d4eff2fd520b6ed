/*
 * Adds iterators over a web module's servlets and JSPs to the deployed-module controller. Each
 * iterator is built by getElements from a listing operation, an element type name and the bean
 * class for the entries.
 */
package com.meltatra.ias.admin.servermodel.controllers;

import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.servermodel.beans.DeployedJSPComponentBean;
import com.meltatra.ias.admin.servermodel.beans.DeployedServletComponentBean;
import com.meltatra.ias.admin.servermodel.beans.DeployedWebModuleComponentBean;
import com.meltatra.ias.admin.servermodel.util.ServerModelIterator;

/**
 * Lists the servlets and JSPs of a deployed web module.
 */
public class DeployedWebModuleComponentController extends DeployedModuleComponentController {

    public DeployedWebModuleComponentController(DeployedWebModuleComponentBean module) {
        super(module);
    }

    public ServerModelIterator getServlets() throws AFException {
        // Each listing names its operation, element type and bean class together, as the other
        // getElements callers do.
        return getElements("listServlets", "servlet", DeployedServletComponentBean.class);
    }

    public ServerModelIterator getJSPs() throws AFException {
        return getElements("listJSPs", "jsp", DeployedJSPComponentBean.class);
    }
}
