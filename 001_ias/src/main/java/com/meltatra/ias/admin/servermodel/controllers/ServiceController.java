package com.meltatra.ias.admin.servermodel.controllers;

import com.meltatra.ias.admin.servermodel.beans.ServiceComponentBean;

/**
 * Carries out the requests of a service of a server instance; they are all attribute requests.
 */
public class ServiceController extends ServerComponentController {

    public ServiceController(ServiceComponentBean service) {
        super(service);
    }
}
