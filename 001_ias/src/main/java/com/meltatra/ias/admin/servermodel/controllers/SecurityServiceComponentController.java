/*
 * Manages the security service's authentication realms by invoking MBean operations with string
 * parameters. Listing turns the returned realm ids into AuthRealm beans through the inherited
 * getElements.
 */
package com.meltatra.ias.admin.servermodel.controllers;

import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.servermodel.beans.AuthRealm;
import com.meltatra.ias.admin.servermodel.beans.SecurityServiceComponentBean;
import com.meltatra.ias.admin.servermodel.util.ServerModelIterator;

/**
 * Carries out the requests of the security service: its authentication realms.
 */
public class SecurityServiceComponentController extends ServerComponentController {

    public SecurityServiceComponentController(SecurityServiceComponentBean securityService) {
        super(securityService);
    }

    /**
     * Both values go to the MBean as strings in this order: name, then polling interval.
     */
    public void createAuthRealm(String name, String frequentPollingIntervalSecond) throws AFException {
        invoke("createAuthRealm", new String[] {name, frequentPollingIntervalSecond});
    }

    public void deleteAuthRealm(String realmName) throws AFException {
        invoke("deleteAuthRealm", new String[] {realmName});
    }

    /**
     * Yields one AuthRealm bean per id returned by "listAuthRealms", or none when the list is
     * null.
     */
    public ServerModelIterator getAuthRealms() throws AFException {
        return getElements("listAuthRealms", "auth-realm", AuthRealm.class);
    }
}
