package com.meltatra.ias.tools.cli.framework;

/**
 * Interface that represents a connection for sending error output.
 * 
 * 
 */
public interface IErrorOutput extends IOutput {
}
