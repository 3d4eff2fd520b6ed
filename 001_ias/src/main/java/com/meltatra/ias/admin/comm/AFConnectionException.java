package com.meltatra.ias.admin.comm;

/**
 * The admin server could not be reached.
 */
public class AFConnectionException extends RuntimeException {

    public AFConnectionException(String msg) {
        super(msg);
    }
}
