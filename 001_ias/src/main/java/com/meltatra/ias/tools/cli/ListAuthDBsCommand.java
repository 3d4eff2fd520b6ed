/*
 * Prints the authentication databases of one virtual server. The instance comes from the first
 * instance operand, the virtual server class is always the fixed "defaultclass", and the virtual
 * server id comes from the "virtualserver" option. Each auth database object is printed through
 * printMessage, or a localized message is printed when the iterator is empty. Errors are printed
 * and rethrown as CommandException with the original localized message.
 */
package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.servermodel.beans.AuthDb;
import com.meltatra.ias.admin.servermodel.util.ServerModelIterator;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;
import com.meltatra.ias.tools.cli.framework.Option;

public class ListAuthDBsCommand extends BaseOtherCommand 
{    
    /**
     * Fixed class id under which the virtual server is looked up; no option changes it.
     */
    private static final String VS_CLASS_ID = "defaultclass";

    /**
     * Validates the command options specific to the list-auth-dbs command.
     * @exception CommandValidationException if the validation fails.
     */    
    public boolean validateOptions() throws CommandValidationException
    {
        boolean isValid = super.validateOptions();
        
        if(!isValid)
            return isValid;  
        
        return true;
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
            AppServerInstance instance = 
                getServerInstanceManager().getServerInstance(getInstanceOperand(0));

            String vsId = getVirtualServerOption();
                                    
            AuthDb authDb = null;

            ServerModelIterator authDbs = null;
            // The chain goes from HTTP service to virtual server class to virtual server; an
            // exception at any step reaches the catch below.
            authDbs =  instance.getHttpService().
                getVirtualServerClass(VS_CLASS_ID).
                    getVirtualServer(vsId).getAuthDbs();

            // This first hasNext() check only chooses between printing the items and printing the
            // empty message.
            if(authDbs.hasNext())
            {
                while(authDbs.hasNext())
                {
                    authDb = (AuthDb)authDbs.next();
                    printMessage(authDb);
                }
            }
            else
                printMessage(getLocalizedString("NoAuthDBs"));
        }
        catch(Exception e)
        {
            Debug.printStackTrace(e);
            printError(getLocalizedString("CannotListAuthDBs"));
            throw new CommandException(e.getLocalizedMessage());
        }

        // Debugging purposes only.
        Debug.println(getClass().getName() + " : Command executed");
    }


    /**
     * Returns the virtual server id specified.
     */
    private String getVirtualServerOption()
    {
        // Returns null when the option is absent, and that null is passed on as the virtual server
        // id.
        Option myOption = findOption("virtualserver");
        String unsetVal = null;

		if(null!=myOption)
            unsetVal = myOption.getValue();

        return unsetVal;
    }
}
