/*
 * Destroys a named JMS destination of the type given by the desttype option, using the JMS
 * component of the server instance chosen by the instance option. The constructor taking a string
 * passes it to setName.
 */
package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.servermodel.ServerInstanceManager;
import com.meltatra.ias.admin.servermodel.beans.JMSComponentBean;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;
import com.meltatra.ias.tools.cli.framework.Operand;

/**
 *      Deletes a JMS destination of the given destination type.
 */
public class DeleteJMSDestCommand extends BaseJMSCommand {

    public DeleteJMSDestCommand() {
    }
    
	public DeleteJMSDestCommand(String destName)
	{
		this.setName(destName);
	}
    
    /** 
    * Validates the command options using the base implementation.
    */
    public boolean validateOptions() throws CommandValidationException {
        return super.validateOptions();
    }

   /**
    * The delete jms destination command deletes a JMS destination associated 
    * with IAS. 
    */
    public void runCommand() throws CommandException, CommandValidationException {
        // A false validation result ends the command without contacting the server.
        if(!validateOptions())
            return;

        try {
            ServerInstanceManager sim = this.getServerInstanceManager();
            AppServerInstance si = sim.getServerInstance(getInstanceOption());
            JMSComponentBean jms = si.getJMSComponent();
            // The destination name comes from the first operand, read directly from the operands
            // field.
            String destName = ((Operand) operands.get(0)).getName();
            // The desttype option is read with no null check, so the command assumes it is
            // present; both the name and the type go unchanged to destroyDestination.
            String destType = findOption("desttype").getValue();
            jms.destroyDestination(destName, destType);
            printMessage(getLocalizedString
                         ("DeletedJMSDestination") + " = " + destName ); 
        } catch(Exception e) {
            // Any failure prints a generic error and is rethrown with its localized message, so
            // the debug line below runs only on success.
            Debug.printStackTrace(e);
            printError(getLocalizedString("CannotDeleteJMSDestination"));
            throw new CommandException(e.getLocalizedMessage());
        }
        Debug.println(getClass().getName() + " : " + "Command executed");
    }

}
