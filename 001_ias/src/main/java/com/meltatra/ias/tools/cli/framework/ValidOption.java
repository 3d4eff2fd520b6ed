package com.meltatra.ias.tools.cli.framework;

/**
 * An option a command accepts, as the command descriptor defines it.
 */
public class ValidOption {

    private final String name;
    private final String shortName;
    private final String type;
    private final String defaultValue;
    private final int valueRequired;

    /**
     * @param valueRequired 1 when a value is required, 2 when it is optional, 3 when the option
     *                      takes none
     */
    public ValidOption(String name, String shortName, String type, String defaultValue, int valueRequired) {
        this.name = name;
        this.shortName = shortName;
        this.type = type;
        this.defaultValue = defaultValue;
        this.valueRequired = valueRequired;
    }

    public String getName() {
        return name;
    }

    /**
     * @return the one-letter name, or null
     */
    public String getShortName() {
        return shortName;
    }

    public String getType() {
        return type;
    }

    /**
     * @return the default value, or null when there is none
     */
    public String getDefaultValue() {
        return defaultValue;
    }

    public int isValueRequired() {
        return valueRequired;
    }
}
