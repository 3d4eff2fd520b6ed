/*
 * Removes a deployed application or module, named by the first operand, from the instance selected
 * by the instance option. The type option chooses the call: no type is treated as "all", which,
 * like "application", goes to undeployApplication. "web", "ejb" and "connector" each call
 * undeployModule with their own numeric type code. A false result from the undeploy call prints a
 * "could not unload" line after the undeployed message rather than failing. Any exception prints
 * CannotUndeployComponent and is rethrown as a CommandException.
 */
package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.servermodel.ServerInstanceManager;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;
import com.meltatra.ias.tools.cli.framework.Operand;

public class UndeployCommand extends BaseDeploymentCommand {
    
  public UndeployCommand () {
  }

  /**
    *	The validateOptions method validates the current 
    *   option context during CLI.
    *   @return an indication of whether the validation succeeded or failed.
    */
  public boolean validateOptions ()
      throws CommandValidationException {
    return super.validateOptions ();
  }

  /**
    *	This is the main class method, which provides the control 
    *	logic for all CLI commands.  
    */
  public void runCommand()
      throws CommandException, CommandValidationException {
    if (!validateOptions ()) {
      return;
    }
    try {
      ServerInstanceManager manager = getServerInstanceManager ();
      AppServerInstance instance = manager.getServerInstance 
                                           (getInstanceOption ());
      // The module name is the first operand, read through an Operand cast.
      String module = ((Operand)getOperands ().get (0)).getName ();
      String type = null;
      if (findOption ("type") != null) { 
        type = findOption ("type").getValue ();
      }
      // The type is checked against five allowed names in any letter case, so "WEB" is accepted
      // and "war" is rejected with a message naming both the module and the type. The error is
      // thrown inside the try block, so it reaches the caller as a CommandException.
      if (type != null) {
        if (!(type.equalsIgnoreCase ("all") ||
              type.equalsIgnoreCase ("application") ||
              type.equalsIgnoreCase ("web") ||
              type.equalsIgnoreCase ("ejb") ||
              type.equalsIgnoreCase ("connector"))
             ) {
          throw new CommandValidationException 
              (getLocalizedString ("InvalidComponentType", new Object[]
                                    { module, type 
                                    }));
            }
      }
      // Holds the boolean returned by the undeploy call. The undeployed message is printed
      // whatever it is, and false adds the matching "could not unload" line.
      boolean isActive = true;
      if (type == null) {
        // The default is applied only after the check above, so a missing type is never rejected.
        type = "all";
      }
      // "all" does not walk through the module types. It takes the same single undeployApplication
      // call as "application".
      if ((type.equalsIgnoreCase ("application")) ||
          (type.equalsIgnoreCase ("all"))) {
        isActive = instance.undeployApplication (module);
        printMessage (getLocalizedString ("UndeployedApp") + " " +
                      module);
        if (!isActive) {
          printMessage (getLocalizedString ("CouldNotUnloadApp")); 
        }
      }
      else if (type.equalsIgnoreCase ("web")) {
        // 1002: web module type
        isActive = instance.undeployModule (module, 1002);
        printMessage (getLocalizedString ("UndeployedWARModule") + " " +
                      module);
        if (!isActive) {
          printMessage (getLocalizedString ("CouldNotUnloadWARModule")); 
        }
      }
      else if (type.equalsIgnoreCase ("ejb")) {
        // 1003: EJB module type
        isActive = instance.undeployModule (module, 1003);
        printMessage (getLocalizedString ("UndeployedEJBModule") + " " +
                      module);
        if (!isActive) {
          printMessage (getLocalizedString ("CouldNotUnloadEJBModule")); 
        }
      }
      else if (type.equalsIgnoreCase ("connector")) {
        // 1004: connector module type
        isActive = instance.undeployModule (module, 1004);
        // Unlike the other branches, the connector message takes the module as a format argument
        // instead of having it appended after a space.
        printMessage (getLocalizedString ("UndeployedConnector",
                                          new Object [] { module }
                        ));
        if (!isActive) {
          printMessage (getLocalizedString ("CouldNotUnloadConnector")); 
        }
      }
    }
    catch (Exception e) {
      Debug.printStackTrace (e);
      printError (getLocalizedString ("CannotUndeployComponent"));
      throw new CommandException (e.getLocalizedMessage ());
    }
    Debug.println (getClass().getName() + " : Command executed" );
  }
}
