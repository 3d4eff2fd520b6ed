/*
 * Prints the status string of one app-server instance, named by the first operand, as a localized
 * InstanceStatus message carrying the name and the status.
 */
package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.servermodel.ServerInstanceManager;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;

/**
 * Shows the status of an app-server instance.
 */

public class ShowInstanceStatusCommand extends BaseLifeCycleCommand {

    public ShowInstanceStatusCommand() {
        super();
    }

    /**
     * @see Command#validateOptions
     *
     * @exception  CommandValidationException
     */
    public boolean validateOptions() throws CommandValidationException {
        return super.validateOptions();
    }

    /**
     * @see Command#runCommand
     *
     * @exception  CommandException
     * @exception  CommandValidationException
     */
    public void runCommand() throws CommandException, CommandValidationException {
        // Validation is only the base lifecycle checks; a false result ends the command with no
        // output.
        if (!validateOptions())
            return;

        try {
            ServerInstanceManager manager = getServerInstanceManager();
            String instanceName = getInstanceOperand(0);
            AppServerInstance inst = manager.getServerInstance(instanceName);
            String status = inst.getStatus();
            printMessage(getLocalizedString("InstanceStatus", new Object[] {instanceName, status}));
        } catch (Exception e) {
            // Lookup or status failures are logged, reported as CannotGetInstanceStatus and
            // rethrown as a CommandException; no completion trace is written on either path.
            Debug.printStackTrace(e);
            printError(getLocalizedString("CannotGetInstanceStatus"));
            throw new CommandException(e.getLocalizedMessage());
        }
    }
}
