package com.meltatra.ias.tools.cli;

import com.meltatra.ias.tools.cli.framework.Command;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;
import com.meltatra.ias.tools.cli.framework.ErrorOutput;
import com.meltatra.ias.tools.cli.framework.GlobalsManager;
import com.meltatra.ias.tools.cli.framework.IUserOutput;
import com.meltatra.ias.tools.cli.framework.Option;

/**
 * The base of the asadmin commands: localized strings, output to the user and the options that
 * every command reads the same way.
 */
public class IasCommand extends Command {

    /**
     * Characters that a shell would read as its own.
     */
    private static final String SHELL_CHARS = "\"'`$\\;&|<>()*?[]{}~!# \t\n";

    /**
     * Commands run their own work; a bare IasCommand, such as the man page reader, runs nothing.
     */
    public void runCommand() throws CommandException, CommandValidationException {
    }

    public String getLocalizedString(String key) {
        return GlobalsManager.getLocalizedString(key);
    }

    public String getLocalizedString(String key, Object[] args) {
        return GlobalsManager.getLocalizedString(key, args);
    }

    public IUserOutput getUserOutput() {
        return GlobalsManager.getInputsAndOutputs().getUserOutput();
    }

    public void printMessage(String msg) {
        getUserOutput().println(msg);
    }

    public void printError(String msg) {
        ErrorOutput.println(msg);
    }

    /**
     * @return true when the interactive option is not false and the user input is a terminal
     */
    public boolean isInteractive() {
        Option interactive = findOption("interactive");
        if (interactive != null && "false".equalsIgnoreCase(interactive.getValue())) {
            return false;
        }
        return GlobalsManager.getInputsAndOutputs().getUserInput().isInteractive();
    }

    /**
     * Refuses a name that holds a character a shell would read as its own.
     */
    public static void exceptionIfShellChar(String name) throws CommandValidationException {
        for (int i = 0; i < name.length(); i++) {
            if (SHELL_CHARS.indexOf(name.charAt(i)) >= 0) {
                throw new CommandValidationException(GlobalsManager.getLocalizedString(
                    "InvalidCharacter", new Object[] {name, String.valueOf(name.charAt(i))}));
            }
        }
    }
}
