package com.sun.forte4j.j2ee.ejbmodule.properties;

/**
 * An environment entry of a bean in a module: its value by the bean's descriptor, and the value
 * that the module gives it in place of that, if it overrides it.
 */
public class EnvEntryOverride {

    private String name;
    private String type;
    private String value;
    private String description;
    private boolean overridden;
    private String overrideValue;

    EnvEntryOverride(String name, String type, String value, String description, String overrideValue) {
        this.name = name;
        this.type = type;
        this.value = value;
        this.description = description;
        this.overridden = overrideValue != null;
        this.overrideValue = overrideValue == null ? "" : overrideValue; // NOI18N
    }

    public String UIgetEnvEntryName() { return name; }
    public void UIsetEnvEntryName(String name) { this.name = name; }
    /** @return the entry's Java type, e.g. java.lang.Integer */
    public String UIgetEnvEntryType() { return type; }
    public void UIsetEnvEntryType(String type) { this.type = type; }
    public String UIgetEnvEntryValue() { return value; }
    public void UIsetEnvEntryValue(String value) { this.value = value; }
    public String UIgetDescription() { return description; }
    public void UIsetDescription(String description) { this.description = description; }
    public Boolean UIisEnvEntryOverridden() { return Boolean.valueOf(overridden); }
    public void UIsetEnvEntryOverridden(Boolean overridden) { this.overridden = overridden.booleanValue(); }
    /** @return the module's value, empty if it has none */
    public String UIgetEnvOverrideValue() { return overrideValue; }
    public void UIsetEnvOverrideValue(String overrideValue) { this.overrideValue = overrideValue; }
}
