package com.meltatra.ias.tools.cli.framework;

/**
 * Interface that represents a connection for sending user-level output.
 * 
 * 
 */
public interface IUserOutput extends IOutput {
}
