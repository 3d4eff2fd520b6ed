/*
 * Deletes the profiler configured in a server instance's JVM component. The instance is taken from
 * the first operand through getInstanceOperand(0) rather than from an instance option. After the
 * inherited validation, the profiler is deleted and a localized success message printed; any
 * exception is logged, reported and rethrown as a CommandException.
 */
package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;

public class DeleteProfilerCommand extends BaseOtherCommand {

    public boolean validateOptions() throws CommandValidationException {
        return super.validateOptions();
    }

    public void runCommand() 
        throws CommandException, CommandValidationException {

        if(!validateOptions()) {
            return;
        }

        try {
            AppServerInstance serverInstance = 
                getServerInstanceManager().getServerInstance(
                getInstanceOperand(0));

            serverInstance.getJVMComponent().deleteProfiler();

            printMessage(getLocalizedString("DeletedProfiler"));
        } catch (Exception e) {
            Debug.printStackTrace(e);
            printError(getLocalizedString("CannotDeleteProfiler"));	
            throw new CommandException(e.getLocalizedMessage());
        }	

        Debug.println(getClass().getName() + " : " + "Command executed");
    }

}
