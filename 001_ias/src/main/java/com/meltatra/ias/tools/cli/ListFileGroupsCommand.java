/*
 * Prints group names from the server instance named by the first operand: all groups when no name
 * option is given, otherwise only the groups of the user with that name. Each group goes on its
 * own line, with a localized notice when the list is empty.
 */
package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.servermodel.ServerInstanceManager;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;

public class ListFileGroupsCommand extends BaseOtherCommand {
    /**
     * Key of the option that names a user, read through getOptionValue; its absence selects the
     * full group list.
     */
    private static final String USER_NAME = "name";

    public ListFileGroupsCommand() {
    }

    public boolean validateOptions() throws CommandValidationException {
        return super.validateOptions();
    }

    public void runCommand() throws CommandException, CommandValidationException {
        if (!validateOptions())
            return;

        try {
            String name = getOptionValue(USER_NAME);
            ServerInstanceManager manager = getServerInstanceManager();
            AppServerInstance inst = manager.getServerInstance(getInstanceOperand(0));
            String[] fileGroupNames = null;
            if (name == null) {
                fileGroupNames = inst.getGroupNames();
            } else {
                fileGroupNames = inst.getUserGroupNames(name);
            }
            // A null array from either lookup would throw here and be reported by the catch below
            // as CannotListFileGroup.
            if(fileGroupNames.length > 0){
                for (int i = 0; i < fileGroupNames.length; i++) {
                    printMessage(fileGroupNames[i]);
                }
            } else {
                printMessage(getLocalizedString("NoFileGroup"));
            }
            Debug.println(getClass().getName() + " : "+ "Command executed");
        } catch (Exception e) {
            // Failures are logged and rethrown as a CommandException with the original localized
            // message; the completion trace is skipped.
            Debug.printStackTrace(e);
            printError(getLocalizedString(
                "CannotListFileGroup"));
            throw new CommandException(e.getLocalizedMessage());
        }
    }
}
