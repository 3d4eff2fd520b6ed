package com.meltatra.ias.admin.common.exception;

/**
 * The base of the checked exceptions of the admin framework.
 */
public class AFException extends Exception {

    public AFException() {
    }

    public AFException(String msg) {
        super(msg);
    }
}
