/*
 * Enables one deployed component on a server instance. runCommand validates options, gets the
 * instance named by the instance option, takes the component name from the first operand and the
 * component kind from the "type" option. It then calls enable() on the matching deployed
 * application, web module, EJB module or connector and prints a localized confirmation. Any
 * failure along the way, including a missing or unknown type, is reported through printError and
 * rethrown as a CommandException.
 */
package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;
import com.meltatra.ias.tools.cli.framework.Operand;

public class EnableCommand extends BaseDeploymentCommand 
{            
    /**
     * Validates the command options specific to the enable command.
     * @exception CommandValidationException if the validation fails.
     */    
    public boolean validateOptions() throws CommandValidationException
    {
        // Only the inherited checks apply; this command adds no option rules of its own.
        boolean isValid = super.validateOptions();

        if(!isValid)
            return isValid;
        
        return isValid;
    }

    /**
     * This is the main method of this command.
     * @exception CommandException if the command execution fails.
     * @exception CommandValidationException if there are any validation problems.
     */
    public void runCommand()
        throws CommandException, CommandValidationException 
    {
        if( !validateOptions() )
            return;
                
        try
        {
            AppServerInstance instance = getServerInstanceManager().
                getServerInstance(getInstanceOption());

            // The first operand carries the component name; for an operand "myapp", compName
            // becomes "myapp".
            Operand nameOp  = (Operand) getOperands().get(0);
            String typeOpVal = null;

            String compName = nameOp.getName();

            if(null!=findOption("type"))
                typeOpVal = findOption("type").getValue();

            boolean validType = false;

            // Matching ignores case, so "WEB" or "Ejb" are accepted; a null type (option absent)
            // leaves validType false.
            if(null!=typeOpVal && (typeOpVal.equalsIgnoreCase("application") ||
                    typeOpVal.equalsIgnoreCase("web") ||
                    typeOpVal.equalsIgnoreCase("ejb") ||
                    typeOpVal.equalsIgnoreCase("connector")))
            {                
                validType = true;
            }

            // If the type is not specified or is invalid.
            if(!validType)
                throw new CommandValidationException(getLocalizedString(
                    "InvalidComponentType", new Object[] {compName, typeOpVal}));

            // Enable an application.
            if( typeOpVal.equalsIgnoreCase("application") ||
                typeOpVal.equalsIgnoreCase("all"))
            {
                // Each branch looks up the component by name on the instance and enables it; the
                // printed line joins the localized message and the component name with a single
                // space.
                instance.getDeployedApplication(compName).enable();
                printMessage(getLocalizedString("EnabledApp") + " " + compName); 
            }
            else if( typeOpVal.equalsIgnoreCase("web") )
            {
                instance.getDeployedWebModule(compName).enable();
                printMessage(getLocalizedString("EnabledWARModule") + " " + compName);
            }
            else if( typeOpVal.equalsIgnoreCase("ejb") )
            {
                instance.getDeployedEJBModule(compName).enable();
                printMessage(getLocalizedString("EnabledEJBModule") + " " + compName);
            }
            else if( typeOpVal.equalsIgnoreCase("connector") )
            {
                instance.getDeployedConnector(compName).enable();
                printMessage(getLocalizedString("EnabledConnector") + " " + compName);
            }            
        }
        catch(Exception e)
        {
            // Exceptions thrown inside the try land here, including the CommandValidationException
            // for a bad type, and are rethrown as a CommandException carrying the original
            // localized message.
            Debug.printStackTrace(e);
            printError(getLocalizedString("CannotUndeployComponent"));
            throw new CommandException(e.getLocalizedMessage());
        }

        // Debugging purposes only.
        Debug.println(getClass().getName() + " : Command executed");
    }
}
