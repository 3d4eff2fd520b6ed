/*
 * Prints the status of one deployed component, named by the first operand, on the instance named
 * by the instance option. The type option picks which kind of component is looked up, and absent,
 * all or application all mean an application lookup. Type validation happens inside runCommand,
 * after the instance lookup, not in validateOptions.
 */
package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.servermodel.ServerInstanceManager;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;
import com.meltatra.ias.tools.cli.framework.Operand;

/**
 * Shows deployed component status.
 */
public class ShowComponentStatusCommand extends BaseDeploymentCommand {
    public ShowComponentStatusCommand() {
    }

    /**
     * @see Command#validateOptions
     *
     * @exception  CommandValidationException
     */
    public boolean validateOptions() throws CommandValidationException {
        return super.validateOptions();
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

        try {
            ServerInstanceManager manager = getServerInstanceManager();
            // Unlike the listing commands, the instance comes from getInstanceOption, because the
            // first operand holds the component name.
            AppServerInstance inst = manager.getServerInstance(getInstanceOption());
            // The component name is the first operand; an empty operand list makes get throw,
            // which the catch reports.
            Operand comp = (Operand) getOperands().get(0);
            String name = comp.getName();
            String componentType = null;
            if (findOption("type") != null)
                componentType = findOption("type").getValue();
            // Because this check sits inside the try, an invalid type such as war is caught below
            // and rethrown as a CommandException rather than leaving as a
            // CommandValidationException.
            if ((componentType != null) && (!componentType.equalsIgnoreCase("all"))
                && (!componentType.equalsIgnoreCase("application"))
                && (!componentType.equalsIgnoreCase("web"))
                && (!componentType.equalsIgnoreCase("ejb"))
                && (!componentType.equalsIgnoreCase("connector"))) {
                throw new CommandValidationException(
                    getLocalizedString("InvalidComponentType",
                        new Object[] { name, componentType }));
            }
            // all does not mean every kind here: it resolves only to getDeployedApplication, so
            // type=all with name foo prints the application status of foo.
            if ((componentType == null) || componentType.equalsIgnoreCase("application") || componentType.equalsIgnoreCase("all")) {
                String status = inst.getDeployedApplication(name).getStatus();
                printMessage(getLocalizedString("StatusOfApplication", new Object[] {name, status}));
            } else if (componentType.equalsIgnoreCase("web")) {
                String status = inst.getDeployedWebModule(name).getStatus();
                printMessage(getLocalizedString("StatusOfWARModule", new Object[] {name, status}));
            } else if (componentType.equalsIgnoreCase("ejb")) {
                String status = inst.getDeployedEJBModule(name).getStatus();
                printMessage(getLocalizedString("StatusOfEJBModule", new Object[] {name, status}));
            } else if (componentType.equalsIgnoreCase("connector")) {
                String status = inst.getDeployedConnector(name).getStatus();
                printMessage(getLocalizedString("StatusOfConnectorModule", new Object[] {name, status}));
            }
        } catch (Exception e) {
            // A lookup failure for the instance or the component is reported as
            // CannotShowComponentStatus, and the original message is rethrown.
            Debug.printStackTrace(e);
            printError(getLocalizedString("CannotShowComponentStatus"));
            throw new CommandException(e.getLocalizedMessage());
        }
        Debug.println(getClass().getName() + " : " + "Command executed");
    }
}
