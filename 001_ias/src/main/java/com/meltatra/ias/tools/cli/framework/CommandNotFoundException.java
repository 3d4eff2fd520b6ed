package com.meltatra.ias.tools.cli.framework;

/**
 * Checked exception thrown when a particular command was not found and
 * cannot be recovered. 
 */
public class CommandNotFoundException extends java.lang.Exception {

	/**
	 * Constructor.
	 */
	public CommandNotFoundException() {
	}

	/**
	 * Constructor.
	 */
	public CommandNotFoundException(String msg) {
		// The parser builds the message as the offending argument, " : ", and a localized reason.
		super(msg);
	}

}
