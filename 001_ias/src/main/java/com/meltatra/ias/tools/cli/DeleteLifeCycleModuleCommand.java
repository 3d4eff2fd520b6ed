package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;
import com.meltatra.ias.tools.cli.framework.Operand;

/**
 *      Removes a lifecycle module from a server instance.
 */
public class DeleteLifeCycleModuleCommand extends BaseOtherCommand {

    /** 
    * Validates the command options using the base implementation.
    */
    public boolean validateOptions() throws CommandValidationException {
        return super.validateOptions();
    }

   /**
    *  The delete lifecycle module command removes the lifecycle module
    *  identified from server's domains.xml file.
    */
    public void runCommand() throws CommandException, CommandValidationException {
        if(!validateOptions())
            return;

        // Failures are reported as CannotDeleteLifeCycleModule and rethrown as a CommandException
        // with the original message. The debug line below runs only on success.
        try {
            AppServerInstance asi = this.getServerInstanceManager().getServerInstance(getInstanceOption());
            // The first operand names the lifecycle module to remove.
            String lclModuleName = ((Operand) getOperands().get(0)).getName();
            asi.removeLifeCycleModule(lclModuleName);
            printMessage(getLocalizedString
                         ("DeletedLifeCycleModule") + " = " + lclModuleName); 
        } catch(Exception e) {
            Debug.printStackTrace(e);
            printError(getLocalizedString("CannotDeleteLifeCycleModule"));
            throw new CommandException(e.getLocalizedMessage());
        }
        Debug.println(getClass().getName() + " : " + "Command executed");
    }


}
