/*
 * Starts every domain that getAllDomains reports, after a license check, and keeps going when a
 * single domain fails. When validateOptions returns false the command returns without doing
 * anything. Each domain's outcome is printed as its own message. One CommandException is raised at
 * the end if any domain could not be started or threw.
 */
package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.license.IASLicense;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;

public class StartAppServCommand extends BaseLifeCycleCommand {

  public StartAppServCommand () {
  }

  public StartAppServCommand (String name) {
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
   
    // The license check runs before any domain is touched. Any exception from it is logged and
    // rethrown as a CommandException with its message, so no domain starts without a current
    // license.
    try {
      unsetLicenseLogger();
      IASLicense.checkCurrent(false);
    }catch(Exception e) {
      Debug.println (e);
      throw new CommandException (e.getMessage ());
    }
    
    String[] domainNames = getAllDomains();
    boolean isAllOK = true;
    // An empty domain list is an error rather than a silent no-op.
    if (domainNames.length == 0) {
      throw new CommandException ("NoDomainToStart");
    }
    for (int i = 0 ; i < domainNames.length ; i++) {
      // Each domain has its own try block, so one failure does not end the loop. For example, with
      // three domains where the second throws, the first and third are still started and isAllOK
      // ends up false.
      try {
        if (startDomain (domainNames[i])) {
          printMessage (getLocalizedString ("DomainStarted", 
                                            new Object[] { domainNames[i] }));
        }
        else {
          isAllOK = false;
          printMessage (getLocalizedString ("CouldNotStartDomainInstances",
                                            new Object[] { domainNames[i] }));
        }
      }
      catch (Exception e) {
        isAllOK = false;
        Debug.println (e);
        Debug.printStackTrace (e);
        printMessage (getLocalizedString ("CannotStartDomainName",
                                          new Object[] {domainNames[i]}));
        printError (e.getLocalizedMessage ());
      }
    }
    // The summary failure is raised only after every domain has been tried and its messages
    // printed.
    if (!isAllOK) {
      throw new CommandException (getLocalizedString 
                                  ("CannotStartOneOrMoreDomains"));
    }
    Debug.println (getClass().getName() + " : Command executed" );
  }
}
