package com.meltatra.ias.admin.common.exception;

/**
 * A request to the JMS service failed.
 */
public class JMSAdminException extends AFException {

    public JMSAdminException() {
    }

    public JMSAdminException(String msg) {
        super(msg);
    }
}
