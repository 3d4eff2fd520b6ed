package com.meltatra.ias.tools.cli.framework;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Every option that the command descriptor defines, by name.
 */
public class ValidOptionsList {

    private final Map options = new LinkedHashMap();

    void addValidOption(ValidOption option) {
        options.put(option.getName(), option);
    }

    /**
     * @return the option of that name, or null when no command knows it
     */
    public ValidOption getValidOption(String name) {
        return (ValidOption) options.get(name);
    }
}
