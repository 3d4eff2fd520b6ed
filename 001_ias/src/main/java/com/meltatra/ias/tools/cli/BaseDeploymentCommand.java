package com.meltatra.ias.tools.cli;

import com.meltatra.ias.tools.cli.framework.CommandValidationException;

/**
 * The base of the commands that deploy, undeploy, enable, disable and list the components of a server instance. They reach the admin server, so they need its host, port, user and password.
 */
public class BaseDeploymentCommand extends IasCommand {

    public boolean validateOptions() throws CommandValidationException {
        boolean isValid = super.validateOptions();
        if (isValid) {
            validateRemoteOptions();
        }
        return isValid;
    }
}
