package com.meltatra.ias.admin.servermodel.controllers;

import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.servermodel.beans.IiopListener;
import com.meltatra.ias.admin.servermodel.beans.ORBComponentBean;
import com.meltatra.ias.admin.servermodel.util.ServerModelIterator;

/**
 * Carries out the requests of the ORB: its IIOP listeners and the SSL of the IIOP service.
 */
public class ORBComponentController extends ServerComponentController {

    public ORBComponentController(ORBComponentBean orb) {
        super(orb);
    }

    /**
     * Creates the IIOP listener of that id at the address.
     */
    public void addIiopListener(String address, String listenerId) throws AFException {
        invoke("createIiopListener", new String[] {listenerId, address});
    }

    public void removeIiopListener(String id) throws AFException {
        invoke("deleteIiopListener", new String[] {id});
    }

    public ServerModelIterator getIiopListeners() throws AFException {
        return getElements("listIiopListeners", "iiop-listener", IiopListener.class);
    }

    public boolean isSSLCreated() throws AFException {
        return ((Boolean) invoke("isSSLCreated", new String[0])).booleanValue();
    }

    public void createSSL(String certName) throws AFException {
        invoke("createSSL", new String[] {certName});
    }

    public void deleteSSL() throws AFException {
        invoke("deleteSSL", new String[0]);
    }
}
