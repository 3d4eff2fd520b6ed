package com.meltatra.ias.tools.cli.framework;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/**
 * A command as the command descriptor defines it: its name, the class that runs it, the options
 * it accepts and its operands.
 */
public class ValidCommand {

    private final String name;
    private final String className;
    private final Vector options = new Vector();
    private final Vector shortOptions = new Vector();
    private final Set requiredOptions = new HashSet();
    private final String operandsUsage;
    private final int minOperands;
    private final int maxOperands;

    /**
     * @param operandsUsage how the usage text names the operands, or null
     * @param maxOperands   the most operands allowed, -1 for any number
     */
    public ValidCommand(String name, String className, String operandsUsage, int minOperands, int maxOperands) {
        this.name = name;
        this.className = className;
        this.operandsUsage = operandsUsage;
        this.minOperands = minOperands;
        this.maxOperands = maxOperands;
    }

    void addValidOption(ValidOption option, boolean required) {
        options.add(option);
        if (option.getShortName() != null) {
            shortOptions.add(option);
        }
        if (required) {
            requiredOptions.add(option.getName());
        }
    }

    public String getName() {
        return name;
    }

    public String getClassName() {
        return className;
    }

    /**
     * @return all options of the command, as ValidOption
     */
    public Vector getOptions() {
        return options;
    }

    /**
     * @return the options that have a one-letter name
     */
    public Vector getShortOptions() {
        return shortOptions;
    }

    public int getLongOptionsCount() {
        return options.size();
    }

    public int getShortOptionCount() {
        return shortOptions.size();
    }

    public boolean isRequiredOption(String optionName) {
        return requiredOptions.contains(optionName);
    }

    public int getMinOperands() {
        return minOperands;
    }

    public int getMaxOperands() {
        return maxOperands;
    }

    /**
     * @return the usage line: the command, its options (optional ones in brackets) and operands
     */
    public String getUsageText() {
        StringBuffer text = new StringBuffer(GlobalsManager.getLocalizedString("UsageText")).append(' ').append(name);
        int lineStart = 0;
        for (int i = 0; i < options.size(); i++) {
            ValidOption option = (ValidOption) options.get(i);
            String part = (option.getShortName() == null ? "" : "-" + option.getShortName() + "|")
                + "--" + option.getName();
            if (option.isValueRequired() == 1) {
                part += " " + option.getName();
            } else if (option.isValueRequired() == 2 && option.getDefaultValue() != null) {
                part += "=" + option.getDefaultValue();
            }
            if (!requiredOptions.contains(option.getName())) {
                part = "[" + part + "]";
            }
            if (text.length() - lineStart + part.length() > 78) {
                text.append("\n       ");
                lineStart = text.length() - 7;
            }
            text.append(' ').append(part);
        }
        if (operandsUsage != null) {
            text.append(' ').append(operandsUsage);
        }
        return text.toString();
    }
}
