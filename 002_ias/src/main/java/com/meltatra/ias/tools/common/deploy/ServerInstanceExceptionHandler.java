package com.meltatra.ias.tools.common.deploy;

/**
 * Tells the user of an exception that an operation of a server instance ended in.
 */
public interface ServerInstanceExceptionHandler {

    void handleException(Exception e);
}
