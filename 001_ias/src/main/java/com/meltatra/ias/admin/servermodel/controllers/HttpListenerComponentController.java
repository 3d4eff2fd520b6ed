/*
 * Adds SSL handling for an HTTP listener, sent as named operations through the base controller. It
 * covers a check that reads the server's Boolean answer, creation from a certificate name, and
 * deletion.
 */
package com.meltatra.ias.admin.servermodel.controllers;

import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.servermodel.beans.HttpListener;

/**
 * Carries out the SSL requests of an HTTP listener.
 */
public class HttpListenerComponentController extends ServerComponentController {

    public HttpListenerComponentController(HttpListener listener) {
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
