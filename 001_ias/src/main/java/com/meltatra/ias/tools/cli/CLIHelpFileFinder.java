package com.meltatra.ias.tools.cli;

/**
 * Finds the man page of a command: a DocBook refentry resource named after the command.
 */
public class CLIHelpFileFinder {

    private static final String HELP_FOLDER = "com/meltatra/ias/tools/cli/help/";

    /**
     * @return the resource name of the command's man page, or null when it has none
     */
    public static String getCommandHelpFile(String commandName) {
        String file = HELP_FOLDER + commandName + ".1.xml";
        return ClassLoader.getSystemClassLoader().getResource(file) == null ? null : file;
    }
}
