package com.meltatra.ias.tools.cli;

/**
 * The base of the commands that set and unset the global options of asadmin.
 */
public class BaseEnvironmentCommand extends IasCommand {
}
