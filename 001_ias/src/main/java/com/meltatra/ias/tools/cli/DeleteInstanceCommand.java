/*
 * Deletes a server instance in one of two ways, chosen by isLocal: in the local domain through the
 * installer configuration, or remotely through the server instance manager. validateOptions gates
 * runCommand. Remote mode requires host, port and user options plus a password, which is prompted
 * for in interactive mode, while local mode needs only the base checks. Locally, the admin-server
 * instance, missing instances and running instances are refused before any deletion is attempted.
 */
package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.servermodel.ServerInstanceManager;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.installer.core.installConfig;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;

/**
 *      Deletes a server instance, either locally or through the
 *      administration server.
 */
public class DeleteInstanceCommand extends BaseLifeCycleCommand {

     /** 
      * The name of admininstration instance 
      */
    private static final String ADMIN_SERVER = "admin-server";
    private static final String DOMAIN = "domain";

    public DeleteInstanceCommand() {
    }

    public DeleteInstanceCommand(String name) {
        this.setName(name);
    }

    /**
     * A false base result is returned unchanged; otherwise only remote mode is checked further.
     */
    public boolean validateOptions() throws CommandValidationException {
        boolean b = super.validateOptions();
        if(!b)
            return b;

        if (isLocal()) {
            return true;
        }

        if ((findOption("host") == null)  || (findOption("port") == null) ||
            (findOption("user") == null)) {
        
            String missingOption=null;
        
            // Only the first missing option is reported, checked in the order host, port, user, so
            // with both port and user absent the message names port.
            if (findOption("host") == null) {
                missingOption = "host";
            } else if (findOption("port")==null) {
                missingOption = "port";
            } else {
                missingOption = "user";
            }			
        
            throw new CommandValidationException(
                getLocalizedString("RequiredOptionsNotProvided", 
                    new Object[]{missingOption}));
        }

        // In interactive mode the password is collected here instead of failing; otherwise the
        // command stops with a validation error naming the password.
        if (!isPasswordProvided()) {
            if (isInteractive()) {
                initPasswordOption();
            } else {		
                throw new CommandValidationException(
                    getLocalizedString("RequiredOptionsNotProvided", 
                        new Object[]{"password"}));
            }
        }

        return b;
    }

   /**
    * The delete instance command deletes all the persistent data 
    * associated with an IAS instance. 
    */
    public void runCommand() 
                throws CommandException, CommandValidationException {

        if(!validateOptions())
            return;

        String instanceOperand = getInstanceOperand(0);
        if (isLocal()){
            String domain = getDomain();
            // The three checks run in this order, so a request for admin-server is refused before
            // its existence or state is looked up; each refusal prints the generic error and
            // throws a specific message.
            if (instanceOperand.equals(ADMIN_SERVER)){
                printError(getLocalizedString("CannotDeleteInstance"));
                throw new CommandException(getLocalizedString("CannotDeleteAdminInstance"));
            } else if (!isInstanceExists(domain, instanceOperand)){
                printError(getLocalizedString("CannotDeleteInstance"));
                throw new CommandException(getLocalizedString("InstanceDoesNotExist", new Object[]{instanceOperand}));
            } else if (isInstanceAlreadyStarted(domain, instanceOperand)){
                printError(getLocalizedString("CannotDeleteInstance"));
                throw new CommandException(getLocalizedString("CannotDeleteRunningInstance", new Object[]{instanceOperand}));
            }
            try{
                installConfig ic = new installConfig();
                // Any failure here is printed and rethrown as a CommandException carrying the
                // exception's localized message, so the success message below is skipped.
                ic.deleteServerInstance(instanceOperand, domain);
            } catch (Exception e){
                Debug.printStackTrace(e);
                printError(getLocalizedString("CannotDeleteInstance"));
                throw new CommandException(e.getLocalizedMessage());
            }
            printMessage(getLocalizedString("InstanceDeleted", new Object[]{instanceOperand}));
        } else {
            try {
                ServerInstanceManager sim = this.getServerInstanceManager();            
                // The boolean result chooses between the deleted and not-deleted messages; a false
                // result is only reported and raises no exception.
                boolean instanceDeletion = sim.deleteServerInstance(instanceOperand);
                printMessage("" +((instanceDeletion) ? getLocalizedString("InstanceDeleted", new Object[]{instanceOperand}) : 
                                getLocalizedString("InstanceNotDeleted", new Object[]{instanceOperand}))); 
            } catch(Exception e) {
                Debug.printStackTrace(e);
                printError(getLocalizedString("CannotDeleteInstance"));
                throw new CommandException(e.getLocalizedMessage());
            }
        }        
        Debug.println(getClass().getName() + " : " + "Command executed");
    }


}
