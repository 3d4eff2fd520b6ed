package com.meltatra.ias.admin.common.exception;

/**
 * A server instance of that name exists already.
 */
public class InstanceAlreadyExistsException extends AFException {

    public InstanceAlreadyExistsException() {
    }

    public InstanceAlreadyExistsException(String msg) {
        super(msg);
    }
}
