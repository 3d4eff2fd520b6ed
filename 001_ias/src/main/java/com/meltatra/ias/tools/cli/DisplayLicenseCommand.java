package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.license.LicenseManager;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;

/**
 * Shows the license text, read locally from LicenseManager or fetched from the server in remote
 * mode.
 */
public class DisplayLicenseCommand extends BaseOtherCommand 
{
    /**
     * Validates the command options specific to the display-license command.
     * @exception CommandValidationException if the validation fails.
     */    
    public boolean validateOptions() throws CommandValidationException
    {
        boolean isValid = super.validateOptions();

        if(!isValid)
            return isValid;

        // Local case
        if(isLocal())
        {
            // Nothing to validate.
        }
        // Remote case
        else  
        {
            // Remote mode needs host, port and user; only the first missing one, checked in that
            // order, is named in the error.
            if((null==findOption("host")) || 
               (null==findOption("port")) ||
               (null==findOption("user")))
            {
                String optionName = null;

                if(null==findOption("host"))
                    optionName = "host";
                else if(null==findOption("port"))
                    optionName = "port";
                else
                    optionName = "user";

                throw new CommandValidationException(
                    getLocalizedString("RequiredOptionsNotProvided", 
                    new Object[] {optionName}));
            }
            // Check whether the password is present.
            else if(!isPasswordProvided())
            {
                // A missing password is prompted for only in interactive mode; otherwise
                // validation fails naming "password".
                if(isInteractive())
                    initPasswordOption();
                else
                    throw new CommandValidationException(
                        getLocalizedString("RequiredOptionsNotProvided", 
                        new Object[] {"password"}));
            }
        }
        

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
            if(isLocal())
            {
                String lic = 
                    LicenseManager.getLicense().printLicenseString();
                printMessage(lic);
            }
            else
                printMessage(getServerInstanceManager().getLicenseInfo());
        }
        catch(Exception e)
        {
            // Any failure is logged, reported with a localized message and rethrown carrying only
            // the cause's localized message.
            Debug.printStackTrace(e);

            printError(getLocalizedString("CouldNotGetLicense"));

			throw new CommandException(e.getLocalizedMessage());
        }
                
        // Debugging purposes only.
        Debug.println(getClass().getName() + " : Command executed");
    }
}
