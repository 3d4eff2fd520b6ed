package com.meltatra.ias.tools.cli;

import com.meltatra.ias.tools.cli.framework.CommandValidationException;

/**
 * The base of the commands on the other configuration of a server instance: listeners, virtual
 * servers, security, users, the JVM and lifecycle modules. Unless they are local, they reach the
 * admin server, so they need its host, port, user and password.
 */
public class BaseOtherCommand extends IasCommand {

    public boolean validateOptions() throws CommandValidationException {
        boolean isValid = super.validateOptions();
        if (isValid && !isLocal()) {
            validateRemoteOptions();
        }
        return isValid;
    }

    /**
     * @return the items of a list given as one option value, separated by ":"
     */
    public String[] getOptionsList(String list) {
        return list.split(":");
    }

    /**
     * @return true when the profiler option is set: the command works on the profiler's JVM options
     */
    public boolean isProfiler() throws CommandValidationException {
        return Boolean.TRUE.equals(getBooleanOptionValue("profiler"));
    }
}
