/*
 * Lists app-server instances with a running status. Options follow the same rule as domain
 * listing: local runs need only the base checks, while remote runs need host, port and user plus a
 * password. In local mode the instances are the entries of the domain's directory, each tested
 * with isInstanceAlreadyStarted; in remote mode they come from the server instance manager, and
 * each instance reports its own status string.
 */
package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.servermodel.ServerInstanceManager;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;

import java.io.File;
import java.util.Iterator;

/**
 * List available app-server instances.
 */
public class ListInstancesCommand extends BaseLifeCycleCommand {

    private static final String ADMIN_SERVER = "admin-server";

    /**
     * Construct command
     */
    public ListInstancesCommand() {
        super();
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

        if ((findOption("host") == null) || (findOption("port") == null) || (findOption("user") == null)) {
            findOption("host");
            // The first missing option in the order host, port, user is named in the error; with
            // only port missing, the error names port.
            String optionName = (findOption("host") == null)?"host":((findOption("port") == null)?"port":"user");
            throw new CommandValidationException(getLocalizedString("RequiredOptionsNotProvided", new Object[] {optionName}));
        } else {
                if (!isPasswordProvided()) {
                    if (isInteractive()) {
                    // Ask for password
                        initPasswordOption();
                    } else {
                        throw new CommandValidationException(getLocalizedString("RequiredOptionsNotProvided", new Object[] {"password"}));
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

        if (isLocal()) {
            // The domain name and its location come from the base command; both are written to the
            // debug log before the directory is read.
            String domain = getDomain();
            Debug.println("Domain name = " + domain);
            String domainRoot = getDomainLocation(domain);
            Debug.println("Domain location = " + domainRoot);

            // A domain root that does not exist, and one that File.list cannot read, such as a
            // plain file, both raise DomainRootNotFound.
            if (!(new File(domainRoot).exists())) {
                throw new CommandException (getLocalizedString("DomainRootNotFound", new Object[] {domainRoot}));
            }
            String[] subDirs = (new File(domainRoot)).list();
            if (subDirs == null) {
                throw new CommandException (getLocalizedString("DomainRootNotFound", new Object[] {domainRoot}));
            }
            // An empty directory prints NoInstancesCreated, and the loop below then does nothing.
            if (subDirs.length < 1) {
                printMessage(getLocalizedString("NoInstancesCreated"));
            }

            String status = null;
            // Every entry of the domain root, whatever its kind, is treated as an instance name
            // and printed as name <status>, the status being one of two localized strings.
            for (int i=0; i<subDirs.length; i++) {
                if (isInstanceAlreadyStarted(domain, subDirs[i])) {
                    status = getLocalizedString("InstanceRunningStatus");
                } else {
                    status = getLocalizedString("InstanceNotRunningStatus");
                }
                printMessage(subDirs[i] + " <" + status + ">");
            }
        } else {
            try {
                ServerInstanceManager manager = getServerInstanceManager();
                Iterator iter = manager.getAllServerInstances();
                // The notice is printed for an empty iterator; otherwise each instance prints its
                // toString and the status string it reports.
                if (!iter.hasNext()) {
                    printMessage(getLocalizedString("NoInstancesCreated"));
                }
                while (iter.hasNext()) {
                    AppServerInstance inst = (AppServerInstance) iter.next();
                    String status = inst.getStatus();
                    printMessage(inst + " <" + status + ">");
                }
            } catch (Exception e) {
                // Only the remote branch catches exceptions; local failures propagate as the
                // CommandException thrown above.
                Debug.printStackTrace(e);
                printError(getLocalizedString("CannotListInstances"));
                throw new CommandException(e.getLocalizedMessage());
            }
        }
        Debug.println(getClass().getName() + " : " + "Command executed");
    }
}
