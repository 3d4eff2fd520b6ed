package com.meltatra.ias.tools.cli.framework;

import java.util.Vector;

/**
 * Implemented by commands built from parsed options and operands. setOptions is meant for the
 * parser only.
 */
public interface ICommand {

	/**
	 * Get options associated with this command.
	 */
	public abstract Vector getOptions();


	/**
	 * Set options associated with this command. Users must not set options
	 * directly, only the lexer is allowed to do this set operation.
	 */
	public abstract void setOptions(Vector options);

	/**
	 * @return the operands
	 */
	public abstract Vector getOperands();

	/**
	 * @param operands the operands to set
	 */
	public abstract void setOperands(Vector operands);

	/**
	 * @return the name
	 */
	public abstract String getName();

	/**
	 * @param name the name to set
	 */
	public abstract void setName(String name);

}
