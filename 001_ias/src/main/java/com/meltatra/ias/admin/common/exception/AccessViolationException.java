package com.meltatra.ias.admin.common.exception;

/**
 * The admin user may not read or change what was asked.
 */
public class AccessViolationException extends AFException {

    public AccessViolationException() {
    }

    public AccessViolationException(String msg) {
        super(msg);
    }
}
