package com.meltatra.ias.admin.common.exception;

/**
 * The target of an admin request, such as an MBean or an instance, does not exist.
 */
public class AFTargetNotFoundException extends AFException {

    public AFTargetNotFoundException() {
    }

    public AFTargetNotFoundException(String msg) {
        super(msg);
    }
}
