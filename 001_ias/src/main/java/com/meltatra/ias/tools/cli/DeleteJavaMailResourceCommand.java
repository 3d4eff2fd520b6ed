/*
 * Deletes the JavaMail resource named by the first operand from the server instance chosen by the
 * instance option, leaving the removal itself to the instance bean.
 */
package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.servermodel.ServerInstanceManager;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;
import com.meltatra.ias.tools.cli.framework.Operand;

/**
 *      Deletes a JavaMail resource registered with a server instance.
 */
public class DeleteJavaMailResourceCommand extends BaseResourceCommand {

    /** 
    * Validates the command options using the base implementation.
    */
    public boolean validateOptions() throws CommandValidationException {
        return super.validateOptions();
    }

    /**
     * The Delete javamail resource command deletes a mail session registered 
     * with the IAS
     */
    public void runCommand() throws CommandException, CommandValidationException {
        // If validation fails, the method returns at once and no server state is read or changed.
        if(!validateOptions())
            return;

        try {
            ServerInstanceManager sim = this.getServerInstanceManager();
            AppServerInstance asi = sim.getServerInstance(getInstanceOption());
            String resourceName = ((Operand) getOperands().get(0)).getName();
            // Should resolving the instance or deleting the resource throw, the catch prints a
            // generic error and rethrows the cause's localized message as a CommandException,
            // skipping the success message.
            asi.deleteJavaMailResource(resourceName);
            printMessage(getLocalizedString
                         ("DeletedJavaMailResource") + " = " + resourceName ); 
        } catch(Exception e) {
            Debug.printStackTrace(e);
            printError(getLocalizedString("CannotDeleteJavaMailResource"));
            throw new CommandException(e.getLocalizedMessage());
        }
        // Executed only after the resource was deleted, as the catch always rethrows.
        Debug.println(getClass().getName() + " : " + "Command executed");
    }


}
