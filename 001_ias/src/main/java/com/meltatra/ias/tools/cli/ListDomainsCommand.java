/*
 * Lists registered domains by name and path. validateOptions lets a local run through after the
 * base checks, while a remote run needs host, port and user options plus a password, which it
 * prompts for when interactive. runCommand fetches the domain entries and hands them to
 * printDomainEntries, printing a notice when none come back.
 */
package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.common.domains.registry.DomainEntry;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;

/**
 * List available domains.
 */
public class ListDomainsCommand extends BaseLifeCycleCommand {
    /**
     * Construct command
     */
    public ListDomainsCommand() {
        super();
    }

    /**
     * Construct command
     *
     * @param  name  Command name
     */
    public ListDomainsCommand(String name) {
        super();
        setName(name);
    }

    /**
     * @see Command#validateOptions
     *
     * @exception  CommandValidationException
     */
    public boolean validateOptions() throws CommandValidationException {
        boolean isOK = super.validateOptions();

        if (!isOK)
            return isOK;

        // If local is turned on, nothing else is needed
        if (isLocal()) {
            return true;
        }

        // The options are tested in the order host, port, user, and the error names the first
        // missing one: with host set and both port and user absent, optionName is port.
        if ((findOption("host") == null) || (findOption("port") == null)
                || (findOption("user") == null)) {
            findOption("host");
            String optionName =
                (findOption("host") == null) ? "host"
                    : ((findOption("port") == null) ? "port" : "user");
            throw new CommandValidationException(
                getLocalizedString("RequiredOptionsNotProvided",
                    new Object[] { optionName }));
        } else {
            // With all three present, a missing password is prompted for in interactive mode and
            // is a validation error otherwise.
            if (!isPasswordProvided()) {
                if (isInteractive()) {
                    // Ask for password
                    initPasswordOption();
                } else {
                    throw new CommandValidationException(
                        getLocalizedString("RequiredOptionsNotProvided",
                            new Object[] { "password" }));
                }
            }
        }
        return isOK;
    }

    /**
     * @see Command#runCommand
     *
     * @exception  CommandException
     * @exception  CommandValidationException
     */
    public void runCommand() throws CommandException, CommandValidationException {
        if (!validateOptions())
            return;

        DomainEntry[] domains = null;

        try {
            // Throwable is caught, not just Exception, so errors raised while fetching entries are
            // also logged and turned into a CommandException; the failure notice goes through
            // printMessage here rather than printError.
            domains = getDomainEntries();
        } catch (Throwable t) {
            Debug.printStackTrace(t);
            Debug.println("Listing domains, Exception caught ");
            printMessage(getLocalizedString("CannotListDomains"));
            throw new CommandException(t.getLocalizedMessage());
        }

        // A null array and an empty array both produce the NoDomains message.
        if ((domains != null) && (domains.length > 0)) {
            printDomainEntries(domains);
        } else {
            printMessage(getLocalizedString("NoDomains"));
        }

        Debug.println(getClass().getName() + " : " + "Command executed");
    }

    /**
     * print the domain entries obtained from the local, which are then
     * displayed on the screen.
     * @param domains DomainEntry[]
     */
    public void printDomainEntries(DomainEntry[] domains) {
        DomainEntry entry = null;
        if (domains == null)
            return;
        int size = domains.length;
        for (int i = 0; i < size; i++) {
            entry = domains[i];
            // Each entry prints as its name, four spaces, then its path in square brackets.
            printMessage(entry.getName() + "    [" + entry.getPath() + "]");
        }
    }

}
