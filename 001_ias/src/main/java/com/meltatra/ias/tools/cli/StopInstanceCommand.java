/*
 * Stops one server instance, named by the first operand, either remotely through a
 * ServerInstanceManager or locally with stopServerInstance on the domain from getDomain.
 * validateOptions accepts local mode after the base checks, while remote mode also requires host,
 * port, user and a password, which is prompted for when interactive. Every exception inside either
 * branch is logged, reported with CannotStopInstance and rethrown as a CommandException with the
 * cause's localized message.
 */
package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.servermodel.ServerInstanceManager;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;

public class StopInstanceCommand extends BaseLifeCycleCommand {

  public StopInstanceCommand () {
  }

  public StopInstanceCommand (String name) {
    setName (name);
  }

  /**
    *	The validateOptions method validates the current 
    *   option context during CLI.
    *   @return an indication of whether the validation succeeded or failed.
    */
  public boolean validateOptions ()
      throws CommandValidationException {
    // Base validation runs first, and a false result is passed back unchanged so that runCommand
    // stops.
    boolean isValid = super.validateOptions();
    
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
      // Only the first missing option is named, checked in the order host, port, user. For
      // example, with port and user given but host absent, the message names host.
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
      // A missing password is filled in by prompting only in interactive sessions; otherwise
      // validation fails and names "password".
      if (isInteractive()) {
        initPasswordOption ();
      }
      else {
        throw new CommandValidationException (getLocalizedString 
                                              ("RequiredOptionsNotProvided",
                                               new Object[] { "password" }));
      }
    }
    return isValid;
  }

  /**
    *	This is the main class method, which provides the control 
    *	logic for all CLI commands.  
    */
  public void runCommand()
      throws CommandException, CommandValidationException {
    // Validation is run again here. A false result returns quietly, and a thrown validation error
    // propagates as is.
    if (!validateOptions ()) {
      return;
    }
    // if --local=false
    if (!isLocal()) {  
      // Code for stopping instance remotely
      try {
        ServerInstanceManager manager = getServerInstanceManager ();
        String instanceName = getInstanceOperand (0);
        AppServerInstance instance = manager.getServerInstance(instanceName);
        // Determine if the server instance is running
        if (!instance.isRunning ()) {
          printMessage (getLocalizedString ("InstanceNotRunning"
                                            , new Object[] 
                                            { instanceName }));
          return;
        }
        instance.stop ();
        printMessage (getLocalizedString ("InstanceStopped", 
                                          new Object[] { instanceName }));
      }
      catch (Exception e) {
        Debug.printStackTrace (e);
        printMessage (getLocalizedString ("CannotStopInstance"));
        throw new CommandException (e.getLocalizedMessage ());
      }
    }
    // if --local=true
    else {  
      try {    
        // Code for stopping instance locally on the host
        stopServerInstance (getDomain (), 
                            getInstanceOperand (0));
        // The instance name is read from the operands again rather than kept in a local variable.
        printMessage (getLocalizedString ("InstanceStopped", 
                                          new Object[] { getInstanceOperand (0)
                                                       }));
      }
      catch (Exception e) {
        Debug.printStackTrace (e);
        Debug.println ("Locally stopping instance, Exception caught");
        printMessage (getLocalizedString ("CannotStopInstance"));
        throw new CommandException (e.getLocalizedMessage ());
      }
    }
    Debug.println (getClass().getName() + " : Command executed" );
  }
}
