package com.meltatra.ias.admin.common.exception;

/**
 * A server instance could not be created, deleted, started or stopped.
 */
public class ControlException extends AFException {

    public ControlException() {
    }

    public ControlException(String msg) {
        super(msg);
    }
}
