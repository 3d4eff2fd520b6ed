package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.servermodel.ServerInstanceManager;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;
import com.meltatra.ias.tools.cli.framework.Operand;

/** 
  * This command is used to delete an ACL (access control list) file from an instance. 
  * <p>Usage: delete-acl [--instance|-i ias_server_instance] [target] acl_file_name
  *
  */   

public class DeleteACLCommand extends BaseOtherCommand {

    public DeleteACLCommand() {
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
        // Only base validation runs, and the first operand is taken as the ACL file name.
        if (!validateOptions())
            return;

        // Any failure, from lookup or removal, prints CannotDeleteACL and is rethrown. The success
        // message prints only after removeAcl returns.
        try	{
            ServerInstanceManager sim = getServerInstanceManager();
            String aclFileName = ((Operand)getOperands().get(0)).getName();
            AppServerInstance instance = sim.getServerInstance(getInstanceOption());
	    instance.getHttpService().removeAcl(aclFileName);
            printMessage(getLocalizedString("DeletedACL",new Object[]{aclFileName}));
	    Debug.println(getClass().getName()+" : Command executed");
        } catch (Exception ex){
            Debug.printStackTrace(ex);
            printError(getLocalizedString("CannotDeleteACL"));
            throw new CommandException(ex.getLocalizedMessage());
        }
    }

}
