/*
 * Stops every domain that getAllDomains reports and keeps going when a single domain fails. Each
 * domain is stopped with stopDomain(name, true), and its outcome is printed as its own message.
 * One CommandException is raised at the end if any domain could not be stopped or threw. Unlike
 * the start-all command, no license check runs first.
 */
package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;

public class StopAppServCommand extends BaseLifeCycleCommand  {

  public StopAppServCommand () {
  }

  public StopAppServCommand (String name) {
    setName (name);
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
    String[] domainNames = getAllDomains ();
    boolean isAllOK = true;
    // An empty domain list is an error rather than a silent no-op.
    if (domainNames.length == 0) {
      throw new CommandException (getLocalizedString ("NoDomainToStop"));
    }
    for (int i = 0 ; i < domainNames.length ; i++) {
      try {
        // The second argument is fixed at true, the same value StopDomainCommand uses when its
        // adminserv option is absent.
        if (stopDomain (domainNames[i], true)) {
          printMessage (getLocalizedString ("DomainStopped", 
                                            new Object[] { domainNames[i]}));
        }
        else {
          isAllOK = false;
          printMessage (getLocalizedString 
                                      ("CouldNotStopDomainInstances",
                                       new Object[] { domainNames[i]}));
        }
      }
      catch (Exception e) {
        // A thrown exception marks the run as failed and prints both the domain-specific message
        // and the exception text, then the loop moves on to the next domain.
        isAllOK = false;
        Debug.println(e);
        printMessage (getLocalizedString ("CannotStopDomainName",
                                          new Object[] {domainNames[i]}));
        printError (e.getLocalizedMessage ());
      }
    }
    // The summary failure is raised only after every domain has been tried.
    if (!isAllOK) {
      throw new CommandException 
                (getLocalizedString ("CannotStopOneOrMoreDomains"));
    }
    Debug.println (getClass().getName() + " : Command executed" );
  }
}
