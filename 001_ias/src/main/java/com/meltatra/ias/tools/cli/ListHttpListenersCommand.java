/*
 * Prints each HTTP listener of the server instance named by the first operand, reaching them
 * through the instance's HTTP service, or a notice when it has none. Errors are logged and
 * rethrown as a CommandException.
 */
package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.servermodel.ServerInstanceManager;
import com.meltatra.ias.admin.servermodel.beans.HttpListener;
import com.meltatra.ias.admin.servermodel.util.ServerModelIterator;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;

public class ListHttpListenersCommand extends BaseOtherCommand {
    public ListHttpListenersCommand() {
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
            // Listeners are read through getHttpService, so a null service would throw here and be
            // reported through the catch as CannotListHttpListeners.
            ServerModelIterator iter = inst.getHttpService().getHttpListeners();
            if (iter.hasNext()) {
                while (iter.hasNext()) {
                    HttpListener ex = (HttpListener) iter.next();
                    // Each listener is passed to printMessage as an object rather than formatted
                    // here.
                    printMessage(ex);
                }
            } else {
                printMessage(getLocalizedString("NoHttpListeners"));
            }
            // The completion trace sits inside the try, so it is written only when listing
            // succeeds.
            Debug.println(getClass().getName() + " : " + "Command executed");
        } catch (Exception e) {
            Debug.printStackTrace(e);
            printError(getLocalizedString(
                "CannotListHttpListeners"));
            throw new CommandException(e.getLocalizedMessage());
        }
    }
}
