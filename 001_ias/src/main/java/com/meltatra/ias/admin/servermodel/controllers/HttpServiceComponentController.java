/*
 * Adds the HTTP service's child objects to the generic component requests: listeners, the QoS
 * setting, MIME entries and ACLs. Create and delete calls send named operations with their string
 * arguments. Each listing goes through getElements with an operation, an element type and the bean
 * class of its entries.
 */
package com.meltatra.ias.admin.servermodel.controllers;

import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.servermodel.beans.ACL;
import com.meltatra.ias.admin.servermodel.beans.HttpListener;
import com.meltatra.ias.admin.servermodel.beans.HttpServiceComponentBean;
import com.meltatra.ias.admin.servermodel.beans.Mime;
import com.meltatra.ias.admin.servermodel.util.ServerModelIterator;

/**
 * Carries out the requests of the HTTP service: its listeners, QoS, MIME entries and ACLs.
 */
public class HttpServiceComponentController extends ServerComponentController {

    public HttpServiceComponentController(HttpServiceComponentBean httpService) {
        super(httpService);
    }

    public void createHttpListener(String id, String address, int port, String dfltVS, String serverName)
        throws AFException {
        // This call uses the form with an explicit signature because the port is an int. It is
        // boxed to Integer, and the type list must keep the order of the five values.
        invoke("createHttpListener", new Object[] {id, address, Integer.valueOf(port), dfltVS, serverName},
            new String[] {"java.lang.String", "java.lang.String", "java.lang.Integer", "java.lang.String",
                "java.lang.String"});
    }

    public void deleteHttpListener(String id) throws AFException {
        invoke("deleteHttpListener", new String[] {id});
    }

    public ServerModelIterator getHttpListeners() throws AFException {
        return getElements("listHttpListeners", "http-listener", HttpListener.class);
    }

    public boolean isHttpQosCreated() throws AFException {
        // The server's answer is cast to Boolean, so it must come back as one.
        return ((Boolean) invoke("isHttpQosCreated", new String[0])).booleanValue();
    }

    public void createHttpQos() throws AFException {
        invoke("createHttpQos", new String[0]);
    }

    public void removeHttpQos() throws AFException {
        invoke("deleteHttpQos", new String[0]);
    }

    public void createMime(String type, String ext) throws AFException {
        // Arguments go in the order type, then extension.
        invoke("createMime", new String[] {type, ext});
    }

    public void removeMime(String id) throws AFException {
        invoke("deleteMime", new String[] {id});
    }

    public ServerModelIterator getMimes() throws AFException {
        return getElements("listMimes", "mime", Mime.class);
    }

    public void createAcl(String id, String file) throws AFException {
        invoke("createAcl", new String[] {id, file});
    }

    public void removeAcl(String id) throws AFException {
        invoke("deleteAcl", new String[] {id});
    }

    public ServerModelIterator getAcls() throws AFException {
        return getElements("listAcls", "acl", ACL.class);
    }
}
