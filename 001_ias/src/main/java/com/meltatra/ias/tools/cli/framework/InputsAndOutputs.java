package com.meltatra.ias.tools.cli.framework;

import java.io.OutputStream;

public class InputsAndOutputs {

	// static references to reduce instantiation of
	// unnecessary classes
	private static IUserInput sUserInput		= null;
	/**
	 * These fields are static, so every instance shares one input and one output, and a setter on
	 * any instance affects all of them.
	 */
	private static IUserOutput sUserOutputImpl	= null;

	static {							
		// The defaults are non-interactive input and standard output without autoflush.
		sUserInput		= new NoUserInput(System.in);	
		sUserOutputImpl		= new UserOutputImpl (System.out, false);
	}

	/**
	 * @return the UserOutput
	 */
	public IUserOutput getUserOutput() {
		return sUserOutputImpl; 
	}

	/**
	 * @param os the OutputStream to set
	 */
	public void setUserOutput(OutputStream os) {
		sUserOutputImpl = new UserOutputImpl(os, false);
	}

	/**
	 * @return the UserInput
	 */
	public IUserInput getUserInput() {
		return sUserInput;
	}

	/**
	 * @param userInput the UserInput to set
	 */
	public void setUserInput(IUserInput userInput) {
		sUserInput = userInput;
	}
}
