package com.meltatra.ias.tools.forte.ejb;

/**
 * The server's data of an EJB module cannot be made with the arguments given.
 */
public class IASEJBModuleException extends Exception {

    public IASEJBModuleException(String message) {
        super(message);
    }
}
