/*
 * Stops one domain, either locally by calling stopDomain on the domain from getDomain, or remotely
 * through the ServerInstanceManager's stopDomain. validateOptions accepts local mode after the
 * base checks; remote mode also needs host, port, user and a password, which is prompted for in
 * interactive sessions. The adminserv option, parsed by shutdownAdmin, supplies the boolean passed
 * to either stop call and defaults to true.
 */
package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.servermodel.ServerInstanceManager;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;
import com.meltatra.ias.tools.cli.framework.Option;

public class StopDomainCommand extends BaseLifeCycleCommand  {

    /**
     * Name of the option that shutdownAdmin reads.
     */
    private static final String ADMIN_SERV = "adminserv";

    public StopDomainCommand () {
    }

    public StopDomainCommand (String name) {
        setName (name);
    }

    /**
     *	The validateOptions method validates the current
     *   option context during CLI.
     *   @return an indication of whether the validation succeeded or failed.
     */
    public boolean validateOptions ()
            throws CommandValidationException {
        // Base validation runs first, and a false result is passed back unchanged so that
        // runCommand stops.
        boolean isValid = super.validateOptions ();

        if (!isValid) {
            return isValid;
        }
        // if --local=true
        if (isLocal()) {
            return true;
        }
        // Fields required for finding the appropriate admin instance
        if ((findOption ("host") == null) ||
                (findOption ("port") == null) ||
                (findOption ("user") == null)) {
            // Only the first missing option is named, checked in the order host, port, user.
            String missingItem = null;
            findOption ("host");
            if (findOption ("host") == null) {
                missingItem="host";
            } else if (findOption ("port") == null) {
                missingItem="port";
            } else {
                missingItem="user";
            }
            throw new CommandValidationException (getLocalizedString
                ("RequiredOptionsNotProvided",
                new Object[]
                { missingItem }));
        }
        // Field validation
        // password
        if (!isPasswordProvided()) {
            // Interactive sessions are prompted for a missing password; non-interactive ones fail
            // and name "password".
            if (isInteractive()) {
                initPasswordOption ();
            } else {
                throw new CommandValidationException (getLocalizedString
                    ("RequiredOptionsNotProvided",
                    new Object[]
                    { "password" }));
            }
        }
        return isValid;
    }

    /**
     *	This is the main class method, which provides the control
     *	logic for all CLI commands.
     */
    public void runCommand() throws CommandException,
                                    CommandValidationException {
        if (!validateOptions ()) {
            return;
        }
        // shutdownAdmin is called before either branch and outside both try blocks. An invalid
        // adminserv value therefore reaches the caller as a CommandValidationException and is not
        // rewrapped.
        boolean isAdminDown = shutdownAdmin();
        String domainName = "";
        // if --local=true
        if (isLocal()) {
            try {
                domainName = getDomain();
                if (stopDomain (domainName, isAdminDown)) {
                    printMessage (getLocalizedString ("DomainStopped",
                                                      new Object[] {
                                                          domainName }));
                } else {
                    // A false result is thrown inside the try block, so it is caught below. There
                    // CannotStopDomain is printed, and the exception is rethrown as a new
                    // CommandException with the same message.
                    throw new CommandException (getLocalizedString
                            ("CouldNotStopDomainInstances",
                             new Object[]
                            { domainName }));
                }
                // This debug line is printed only on local success; the remote branch has no
                // equivalent.
                Debug.println (getClass().getName() + " : Command executed" );
            }
            catch (Exception e) {
                Debug.printStackTrace (e);
                printMessage (getLocalizedString ("CannotStopDomain"));
                throw new CommandException (e.getLocalizedMessage ());
            }
        }
        // if --local=false
        else {
            // Code for stopping the domain remotely
            ServerInstanceManager manager = getServerInstanceManager ();
            try {
                manager.stopDomain(isAdminDown);
                printMessage (getLocalizedString ("DomainStoppedRemotely"));
            }
            catch (Exception e) {
                Debug.printStackTrace (e);
                printMessage
                    (getLocalizedString ("CannotStopDomainRemotely"));
                throw new CommandException (e.getLocalizedMessage ());
            }
        }
    }

    private boolean shutdownAdmin() throws CommandValidationException {
        // Defaults to true when the option is absent. "true" and "false" are accepted in any
        // letter case, and any other value raises a validation error naming the lowercased option.
        boolean isAdminDown = true;
        Option option = findOption (ADMIN_SERV);
        if (option != null) {
            String adminDown = option.getValue();
            if (adminDown.equalsIgnoreCase("true")) {
                isAdminDown = true;
            } else if (adminDown.equalsIgnoreCase("false")) {
                isAdminDown = false;
            } else {
                String invalidValue = getLocalizedString ("InvalidOptionValue")
                                          + ": " + option.getName().toLowerCase();
                throw new CommandValidationException (invalidValue);
            }
        }
        return isAdminDown;
    }
}
