package com.meltatra.ias.tools.cli.framework;

/**
 * A positional argument of a command. The parser keeps the argument as the name.
 */
public class Operand {

    private String name;
    private String value;

    public Operand() {
    }

    public Operand(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
