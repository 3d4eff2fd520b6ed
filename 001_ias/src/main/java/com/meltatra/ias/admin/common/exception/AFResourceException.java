package com.meltatra.ias.admin.common.exception;

/**
 * A resource could not be created or deleted on the server.
 */
public class AFResourceException extends AFException {

    public AFResourceException() {
    }

    public AFResourceException(String msg) {
        super(msg);
    }
}
