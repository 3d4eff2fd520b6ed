package com.meltatra.ias.tools.cli.framework;

/**
 * Checked exception thrown as the result of a command line invalidation.
 */
public class CommandValidationException extends java.lang.Exception {

	/**
	 * Constructor.
	 */
	public CommandValidationException() {
	}

	/**
	 * Constructor.
	 */
	public CommandValidationException(String msg) {
		// Checked, so every parser method declaring it forces callers to handle it.
		super(msg);
	}

}
