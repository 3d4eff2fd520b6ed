package com.meltatra.ias.tools.cli.framework;

/**
 * Interface to reflect the mechanism to use to retrieve input from
 * the user.  
 * 
 */
public interface IUserInput {
	
	/**
	 * @return boolean True if the underlying connection is interactive, otherwise false.
	 */
	public abstract boolean isInteractive();

	/**
	 * @return user input string
	 */
	public abstract String getLine();
}
