package com.meltatra.ias.tools.cli.framework;

import java.io.InputStream;

/**
 * Class to reflect no mechanism for retrieving input from
 * the user.  
 * 
 */
public class NoUserInput implements IUserInput {

	private InputStream mInputStr;
	
	public NoUserInput(InputStream input) {
		// The stream is kept but never read.
		mInputStr = input;
	}	
	
	/**
	 * @return boolean always false
	 */
	public boolean isInteractive() {
		return false;
	}

	/**
	 * Always fails, since there is no input in non-interactive mode.
	 */
	public String getLine() {
		// Callers should check isInteractive before calling this, since it always throws.
		throw new RuntimeException(GlobalsManager.getLocalizedString("InNonInteractiveMode")); 
	}
}
