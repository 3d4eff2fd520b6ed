package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.license.IASLicense;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;

/**
 * Starts the single domain named by getDomain, after the same license check the start-all command
 * makes.
 */
public class StartDomainCommand extends BaseLifeCycleCommand {

  public StartDomainCommand () {
  }

  public StartDomainCommand (String name) {
    setName (name);
  }

  /**
    *	The validateOptions method validates the current 
    *   option context during CLI.
    *   @return an indication of whether the validation succeeded or failed.
    */
  public boolean validateOptions ()
      throws CommandValidationException {
    return super.validateOptions();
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
    String domainName = "";    
    try {
      // The license check comes before getDomain, so a failed check aborts before any domain is
      // resolved.
      unsetLicenseLogger();
      IASLicense.checkCurrent(false);
      domainName = getDomain();
      if (startDomain (domainName)) {
        printMessage (getLocalizedString ("DomainStarted", 
                                          new Object[] {domainName}));
      }
      else {
        // Caught just below and rethrown with only its message, so the user sees CannotStartDomain
        // followed by this domain-specific text.
        throw new CommandException (getLocalizedString 
                                    ("CouldNotStartDomainInstances",
                                    new Object[] { domainName }));
      }
    }
    catch (Exception e) {
      Debug.printStackTrace (e);
      printMessage (getLocalizedString ("CannotStartDomain"));
      throw new CommandException (e.getLocalizedMessage ());
    }
    Debug.println (getClass().getName() + " : Command executed" );
  }
}
