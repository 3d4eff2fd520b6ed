/*
 * Adds listing of a module's enterprise beans to the deployed-module controller. getEJBs gives the
 * raw names from the server. The entity and session listings go through getElements with their own
 * operation, element type and bean class, and give iterators.
 */
package com.meltatra.ias.admin.servermodel.controllers;

import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.servermodel.beans.DeployedEJBModuleComponentBean;
import com.meltatra.ias.admin.servermodel.beans.DeployedEntityBeanComponentBean;
import com.meltatra.ias.admin.servermodel.beans.DeployedSessionBeanComponentBean;
import com.meltatra.ias.admin.servermodel.util.ServerModelIterator;

/**
 * Lists the enterprise beans of a deployed EJB module.
 */
public class DeployedEJBModuleComponentController extends DeployedModuleComponentController {

    public DeployedEJBModuleComponentController(DeployedEJBModuleComponentBean module) {
        super(module);
    }

    public String[] getEJBs() throws AFException {
        return (String[]) invoke("listEJBs", new String[0]);
    }

    public ServerModelIterator getEntityBeans() throws AFException {
        // The element type and bean class must match the kind listed, here entity-bean with its
        // bean class.
        return getElements("listEntityBeans", "entity-bean", DeployedEntityBeanComponentBean.class);
    }

    public ServerModelIterator getSessionBeans() throws AFException {
        return getElements("listSessionBeans", "session-bean", DeployedSessionBeanComponentBean.class);
    }
}
