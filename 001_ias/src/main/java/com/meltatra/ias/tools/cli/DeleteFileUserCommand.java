/*
 * Removes the user named by the first operand through removeUser on the server instance selected
 * by the instance option, once the base option checks pass. On success it prints DeletedFileUser
 * with the user name filled in; any failure is logged, reported with CannotDeleteFileUser and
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
  * This command is used for deletion of a user from the file realm. 
  * <p>Usage: delete-file-user [--instance|-i ias_server_instance] [target] username 
  *
  */   

public class DeleteFileUserCommand extends BaseOtherCommand {
    
    public DeleteFileUserCommand() {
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

	try	{
            ServerInstanceManager sim = getServerInstanceManager();
            String userName = ((Operand)getOperands().get(0)).getName();
            AppServerInstance instance = sim.getServerInstance(getInstanceOption());
	    instance.removeUser(userName);
      
            // The success message and debug line run only after removeUser returns without
            // throwing.
            printMessage(getLocalizedString("DeletedFileUser",new Object[] {userName}));
	    Debug.println(getClass().getName()+" : Command executed");
        } catch (Exception ex){
            Debug.printStackTrace(ex);
            printError(getLocalizedString("CannotDeleteFileUser"));
            throw new CommandException(ex.getLocalizedMessage());
        }	
    } 

}
