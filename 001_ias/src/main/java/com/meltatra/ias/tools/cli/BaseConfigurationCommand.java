package com.meltatra.ias.tools.cli;

import com.meltatra.ias.tools.cli.framework.CommandValidationException;

/**
 * The base of the commands that get and list the configuration of the domain by dotted names. They reach the admin server, so they need its host, port, user and password.
 */
public class BaseConfigurationCommand extends IasCommand {

    public boolean validateOptions() throws CommandValidationException {
        boolean isValid = super.validateOptions();
        if (isValid) {
            validateRemoteOptions();
        }
        return isValid;
    }

    /**
     * @return true when the monitor option is set: the command works on monitoring data, not on
     *         the configuration
     */
    public boolean isMonitoring() throws CommandValidationException {
        return Boolean.TRUE.equals(getBooleanOptionValue("monitor"));
    }
}
