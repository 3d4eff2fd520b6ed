package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.servermodel.ServerInstanceManager;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;
import com.meltatra.ias.tools.cli.framework.Operand;
import com.meltatra.ias.tools.cli.framework.Option;

/** 
  * This command is used for deletion of authentication database from an instance
  * <p>Usage: delete-auth-db [--instance|-i ias_server_instance] [target] [--virtualserver|-w vs_id]  
  *                         [auth_db_id]
  *
  */    

public class DeleteAuthDBCommand extends BaseOtherCommand {

    /**
     * Auth databases are looked up under this fixed class, the same class
     * CreateVirtualServerCommand creates servers in.
     */
    private static final String VS_CLASS_ID = "defaultclass";

    public DeleteAuthDBCommand() {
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
	    // vsId is null when --virtualserver is absent, and it is passed to getVirtualServer
	    // unchanged.
	    String vsId = getVirtualServerOption();
	    // The auth db id is the first operand.
	    String authDbId = ((Operand)getOperands().get(0)).getName();
	
	// delete the auth db from VirtualServerClass "defaultclass" and virtual server "vsId"
	sim.getServerInstance(getInstanceOption()).getHttpService()
	        .getVirtualServerClass(VS_CLASS_ID).getVirtualServer(vsId).removeAuthDb(authDbId);
            printMessage(getLocalizedString("DeletedAuthDB",new Object[] {authDbId}));
	    Debug.println(getClass().getName()+" : Command executed");
	} catch (Exception ex){
            // Any failure prints CannotDeleteAuthDB and is rethrown with the original message.
            Debug.printStackTrace(ex);
            printError(getLocalizedString("CannotDeleteAuthDB"));
            throw new CommandException(ex.getLocalizedMessage());
        }
   }


    /**
     * Gets virtual server option.
     * @return String option name
     */
    private String getVirtualServerOption() {
	String optVal = null;
	Option opt = findOption("virtualserver");
	if(opt != null) {
	    optVal = opt.getValue();
	}
	return optVal;
    }

}
