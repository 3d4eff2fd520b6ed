/*
 * Deletes the JNDI resource named by the first operand from the server instance chosen by the
 * instance option, with the instance bean carrying out the removal.
 */
package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.servermodel.ServerInstanceManager;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;
import com.meltatra.ias.tools.cli.framework.Operand;

/**
 *      Deletes a JNDI resource registered with a server instance.
 */
public class DeleteJNDIResourceCommand extends BaseResourceCommand {

    /** 
    * Validates the command options using the base implementation.
    */
    public boolean validateOptions() throws CommandValidationException {
        return super.validateOptions();
    }

   /**
    * The Delete jndi resource command deletes a JNDI resource registered 
    * with IAS
    */
    public void runCommand() throws CommandException, CommandValidationException {
        // A false validation result returns early, before the server instance manager is used.
        if(!validateOptions())
            return;

        try {
            ServerInstanceManager sim = this.getServerInstanceManager();
            AppServerInstance asi = sim.getServerInstance(getInstanceOption());
            String resourceName = ((Operand) getOperands().get(0)).getName();
            // Exceptions from resolving the instance or deleting the resource are caught below,
            // reported with a generic error line and rethrown as a CommandException with the
            // cause's localized message.
            asi.deleteJNDIResource(resourceName);
            printMessage(getLocalizedString
                         ("DeletedJNDIResource") + " = " + resourceName ); 
        } catch(Exception e) {
            Debug.printStackTrace(e);
            printError(getLocalizedString("CannotDeleteJNDIResource"));
            throw new CommandException(e.getLocalizedMessage());
        }
        // Only a successful deletion reaches this line, since every caught exception is rethrown.
        Debug.println(getClass().getName() + " : " + "Command executed");
    }


}
