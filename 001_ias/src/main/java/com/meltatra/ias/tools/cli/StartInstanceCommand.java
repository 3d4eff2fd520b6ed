/*
 * Starts one server instance, named by the first operand, either remotely through a
 * ServerInstanceManager or locally on this host. validateOptions chooses how strict to be: in
 * local mode the base checks are enough, while remote mode also needs host, port, user and a
 * password, which is prompted for when the session is interactive. runCommand then chooses between
 * a secure and a plain start and between debug and normal mode. Every failure inside its try
 * blocks is rethrown as a CommandException carrying the cause's localized message.
 */
package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.servermodel.ServerInstanceManager;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.license.IASLicense;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;
import com.meltatra.ias.tools.cli.framework.Option;
import com.meltatra.ias.util.OS;

public class StartInstanceCommand extends BaseLifeCycleCommand {

  public StartInstanceCommand () {
  }

  public StartInstanceCommand (String name) {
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
      // example, with host given but port and user absent, the message names port.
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
    if (!validateOptions ()) {
      return;
    }
    
    // if --local=false
    if (!isLocal())  {  
      // Code for starting instance remotely
      try {
        ServerInstanceManager manager = getServerInstanceManager ();
        String instanceName = getInstanceOperand (0);
        AppServerInstance instance = manager.getServerInstance(instanceName);
        // The debug option is parsed before the running check, so an invalid value aborts even
        // when the instance is already up. Like every error in this block, it is rethrown as a
        // CommandException.
        boolean isDebug = isStartDebug();
        // Determine if the server instance is running
        if (instance.isRunning ()) {
          printMessage (getLocalizedString ("InstanceAlreadyStarted", 
                                            new Object[] { instanceName }));
          return;
        }
        int debugPort = 0;
        String[] secPasswordTokens = instance.getSecurityPasswordTokens();
        // When the instance reports security password tokens, passwords must be entered. A
        // non-interactive session cannot prompt for them, so it fails here.
        if (secPasswordTokens != null && secPasswordTokens.length > 0) {
          if (!isInteractive()) {
            throw new CommandValidationException 
                                      (getLocalizedString ("CannotGetPassword"));
          }
          // The passwords gathered for the reported tokens are passed unchanged to whichever
          // secure start call follows.
          String[] passwords = getPasswords (secPasswordTokens, "");
          if (isDebug) {
            // The debug start returns the port the instance listens on, which is printed before
            // the started message.
            debugPort = instance.startSecureInDebugMode(passwords);
            printMessage (getLocalizedString ("ListeningAtPort", 
                                              new Object[] { 
                                                String.valueOf (debugPort) } ));
            printMessage (getLocalizedString ("InstanceStartedInDebugMode", 
                                              new Object[] {instanceName }));
           }
          else {
            instance.startSecure(passwords);
            printMessage (getLocalizedString ("InstanceStarted", 
                                              new Object[] { instanceName }));
          } 
        }
        else {
         if (isDebug) {
           debugPort = instance.startInDebugMode ();
           printMessage (getLocalizedString ("ListeningAtPort", 
                                              new Object[] {
                                                String.valueOf (debugPort) } ));
           printMessage (getLocalizedString ("InstanceStartedInDebugMode",
                                              new Object[] { instanceName }));
           }  
        else {
           instance.start ();
           printMessage (getLocalizedString ("InstanceStarted", 
                                              new Object[] { instanceName }));
          } 
       }
      }
      catch (Exception e) {
        Debug.printStackTrace (e);
        printMessage (getLocalizedString ("CannotStartInstance"));
        throw new CommandException (e.getLocalizedMessage ());
      }
    }
    // if --local=true
    else {  
      try {
        // Code for starting instance locally on the host
        unsetLicenseLogger();
        // The license check is done on the local path only; the remote branch above makes none.
        IASLicense.checkCurrent(false);
        String domainName = getDomain();
        String instanceName = getInstanceOperand (0);
        // On Unix, instances with security on are started separately
		if (OS.isUnix() && 
			checkIfSecurityIsON(domainName,instanceName)) 
		{
          startServerInstanceWithSecurityOn (domainName, instanceName);
		}
		else {
          startServerInstance (domainName, instanceName);
		} 
        printMessage (getLocalizedString ("InstanceStarted", new Object[] {
                                          getInstanceOperand (0) }));
      }
      catch (Exception e) {
        Debug.printStackTrace (e);
        Debug.println ("Locally starting instance, Exception caught ");
        printMessage (getLocalizedString ("CannotStartInstance"));
        throw new CommandException (e.getLocalizedMessage ());
      }
    }
    Debug.println (getClass().getName() + " : Command executed" );
  }
  
  // Checks if the value of the option "debug" is valid
  private boolean isStartDebug() 
                           throws CommandValidationException {
    boolean ret = false;
    // optional
    Option o = findOption ("debug");
    if (o == null) {
      return ret;
    }
    else {
      String isDebugStr = o.getValue();
      Debug.println("isDebugStr = " + isDebugStr );
      if (isDebugStr == null) {
        throw new CommandValidationException (getLocalizedString 
                                              ("InvalidOptionValue") 
                                    + ": " + o.getName().toLowerCase());
      }
      else if (isDebugStr.equalsIgnoreCase ("true") ){
        ret =  true;
      }
      else if (isDebugStr.equalsIgnoreCase ("false")){
        ret =  false;
      }
      else {
        throw new CommandValidationException (getLocalizedString 
                                              ("InvalidOptionValue") 
                                    + ": " + o.getName().toLowerCase());
      } 
    }
    return ret;
  } 
}
