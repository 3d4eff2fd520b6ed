package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.servermodel.ServerInstanceManager;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.tools.cli.framework.CliUtil;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;
import com.meltatra.ias.tools.cli.framework.Operand;
import com.meltatra.ias.tools.cli.framework.Option;

/**
 * Updates the password and groups of the user named by the first operand, on the instance given by
 * the instance option.
 */
public class UpdateFileUserCommand extends BaseOtherCommand {

  private static final String USER_PASSWORD="userpassword";
  private static final String GROUPS="groups";

  public UpdateFileUserCommand () {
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
  public void runCommand ()
      throws CommandException, CommandValidationException {
    if (!validateOptions ()) {
      return;
    }
    try {
      ServerInstanceManager manager = getServerInstanceManager ();
      String user = ((Operand)getOperands ().get (0)).getName ();
      // The password is resolved, possibly by prompting, before the instance is looked up.
      String userPassword = getUserPassword ();
      String[] groups;
      String optionValue = getOptionValue (GROUPS);
      if (optionValue != null) {
          groups = getOptionsList (optionValue);
      } else {
          // Without a groups option, a single empty group name is sent rather than an empty array.
          groups = new String[] {""};
      }
      AppServerInstance instance = manager.getServerInstance 
                                            (getInstanceOption ());
      instance.updateUser (user, userPassword, groups);
      printMessage (getLocalizedString ("UpdatedFileUser",
                                        new Object[] { user }));
    }
    catch (Exception e) {
      Debug.printStackTrace (e);
      printError (getLocalizedString ("CannotUpdateFileUser"));
      throw new CommandException (e.getLocalizedMessage ());
    }
    Debug.println (getClass().getName() + " : Command executed" );
  }

  /**
    *	This method gets the string representing the contents of the
    *   userpassword option. It prompts the user to provide the password, if
    *	it has not been specified already.
  */
  private String getUserPassword()
                           throws CommandValidationException {
    String userPassword;
    userPassword = getOptionValue (USER_PASSWORD);

    if (userPassword == null) {
      String message = getLocalizedString ("InvalidUserPassword");
      if (isInteractive()) { 
        // Will give three chances to provide the password
        int i = 1;
        while (userPassword == null) {
          if (i > 3) {
            throw new CommandValidationException (message); 
          }
          printMessage (message);
          // When CliUtil cannot be used because a native library or class is missing, that attempt
          // reads the password through PromptStream instead.
          try { 
            CliUtil util = new CliUtil();
            printPrompt (USER_PASSWORD);  
            userPassword = util.getPassword(); 
          } catch (UnsatisfiedLinkError e) 
            { 
              String errorMessage = e.getLocalizedMessage ();
              if (errorMessage != null) {
                  Debug.println(errorMessage);
              }
              userPassword = 
                new PromptStream(System.in, System.out).readln(USER_PASSWORD);
            }
          catch (NoClassDefFoundError e) 
            { 
              String errorMessage = e.getLocalizedMessage ();
              if (errorMessage != null) {
                  Debug.println(errorMessage);
              }
              userPassword = 
                new PromptStream(System.in, System.out).readln(USER_PASSWORD);
            }
        i=i+1;
        }
        //Now add the user password to the Options
        removeOption(USER_PASSWORD);
        Option newOption = new Option(USER_PASSWORD,userPassword);
        this.addOption(newOption);  
      }
      else {
          // A missing password is fatal when not interactive.
          throw new CommandValidationException (message);
      }
    }
    return userPassword; 
  }
}
