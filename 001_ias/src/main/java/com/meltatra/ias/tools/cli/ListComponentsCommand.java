/*
 * Lists components deployed on one server instance, grouped by kind: applications, web modules,
 * EJB modules and connector modules. validateOptions accepts an optional type option that must be
 * all, application, web, ejb or connector, compared without regard to case. runCommand calls
 * validateOptions first, resolves the instance named by the first operand, and then calls one
 * private list method per kind, or all four when type is absent or all. Each list method walks the
 * instance's iterator and prints one line per component, or a localized notice when that kind has
 * none.
 */
package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.servermodel.ServerInstanceManager;
import com.meltatra.ias.admin.servermodel.beans.DeployedApplicationComponentBean;
import com.meltatra.ias.admin.servermodel.beans.DeployedConnectorComponentBean;
import com.meltatra.ias.admin.servermodel.beans.DeployedModuleComponentBean;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;

import java.util.Iterator;

/**
 * List deployed components on server.
 */
public class ListComponentsCommand extends BaseDeploymentCommand {
    public ListComponentsCommand() {
    }

    /**
     * @see Command#validateOptions
     */
    public boolean validateOptions() throws CommandValidationException {
        // The base checks run first; if they report false, this returns false without looking at
        // type, and runCommand then stops without output.
        if (!super.validateOptions())
            return false;

        String componentType = null;
        // findOption is called twice, once to test and once to read; a missing type leaves
        // componentType null, which is allowed and later means every kind.
        if (findOption("type") != null)
            componentType = findOption("type").getValue();
        // Any value outside the five names fails: type=war throws InvalidType with war as its
        // argument, while case may differ freely, so WEB passes.
        if ((componentType != null)
            && (!componentType.equalsIgnoreCase("all"))
            && (!componentType.equalsIgnoreCase("application"))
            && (!componentType.equalsIgnoreCase("web"))
            && (!componentType.equalsIgnoreCase("ejb"))
            && (!componentType.equalsIgnoreCase("connector"))) {
            throw new CommandValidationException(
                        getLocalizedString(
                            "InvalidType",
                            new Object[] { componentType }));
        }

        return true;
    }

    /**
     * @see Command#runCommand
     */
    public void runCommand() throws CommandException, CommandValidationException {
        // A false result ends the command quietly; an invalid type never arrives here as false,
        // because validateOptions throws instead.
        if (!validateOptions())
            return;

        try {
            ServerInstanceManager manager = getServerInstanceManager();
            // The instance name is the first operand; a failed lookup lands in the catch below.
            AppServerInstance inst = manager.getServerInstance(getInstanceOperand(0));
            String componentType = null;
            if (findOption("type") != null)
                componentType = findOption("type").getValue();
            // With no type, or all, the four kinds print in a fixed order of applications, web,
            // EJB and connector, each with its own empty notice.
            if ((componentType == null) || componentType.equalsIgnoreCase("all")) {
                listApps(inst);
                listWebModules(inst);
                listEJBModules(inst);
                listConnectorModules(inst);
            } else if (componentType.equalsIgnoreCase("application")) {
                listApps(inst);
            } else if (componentType.equalsIgnoreCase("web")) {
                listWebModules(inst);
            } else if (componentType.equalsIgnoreCase("ejb")) {
                listEJBModules(inst);
            } else if (componentType.equalsIgnoreCase("connector")) {
                listConnectorModules(inst);
            }
        } catch (Exception e) {
            // Any exception from lookup or listing is logged, reported with the
            // CannotListComponents message, and rethrown as a CommandException that carries only
            // the original localized message, so the stack trace exists only in the debug log.
            Debug.printStackTrace(e);
            printError(getLocalizedString(
                "CannotListComponents"));
            throw new CommandException(e.getLocalizedMessage());
        }
        Debug.println(getClass().getName() + " : " + "Command executed");
    }

    private void listApps(com.meltatra.ias.admin.servermodel.AppServerInstance inst)
                 throws AFException {
        Iterator iter = inst.getDeployedApplications();
        // The first hasNext decides between listing and the empty notice; the loop then prints
        // each element's toString followed by a localized kind tag in angle brackets.
        if (iter.hasNext()) {
            while (iter.hasNext()) {
                DeployedApplicationComponentBean ex =
                    (DeployedApplicationComponentBean) iter.next();
                printMessage(ex + " <" + getLocalizedString("Application") + ">");
            }
        } else {
            printMessage(getLocalizedString("NoDeployedApplications"));
        }
    }

    /**
     * Same shape as listApps, but web modules are cast to DeployedModuleComponentBean and tagged
     * with the Web string.
     */
    private void listWebModules(com.meltatra.ias.admin.servermodel.AppServerInstance inst)
                 throws AFException {
        Iterator iter = inst.getDeployedWebModules();
        if (iter.hasNext()) {
            while (iter.hasNext()) {
                DeployedModuleComponentBean ex =
                    (DeployedModuleComponentBean) iter.next();
                printMessage(ex + " <" + getLocalizedString("Web") + ">");
            }
        } else {
            printMessage(getLocalizedString("NoWEBModules"));
        }
    }

    /**
     * EJB modules share the DeployedModuleComponentBean type with web modules; only the iterator
     * source, the tag and the empty message differ.
     */
    private void listEJBModules(com.meltatra.ias.admin.servermodel.AppServerInstance inst)
                 throws AFException {
        Iterator iter = inst.getDeployedEJBModules();
        if (iter.hasNext()) {
            while (iter.hasNext()) {
                DeployedModuleComponentBean ex =
                    (DeployedModuleComponentBean) iter.next();
                printMessage(ex + " <" + getLocalizedString("Ejb") + ">");
            }
        } else {
            printMessage(getLocalizedString("NoEJBModules"));
        }
    }

    /**
     * Connectors use their own bean type; an element of another type in this iterator would fail
     * the cast and surface through runCommand's catch.
     */
    private void listConnectorModules(com.meltatra.ias.admin.servermodel.AppServerInstance inst)
                 throws AFException {
        Iterator iter = inst.getDeployedConnectors();
        if (iter.hasNext()) {
            while (iter.hasNext()) {
                DeployedConnectorComponentBean ex =
                    (DeployedConnectorComponentBean) iter.next();
                printMessage(ex + " <" + getLocalizedString("Connector") + ">");
            }
        } else {
            printMessage(getLocalizedString("NoConnectorModules"));
        }
    }
}
