package com.meltatra.ias.tools.cli.framework;

/**
 * LocalizationException: Exception class for exceptions thrown by
 * the localization framework.  These are typically runtime exceptions
 * because a missing localized string means that the caching structure
 * of the localized settings contains missing data.
 * 
 */
public class LocalizationException extends java.lang.RuntimeException {

	/**
	 * Constructor.
	 */
	public LocalizationException() {
	}

	/**
	 * Constructor.
	 */
	public LocalizationException(String msg) {
		// Unchecked, so string lookups can throw it without declaring it in method signatures.
		super(msg);
	}

}
