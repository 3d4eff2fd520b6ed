package com.meltatra.ias.tools.cli.framework;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Every command that the command descriptor defines, by name.
 */
public class ValidCommandsList {

    private final Map commands = new LinkedHashMap();

    void addValidCommand(ValidCommand command) {
        commands.put(command.getName(), command);
    }

    /**
     * @return the command of that name, or null when there is none
     */
    public ValidCommand getValidCommand(String name) {
        return (ValidCommand) commands.get(name);
    }
}
