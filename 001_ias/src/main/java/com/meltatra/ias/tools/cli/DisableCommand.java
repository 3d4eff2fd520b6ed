/*
 * Disables a deployed component named by the first operand on the instance chosen by the instance
 * option. The type option selects which kind of deployed component to look up. A missing type or
 * "all" is treated as an application, and an unrecognized type is rejected before any lookup.
 * Every failure is logged, reported with a localized error and rethrown as a CommandException.
 */
package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;
import com.meltatra.ias.tools.cli.framework.Operand;
import com.meltatra.ias.tools.cli.framework.Option;

public class DisableCommand extends BaseDeploymentCommand {

    public boolean validateOptions() throws CommandValidationException {
        return super.validateOptions();
    }

    public void runCommand() 
        throws CommandException, CommandValidationException {

        if(!validateOptions()) {
            return;
        }

        try {
            AppServerInstance serverInstance = 
                getServerInstanceManager().getServerInstance(
                getInstanceOption());

            Operand componentNameOperand = (Operand)getOperands().get(0);
            String name = componentNameOperand.getName();
            Option type = findOption("type");
            String typeStr = null;

            // typeStr stays null when the type option is absent, which the dispatch below treats
            // as an application.
            if( type != null ) {
                typeStr = findOption("type").getValue();
            }

            // Type names are compared case-insensitively; the exception thrown here is caught
            // below and rethrown as a CommandException.
            if ( typeStr != null && !typeStr.equalsIgnoreCase("all") 
                && !typeStr.equalsIgnoreCase("application")
                && !typeStr.equalsIgnoreCase("web")
                && !typeStr.equalsIgnoreCase("ejb")
                && !typeStr.equalsIgnoreCase("connector") ) {
                throw new CommandValidationException(getLocalizedString(
                    "InvalidComponentType",new Object[]{name,typeStr}));

            }

    
            // A missing type or "all" does not search the other component kinds; the name is
            // looked up only among deployed applications.
            if ( typeStr == null || typeStr.equalsIgnoreCase("application") 
                || typeStr.equalsIgnoreCase("all") ) {

                serverInstance.getDeployedApplication(name).disable();

                printMessage(
                    getLocalizedString("DisabledApp")+" "+name);

            } else if ( typeStr.equalsIgnoreCase("web") ) {

                serverInstance.getDeployedWebModule(name).disable();
                
                printMessage(
                    getLocalizedString("DisabledWARModule")+" "+name);

            } else if ( typeStr.equalsIgnoreCase("ejb") ) {

                serverInstance.getDeployedEJBModule(name).disable();

                printMessage(getLocalizedString("DisabledEJBModule")+" "+name);
            } else if ( typeStr.equalsIgnoreCase("connector") ) {

                serverInstance.getDeployedConnector(name).disable();

                printMessage(getLocalizedString("DisabledConnector")+" "+name);
            }

        } catch (Exception e) {
            Debug.printStackTrace(e);
            printError(getLocalizedString("CannotUndeployComponent"));	
            throw new CommandException(e.getLocalizedMessage());
        }

        Debug.println(getClass().getName() + " : " + "Command executed");
    }
}
