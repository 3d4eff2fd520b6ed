package com.meltatra.ias.admin.common.exception;

/**
 * A component could not be deployed, undeployed or changed.
 */
public class DeploymentException extends AFException {

    public DeploymentException() {
    }

    public DeploymentException(String msg) {
        super(msg);
    }
}
