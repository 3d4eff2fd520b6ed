/*
 * Prints each IIOP listener of the server instance named by the first operand, taken from the
 * instance's ORB component, or a NoIIOPListeners notice when there are none. It extends the
 * resource command base and reuses its validateOptions unchanged.
 */
package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.servermodel.ServerInstanceManager;
import com.meltatra.ias.admin.servermodel.beans.ServerComponent;
import com.meltatra.ias.admin.servermodel.util.ServerModelIterator;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;

public class ListIIOPListenersCommand extends BaseResourceCommand {

    public ListIIOPListenersCommand() {
    }

    public boolean validateOptions() throws CommandValidationException {
        return super.validateOptions();
    }

    public void runCommand() throws CommandException, CommandValidationException {
        if (!validateOptions())
            return;

        try {
            ServerInstanceManager manager = getServerInstanceManager();
            AppServerInstance inst = manager
                .getServerInstance(getInstanceOperand(0));
            // Listeners are typed only as ServerComponent, so whatever component the ORB iterator
            // yields is printed as an object.
            ServerModelIterator iter = inst.getORBComponent()
                    .getIiopListeners();
            if (iter.hasNext()) {
                while (iter.hasNext()) {
                    ServerComponent ex = (ServerComponent) iter.next();
                    printMessage(ex);
                }
            } else {
                printMessage(getLocalizedString("NoIIOPListeners"));
            }
        } catch (Exception e) {
            // Failures are logged, reported as CannotListIIOPListeners and rethrown, so the
            // completion trace below runs only on success.
            Debug.printStackTrace(e);
            printError(getLocalizedString("CannotListIIOPListeners"));
            throw new CommandException(e.getLocalizedMessage());
        }
        Debug.println(getClass().getName() + " : " + "Command executed");
    }
}
