/*
 * Deletes the custom resource whose JNDI logical name is the first operand from the server
 * instance named by the instance option, once the base resource command's option checks pass. Any
 * failure in the lookup or the deletion is logged, reported with CannotDeleteCustomResource and
 * rethrown as a CommandException carrying the underlying localized message.
 */
package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.servermodel.ServerInstanceManager;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;
import com.meltatra.ias.tools.cli.framework.Operand;

/** 
  * This command is used for deletion of a custom resource from an instance.
  * <p>Usage: delete-custom-resource [--instance|-i ias_server_instance] jndi_logical_name
  *                                  
  */    

public class DeleteCustomResourceCommand extends BaseResourceCommand {
    
    public DeleteCustomResourceCommand() {
    }

    /**
     * validate the the command objects options and operands 
     */
    
    public boolean validateOptions() throws CommandValidationException {
        return super.validateOptions();
    }

    /**
     * Run the command  
     */    
    public void runCommand() throws CommandException,CommandValidationException {
        
        if (!validateOptions())
            return;
	    
	try {
            ServerInstanceManager sim = getServerInstanceManager();
            AppServerInstance instance = sim.getServerInstance(getInstanceOption());
            String jndiLogicalName = ((Operand)getOperands().get(0)).getName();

	    instance.deleteCustomResource(jndiLogicalName);
            // The name is appended after the localized text with an equals sign rather than passed
            // in as a message parameter.
            printMessage(getLocalizedString("DeletedCustomResource") + " = " + jndiLogicalName);
	} catch (Exception ex){
            Debug.printStackTrace(ex);
            printError(getLocalizedString("CannotDeleteCustomResource"));
            throw new CommandException(ex.getLocalizedMessage());
	}
	// Reached only when the deletion succeeded, since the catch block always throws.
	Debug.println(getClass().getName()+" : Command executed");
    }
}
