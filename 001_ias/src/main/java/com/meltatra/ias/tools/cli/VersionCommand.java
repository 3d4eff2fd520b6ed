package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.servermodel.ServerInstanceManager;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;
import com.meltatra.ias.tools.cli.framework.Option;
import com.sun.appserv.server.util.Version;

/**
 * Displays the version of the application server, either locally or
 * from a running server instance. If the server instance cannot be
 * reached an error will be displayed.
 */
public class VersionCommand extends BaseVersionCommand {

    private static String sCLIVersion = "1";

    /**
     * Validate the options specified by the user
     * @return <code>true</code> on success,
     * <code>false</code> if validation failed. Caller may continue
     * as long as its not <code>false</code>
     * @exception CommandValidationException if validation failed.
     */
    public boolean validateOptions() throws CommandValidationException {

        // A false result from the base validation is returned as is, so runCommand stops before
        // any server access.
        boolean status = super.validateOptions();

        if (!status) {
            return status;
        }

        // Local mode reads the version from the client's own classes, so neither user nor password
        // is required.
        if (isLocal()) {
            return true;
        } else {
            // not local
            
            // validate that user and password options are provided
            Option user = findOption("user");
        
            if ( user == null ) {
                throw new CommandValidationException(
                    getLocalizedString("RequiredOptionsNotProvided",
                    new Object[] {"user"}));
            }

            // A missing password is acceptable only in an interactive session, where it is
            // prompted for; otherwise validation fails.
            if ( !isPasswordProvided() ) {
                if ( !isInteractive() ) {
                    throw new CommandValidationException(
                        getLocalizedString("RequiredOptionsNotProvided",
                        new Object[] {"password"}));
                }
                //need to read the password interactively
                initPasswordOption();
            }
        }

        return status;
    }

    /**
     * Execute the command upon valid parameters
     * @exception CommandException on failure.
     * @exception CommandValidationException on validation failure
     */
    public void runCommand()
        throws CommandException, CommandValidationException {

        // validate the options 
        if ( !validateOptions() ) {
            // already printed error messages
            return;
        }


        if (isLocal()) {
            // -u/-p options are optional when local

            String msg = null;
            if ( isVerbose() ) {
                msg = Version.getFullVersion();
            } else {
                msg = Version.getVersion();
            }

            printMessage(msg);

        } else {

            // -u/-p options are required when not local

            try {
                // Any failure while reaching the server is logged, reported as CannotGetVersion,
                // then rethrown as a CommandException carrying the cause's message.
                ServerInstanceManager srvInst = getServerInstanceManager();
                String msg = null;
                if ( isVerbose() ) {
                    msg = srvInst.getFullVersion();
                } else {
                    msg = srvInst.getVersion();
                }
                printMessage(msg);

            } catch (Exception ex) {
                //debug
                Debug.printStackTrace(ex);

                String msg = getLocalizedString("CannotGetVersion");
                printError(msg);
                throw new CommandException(ex.getLocalizedMessage());
            }
        }
        
        Debug.println( getClass().getName() + " : Command executed" );
    }


    /**
     * Check if user specifed verbose as true. Default is false.
     * @return true if verbosity option was set to "true",
     * false if it was set to "false" or not specified at all.
     */
    private boolean isVerbose() throws CommandValidationException {

        // An absent verbose option means false. A value other than "true" or "false" (case
        // ignored), or no value at all, is rejected.
        Option opt = findOption("verbose");
        
        if ( opt == null ) {
            return false;
        }

        String isVerboseStr = opt.getValue();

        Debug.println("isVerboseStr = " + isVerboseStr);

        boolean isVerbose = false;

        if ( isVerboseStr == null ) {
            throw new CommandValidationException( 
                getLocalizedString("InvalidOptionValue") +
                ": " + opt.getName().toLowerCase() );
        } else if ( isVerboseStr.equalsIgnoreCase("true") ) {
            isVerbose = true;
        } else if ( isVerboseStr.equalsIgnoreCase("false") ) {
            isVerbose = false;
        } else {
            throw new CommandValidationException( 
                getLocalizedString("InvalidOptionValue") +
                ": " + opt.getName().toLowerCase() );
        }

        return isVerbose;
    }

}
