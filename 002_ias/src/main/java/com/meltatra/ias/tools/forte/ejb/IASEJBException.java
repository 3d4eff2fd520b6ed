package com.meltatra.ias.tools.forte.ejb;

/**
 * The server's data of a bean cannot be made from its descriptors.
 */
public class IASEJBException extends Exception {

    public IASEJBException(Throwable cause) {
        super(cause);
    }
}
