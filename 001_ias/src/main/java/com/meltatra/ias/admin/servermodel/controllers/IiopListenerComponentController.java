/*
 * Adds SSL handling for an IIOP listener, sent as named operations through the base controller. It
 * covers a check that reads the server's Boolean answer, creation from a certificate name, and
 * deletion.
 */
package com.meltatra.ias.admin.servermodel.controllers;

import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.servermodel.beans.IiopListener;

/**
 * Carries out the SSL requests of an IIOP listener.
 */
public class IiopListenerComponentController extends ServerComponentController {

    public IiopListenerComponentController(IiopListener listener) {
        super(listener);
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
