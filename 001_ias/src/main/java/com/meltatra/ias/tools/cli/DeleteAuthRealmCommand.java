package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.servermodel.ServerInstanceManager;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;
import com.meltatra.ias.tools.cli.framework.Operand;

/**
  * This command is used for deleting a security Authentication realm from an application server instance.
  * <p>Usage: delete-authrealm [--instance|-i ias_server_instance] [target]  auth_realm_id
  *
  */

public class DeleteAuthRealmCommand extends BaseOtherCommand {

    /**
      * This constructor creates a new delete authRealm command
      */
    public DeleteAuthRealmCommand() {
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
    public void runCommand() throws CommandException, CommandValidationException {

        if (!validateOptions())
        return;

        // Any failure prints CannotDeleteAuthRealm and is rethrown as a CommandException carrying
        // the original message.
        try {
            ServerInstanceManager sim = getServerInstanceManager();
            // The realm id is the first operand. The realm is deleted through the instance's
            // security service, not the http service.
            String realmName = ((Operand)getOperands().get(0)).getName();
            AppServerInstance instance = sim.getServerInstance(getInstanceOption());
	    instance.getSecurityService().deleteAuthRealm(realmName);
            printMessage(getLocalizedString("DeletedAuthRealm",new Object[] {realmName}));
	    Debug.println(getClass().getName()+" : Command executed");
        } catch (Exception ex){
            Debug.printStackTrace(ex);
            printError(getLocalizedString("CannotDeleteAuthRealm"));
            throw new CommandException(ex.getLocalizedMessage());
	}
    }

}
