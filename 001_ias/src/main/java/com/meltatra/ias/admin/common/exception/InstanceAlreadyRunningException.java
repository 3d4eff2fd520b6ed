package com.meltatra.ias.admin.common.exception;

/**
 * The server instance is running already.
 */
public class InstanceAlreadyRunningException extends ControlException {

    public InstanceAlreadyRunningException() {
    }

    public InstanceAlreadyRunningException(String msg) {
        super(msg);
    }
}
