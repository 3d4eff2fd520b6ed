package com.meltatra.ias.tools.common.deploy;

/**
 * An admin server cannot be configured or reached as asked.
 */
public class AdminException extends Exception {

    public AdminException(String msg) {
        super(msg);
    }
}
