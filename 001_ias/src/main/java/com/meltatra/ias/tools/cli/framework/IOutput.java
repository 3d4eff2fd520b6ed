package com.meltatra.ias.tools.cli.framework;

/**
 * The interface represents an connection for sending output to or from any
 * utility.
 * 
 */
public interface IOutput {

	/**
	 * Prints a line and a newline.
	 * 
	 * @param msg
	 *            to print
	 */
	public void println(String msg);

	/**
	 * The implementations shown call toString on the object, so null is not accepted.
	 */
	public void println(Object obj);

	/**
	 * Prints a line.
	 * 
	 * @param msg
	 *            to print
	 */
	public void print(String msg);
	public void print(Object obj);

	/**
	 * Closes this output
	 * 
	 */
	public void close();

	/**
	 * Flushes this output
	 * 
	 */
	public void flush();
}
