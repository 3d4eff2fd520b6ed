package com.meltatra.ias.tools.cli;

import com.meltatra.ias.tools.cli.framework.CommandValidationException;

/**
 * The base of the commands on the resources of a server instance: JDBC, JMS, JNDI, mail, custom and
 * persistence manager resources, lifecycle modules and IIOP listeners. They reach the admin server, so
 * they need its host, port, user and password.
 */
public class BaseResourceCommand extends IasCommand {

    public boolean validateOptions() throws CommandValidationException {
        boolean isValid = super.validateOptions();
        if (isValid) {
            validateRemoteOptions();
        }
        return isValid;
    }
}
