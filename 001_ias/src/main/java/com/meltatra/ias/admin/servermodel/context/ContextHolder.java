package com.meltatra.ias.admin.servermodel.context;

import java.io.Serializable;

/**
 * Holds the admin context and the authentication context that requests to the admin server use.
 */
public class ContextHolder implements Serializable {

    private AdminContext adminContext;
    private AuthenticationContext authenticationContext;

    public void put(AdminContext context) {
        adminContext = context;
    }

    public void put(AuthenticationContext context) {
        authenticationContext = context;
    }

    public AdminContext getAdminContext() {
        return adminContext;
    }

    public AuthenticationContext getAuthenticationContext() {
        return authenticationContext;
    }
}
