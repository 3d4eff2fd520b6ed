/*
 * Model bean for one virtual server. It turns removal and listing into named operations on a
 * ServerComponentController that is built around the bean itself. Removing the HTTP QoS, removing
 * an auth database by id and listing the auth databases as AuthDb beans all go through that one
 * controller.
 */
package com.meltatra.ias.admin.servermodel.beans;

import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.servermodel.controllers.Controller;
import com.meltatra.ias.admin.servermodel.controllers.ServerComponentController;
import com.meltatra.ias.admin.servermodel.util.ServerModelIterator;

import java.io.Serializable;

/**
 * Model layer for a virtual server: its QoS and its authentication databases.
 */
public class VirtualServer extends ServerComponent implements Serializable {

    /**
     * Transient, so it is not part of the serialized form; only the constructor sets it.
     */
    private transient ServerComponentController controller;

    public VirtualServer(String identifier, String id) {
        super(identifier, id);
        controller = new ServerComponentController(this);
    }

    public Controller getController() {
        return controller;
    }

    public String getVirtualServerId() {
        return getDisplayName();
    }

    public void removeHttpQos() throws AFException {
        controller.invoke("deleteHttpQos", new String[0]);
    }

    public void removeAuthDb(String id) throws AFException {
        controller.invoke("deleteAuthDb", new String[] {id});
    }

    public ServerModelIterator getAuthDbs() throws AFException {
        return controller.getElements("listAuthDbs", "auth-db", AuthDb.class);
    }
}
