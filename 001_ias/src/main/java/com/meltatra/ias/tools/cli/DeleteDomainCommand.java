package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.installer.core.installConfig;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;
import com.meltatra.ias.tools.cli.framework.Operand;

/**
  *       This command is used to delete an application server domain. 
  *       The domain is not deleted while any instance in it is running.
  *       <p>Usage: delete-domain domain_name 
  *                               
  */


public class DeleteDomainCommand extends BaseLifeCycleCommand {

    public DeleteDomainCommand () {
    }

    /** Creates the command with the given name.
      * @param name the command name
      */

    public DeleteDomainCommand(String name) {
        setName(name);
    }

    public boolean validateOptions() throws CommandValidationException {
        return super.validateOptions();
    }

   /**
    * Run the command
    */
   public void runCommand() throws CommandException,CommandValidationException {

       if (!validateOptions())
           return;


       // The domain name is the first operand, read from the operands field directly.
       String domainName = ((Operand)operands.get(0)).getName();

       try {
           // The return value is not kept. An exception from this call stops the command before
           // the running check or the deletion.
           getDomainLocation(domainName);

           // A domain with any running instance is never deleted. This check comes before
           // installConfig changes anything.
           if (isAnyInstanceInDomainStarted(domainName))
               throw new CommandException(getLocalizedString("InstancesInDomainRunning"));

           installConfig config = new installConfig();
           config.deleteDomain(domainName); 


       } catch (Exception ex){
           Debug.printStackTrace(ex);
           Debug.println("Delete domain, Exception caught ");
           // Failures are reported with printMessage, not printError, and then rethrown.
           printMessage(getLocalizedString("CannotDeleteDomain",new Object[] { domainName}));
           throw new CommandException(ex.getLocalizedMessage());
       }

       printMessage(getLocalizedString("DomainDeleted",new Object[] { domainName}));
       Debug.println(getClass().getName()+" : Command executed");
   }

}
