package com.meltatra.ias.tools.cli.framework;

/**
 * An option given to a command: its long name and its value (null when it has none).
 */
public class Option {

    private String name;
    private String value;

    public Option(String name) {
        this(name, null);
    }

    public Option(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String toString() {
        return name + "=" + value;
    }
}
