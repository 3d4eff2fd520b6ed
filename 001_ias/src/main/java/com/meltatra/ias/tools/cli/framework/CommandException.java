package com.meltatra.ias.tools.cli.framework;

/**
 * Checked exception thrown when a command cannot be parsed or fails while it runs.
 */
public class CommandException extends java.lang.Exception {

    public CommandException() {
    }

    public CommandException(String msg) {
        super(msg);
    }
}
