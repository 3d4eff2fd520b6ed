package com.meltatra.ias.tools.cli.framework;

import java.util.Iterator;

/**
 * This interface defines the capabilities required for implementors
 * of command environments/option groupings.
 */
public interface ICommandEnvironment {

	/**
	 * Set the referenced option. If option exists, override the old value.
	 */
	public abstract void setOption(Option option);

	/**
	 * remove an option from the list
	 */
	public abstract void removeOption(String option);

	/**
	 * Obtain specific option by name. If option does not exist, return null.
	 */
	public abstract Option findOption(String option);

	/**
	 * Look up the key. If the key is found, then return true.
	 */
	public abstract boolean exists(String key);


	/**
	 * @return Iterator used to loop through options
	 */
	public abstract Iterator iterator();


	/**
	 * @return command line as a string representation
	 */
	public abstract String toString();

	/**
	 * @return number of options in this commmand environment
	 */
	public abstract int getNumOptions();
}
