/*
 * Prints every user name the server instance named by the first operand returns, one per line, or
 * the NoFileUser notice when the array is empty. Validation is entirely the base class's.
 */
package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.servermodel.ServerInstanceManager;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;

public class ListFileUsersCommand extends BaseOtherCommand {
    public ListFileUsersCommand() {
    }

    public boolean validateOptions() throws CommandValidationException {
        return super.validateOptions();
    }

    public void runCommand() throws CommandException, CommandValidationException {
        if (!validateOptions())
            return;

        try {
            ServerInstanceManager manager = getServerInstanceManager();
            AppServerInstance inst = manager.getServerInstance(getInstanceOperand(0));
            String[] userNames = inst.getUserNames();
            // The loop prints the names in the array's order; a null array throws on length and is
            // reported through the catch.
            if(userNames.length > 0){
                for (int i = 0; i < userNames.length; i++) {
                    printMessage(userNames[i]);
                }
            } else {
                printMessage(getLocalizedString("NoFileUser"));
            }
            Debug.println(getClass().getName() + " : "+ "Command executed");
        } catch (Exception e) {
            // Every failure is logged, reported as CannotListFileUser and rethrown as a
            // CommandException with the original localized message.
            Debug.printStackTrace(e);
            printError(getLocalizedString(
                "CannotListFileUser"));
            throw new CommandException(e.getLocalizedMessage());
        }
    }
}
