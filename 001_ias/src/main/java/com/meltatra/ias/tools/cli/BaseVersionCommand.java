package com.meltatra.ias.tools.cli;

/**
 * The base of the command that shows the version, of the client or of the admin server.
 */
public class BaseVersionCommand extends IasCommand {
}
