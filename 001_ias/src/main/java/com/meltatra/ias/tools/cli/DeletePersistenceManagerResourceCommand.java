/*
 * Removes a persistence manager factory resource from a server instance, identified by the JNDI
 * name given as the first operand. runCommand runs the inherited option checks first, then looks
 * up the instance named by the instance option and asks it to delete the resource, printing a
 * localized confirmation that ends with the JNDI name. A failure during lookup or deletion is
 * logged, reported through a localized error and rethrown as a CommandException carrying the
 * original message.
 */
package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;
import com.meltatra.ias.tools.cli.framework.Operand;

public class DeletePersistenceManagerResourceCommand extends BaseResourceCommand {

    /** 
     * Validates the options for delete persistence manager resource command
     */
    public boolean validateOptions() throws CommandValidationException {
        return super.validateOptions();
    }
    
    /**
     * This is the <code>runCommand</code> command implementation
     * that fetches the AppserverInstance, deletes the persistence
     * manager factory resource and prints the status message. 
     */
    public void runCommand() 
        throws CommandException, CommandValidationException {

        if(!validateOptions()) {
            return;
        }

        try {
            AppServerInstance serverInstance = 
                getServerInstanceManager().getServerInstance(getInstanceOption());

            // Only the first operand is read, and this method reads no others.
            Operand jndiNameOperand = (Operand)getOperands().get(0);
            String jndiName = jndiNameOperand.getName();
            serverInstance.deletePersistenceManagerFactoryResource(jndiName);
            printMessage(getLocalizedString(
                "DeletedPersistenceManagerResource")+ " = "+jndiName);

        } catch (Exception e) {
            Debug.printStackTrace(e);
            printError(getLocalizedString(
                "CannotDeletePersistenceManagerResource"));	
            // The localized error printed above is generic, so the underlying exception's message
            // is passed on to say what went wrong.
            throw new CommandException(e.getLocalizedMessage());
        }
        Debug.println(getClass().getName() + " : " + "Command executed");
    }
}
