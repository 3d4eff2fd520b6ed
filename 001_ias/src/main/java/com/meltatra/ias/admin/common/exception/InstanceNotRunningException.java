package com.meltatra.ias.admin.common.exception;

/**
 * The server instance is not running.
 */
public class InstanceNotRunningException extends ControlException {

    public InstanceNotRunningException() {
    }

    public InstanceNotRunningException(String msg) {
        super(msg);
    }
}
