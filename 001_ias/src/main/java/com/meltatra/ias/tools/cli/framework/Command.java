package com.meltatra.ias.tools.cli.framework;

import java.util.Vector;

/**
 * A command built by the parser: its name, options and operands. The options hold what the user
 * gave, then the global options and the descriptor's defaults for the options not given.
 */
public abstract class Command implements ICommand {

    protected String name;
    protected Vector options = new Vector();
    protected Vector operands = new Vector();

    public Vector getOptions() {
        return options;
    }

    public void setOptions(Vector options) {
        this.options = options;
    }

    public Vector getOperands() {
        return operands;
    }

    public void setOperands(Vector operands) {
        this.operands = operands;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the option of that name, or null when it is not set
     */
    public Option findOption(String optionName) {
        for (int i = 0; i < options.size(); i++) {
            Option option = (Option) options.get(i);
            if (option.getName().equals(optionName)) {
                return option;
            }
        }
        return null;
    }

    public void addOption(Option option) {
        removeOption(option.getName());
        options.add(option);
    }

    public void removeOption(String optionName) {
        Option option = findOption(optionName);
        if (option != null) {
            options.remove(option);
        }
    }

    /**
     * Checks that the options the descriptor marks as required are set and that the number of
     * operands is within the descriptor's bounds.
     */
    public boolean validateOptions() throws CommandValidationException {
        ValidCommand validCommand = CommandFactory.getValidCommand(name);
        if (validCommand == null) {
            return true;
        }
        for (int i = 0; i < validCommand.getOptions().size(); i++) {
            String optionName = ((ValidOption) validCommand.getOptions().get(i)).getName();
            if (validCommand.isRequiredOption(optionName) && findOption(optionName) == null) {
                throw new CommandValidationException(GlobalsManager.getLocalizedString(
                    "RequiredOptionsNotProvided", new Object[] {optionName})
                    + "\n" + validCommand.getUsageText());
            }
        }
        if (operands.size() < validCommand.getMinOperands()
            || (validCommand.getMaxOperands() >= 0 && operands.size() > validCommand.getMaxOperands())) {
            throw new CommandValidationException(GlobalsManager.getLocalizedString(
                "InvalidNumberOfOperands") + "\n" + validCommand.getUsageText());
        }
        return true;
    }

    public abstract void runCommand() throws CommandException, CommandValidationException;
}
