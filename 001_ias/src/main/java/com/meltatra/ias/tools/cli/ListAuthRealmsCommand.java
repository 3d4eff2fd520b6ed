/*
 * Prints every authentication realm configured in the security service of the server instance
 * named by the first instance operand, one printMessage call per realm, or a localized message
 * when there are none. Errors are logged, printed as a localized error and rethrown as
 * CommandException.
 */
package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.servermodel.beans.AuthRealm;
import com.meltatra.ias.admin.servermodel.util.ServerModelIterator;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;

public class ListAuthRealmsCommand extends BaseOtherCommand
{    
    /**
     * No command-specific checks; the result of the inherited validation is returned as is.
     */
    public boolean validateOptions() throws CommandValidationException
    {
        boolean isValid = super.validateOptions();
        
        if(!isValid)
            return isValid;  
        
        return true;
    }

    public void runCommand()
        throws CommandException, CommandValidationException 
    {
        if( !validateOptions() )
            return;   
                
        try
        {
            // Get an appserver instance.
            AppServerInstance instance = null;
            instance = 
                getServerInstanceManager().getServerInstance(getInstanceOperand(0));

            AuthRealm authRealm = null;

            // Get the AuthRealms from the SecurityService
            ServerModelIterator authRealms = null; 
                                
            // The realms come from the instance's security service; an empty iterator leads to the
            // NoAuthRealms message rather than an error.
            authRealms = instance.getSecurityService().getAuthRealms();

            if(authRealms.hasNext())
            {
                while(authRealms.hasNext())
                {
                    authRealm = (AuthRealm) authRealms.next(); 
                    printMessage(authRealm); 
                }
            }
            else
                printMessage(getLocalizedString("NoAuthRealms"));
        }
        catch(Exception e)
        {
            // Debug output gets the stack trace, while the user sees the localized error and the
            // exception message.
            Debug.printStackTrace(e);
            printError(getLocalizedString("CannotListAuthRealms"));
            throw new CommandException(e.getLocalizedMessage());
        }

        Debug.println(getClass().getName() + " : Command executed");
    }
}
