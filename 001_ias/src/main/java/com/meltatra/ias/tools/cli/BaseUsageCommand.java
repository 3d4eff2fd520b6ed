package com.meltatra.ias.tools.cli;

/**
 * The base of the commands that show how asadmin and its commands are used.
 */
public class BaseUsageCommand extends IasCommand {
}
