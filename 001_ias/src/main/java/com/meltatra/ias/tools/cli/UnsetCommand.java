/*
 * Clears saved option values given by environment-style names. Each operand must begin with
 * AS_ADMIN_ in any letter case, and the rest, lowercased, is the option name. That option must be
 * known to CommandFactory's options list and currently set in GlobalsManager; it is then removed
 * both from the manager and from its local environment. Any other operand prints VariableNotInEnv
 * and processing continues, so bad names never raise an exception.
 */
package com.meltatra.ias.tools.cli;

import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandFactory;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;
import com.meltatra.ias.tools.cli.framework.GlobalsManager;
import com.meltatra.ias.tools.cli.framework.Operand;

public class UnsetCommand extends BaseEnvironmentCommand  {

  /**
   * The prefix is matched case-insensitively and removed to get the option name.
   */
  private static final String sEnvPrefix = "AS_ADMIN_";
  
  public UnsetCommand () {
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
  public void runCommand ()
      throws CommandException, CommandValidationException {
    if (!validateOptions ()) {
      return;
    }
    GlobalsManager gMgr = GlobalsManager.getInstance();
    
    for (int i = 0; i < operands.size(); i++) {
    	Operand op = (Operand)operands.get(i);
    	String envVarName = op.getName();
    	
    	// For example, "as_admin_Port" matches the prefix and yields the option name "port".
    	if (envVarName.regionMatches(true, 0, sEnvPrefix, 0, sEnvPrefix.length())) {
    		String optionName = envVarName.substring(sEnvPrefix.length()).toLowerCase();
    		
    		// Both conditions must hold: an option that is valid but not currently set, or set but
    		// not valid, gets the same VariableNotInEnv error.
    		if (isValidOption(optionName) && (gMgr.getOption(optionName) != null)) {
    			// The option is removed from the global options and from the local environment, so
    			// neither keeps the value.
    			gMgr.removeOption(optionName);
    			gMgr.getLocalEnv().removeOption(optionName);
    		} else {
    	        this.printError(this.getLocalizedString("VariableNotInEnv", new Object[] {optionName}));
    		}
    	} else {
            // Names without the prefix are reported in full, unlike the branch above, which
            // reports the stripped option name.
            this.printError(this.getLocalizedString("VariableNotInEnv", new Object[] {envVarName}));
    	}
    }
  }

  private boolean isValidOption(String optionName) throws CommandValidationException {
    // An option counts as valid exactly when the options list returns a non-null entry for its
    // name.
    if (CommandFactory.getOptionsList().getValidOption(optionName) != null) {
      return true;
    }
    
    return false;
  }
}
