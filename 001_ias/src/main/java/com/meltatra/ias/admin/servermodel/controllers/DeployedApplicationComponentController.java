/*
 * Controller of a deployed application that adds module listing, the enabled flag and status to
 * the generic component requests of its base class. Module names come from listing operations on
 * the server. The application bean turns them into module beans, so each iterator holds beans
 * rather than names.
 */
package com.meltatra.ias.admin.servermodel.controllers;

import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.servermodel.beans.DeployedApplicationComponentBean;
import com.meltatra.ias.admin.servermodel.util.ServerModelIterator;

import java.util.Vector;

/**
 * Carries out the requests of a deployed application: its modules, its state and its status.
 */
public class DeployedApplicationComponentController extends ServerComponentController {

    /**
     * Typed reference to the same bean passed to the base class, used here to build module beans.
     */
    private final DeployedApplicationComponentBean application;

    public DeployedApplicationComponentController(DeployedApplicationComponentBean application) {
        super(application);
        this.application = application;
    }

    public ServerModelIterator getEJBModules() throws AFException {
        String[] names = (String[]) invoke("listEJBModules", new String[0]);
        Vector modules = new Vector();
        // The null check in the loop condition turns a null listing into an empty iterator instead
        // of a NullPointerException.
        for (int i = 0; names != null && i < names.length; i++) {
            modules.add(application.getEJBModule(names[i]));
        }
        return new ServerModelIterator(modules);
    }

    public ServerModelIterator getWebModules() throws AFException {
        String[] names = (String[]) invoke("listWebModules", new String[0]);
        Vector modules = new Vector();
        for (int i = 0; names != null && i < names.length; i++) {
            modules.add(application.getWebModule(names[i]));
        }
        return new ServerModelIterator(modules);
    }

    public String[] getAllModules() throws AFException {
        return (String[]) invoke("listModules", new String[0]);
    }

    public boolean isEnabled() throws AFException {
        return ((Boolean) getAttribute("enabled")).booleanValue();
    }

    /**
     * @return true when the application was enabled
     */
    public boolean enable() throws AFException {
        // Returns true whenever setAttribute returns; a failed request throws rather than giving
        // false.
        setAttribute("enabled", Boolean.TRUE);
        return true;
    }

    /**
     * @return true when the application was disabled
     */
    public boolean disable() throws AFException {
        setAttribute("enabled", Boolean.FALSE);
        return true;
    }

    public String getStatus() throws AFException {
        return (String) invoke("getStatus", new String[0]);
    }
}
