/*
 * Prints each custom resource configured on the server instance named by the first operand, one
 * line per resource, or a localized notice when there are none. Validation is left entirely to the
 * base resource command.
 */
package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.servermodel.ServerInstanceManager;
import com.meltatra.ias.admin.servermodel.beans.CustomResource;
import com.meltatra.ias.admin.servermodel.util.ServerModelIterator;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;

public class ListCustomResourcesCommand extends BaseResourceCommand {
    public ListCustomResourcesCommand() {
    }

    public boolean validateOptions() throws CommandValidationException {
        return super.validateOptions();
    }

    public void runCommand() throws CommandException, CommandValidationException {
        // A false result from validation ends the command without output or error.
        if (!validateOptions())
            return;

        try {
            ServerInstanceManager manager = getServerInstanceManager();
            AppServerInstance inst = manager.getServerInstance(getInstanceOperand(0));
            ServerModelIterator iter = inst.getCustomResources();
            // The outer hasNext only picks between the loop and the NoCustomResources message;
            // each resource is passed to printMessage as an object, with no tag added.
            if (iter.hasNext()) {
                while (iter.hasNext()) {
                    CustomResource ex = (CustomResource) iter.next();
                    printMessage(ex);
                }
            } else {
                printMessage(getLocalizedString("NoCustomResources"));
            }
        } catch (Exception e) {
            // Failures are logged, reported with CannotListCustomResources, and rethrown as a
            // CommandException holding the original localized message.
            Debug.printStackTrace(e);
            printError(getLocalizedString(
                "CannotListCustomResources"));
            throw new CommandException(e.getLocalizedMessage());
        }
        Debug.println(getClass().getName() + " : " + "Command executed");
    }
}
