package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.servermodel.ServerInstanceManager;
import com.meltatra.ias.admin.servermodel.ServerInstanceManagerFactory;
import com.meltatra.ias.admin.util.HostAndPort;
import com.meltatra.ias.tools.cli.framework.CliUtil;
import com.meltatra.ias.tools.cli.framework.Command;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;
import com.meltatra.ias.tools.cli.framework.ErrorOutput;
import com.meltatra.ias.tools.cli.framework.GlobalsManager;
import com.meltatra.ias.tools.cli.framework.IUserOutput;
import com.meltatra.ias.tools.cli.framework.Operand;
import com.meltatra.ias.tools.cli.framework.Option;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.management.Attribute;
import javax.management.AttributeList;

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

    public void printMessage(Object msg) {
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
     * @return the option's value, or null when the option is not set
     */
    public String getOptionValue(String name) {
        Option option = findOption(name);
        return option == null ? null : option.getValue();
    }

    /**
     * @return the option's value as a Boolean, or null when the option is not set
     * @throws CommandValidationException when the value is neither true nor false
     */
    public Boolean getBooleanOptionValue(String name) throws CommandValidationException {
        String value = getOptionValue(name);
        if (value == null && findOption(name) == null) {
            return null;
        }
        if (!"true".equalsIgnoreCase(value) && !"false".equalsIgnoreCase(value)) {
            throw new CommandValidationException(getLocalizedString("InvalidOptionValue") + ": " + name);
        }
        return Boolean.valueOf(value);
    }

    /**
     * @throws CommandValidationException when the value is not a number
     */
    public int getIntegerOptionValue(String name) throws CommandValidationException {
        try {
            return Integer.parseInt(getOptionValue(name));
        } catch (NumberFormatException e) {
            throw new CommandValidationException(getLocalizedString("InvalidOptionValue") + ": " + name);
        }
    }

    /**
     * @return true when the command works on this machine rather than through the admin server
     */
    public boolean isLocal() {
        return "true".equalsIgnoreCase(getOptionValue("local"));
    }

    public String getDomain() {
        return getOptionValue("domain");
    }

    /**
     * @return the server instance the command works on
     */
    public String getInstanceOption() {
        return getOptionValue("instance");
    }

    /**
     * @return the operand at the index, or the instance option when there are fewer operands
     */
    public String getInstanceOperand(int index) {
        return operands.size() > index ? ((Operand) operands.get(index)).getName() : getInstanceOption();
    }

    public boolean isPasswordProvided() {
        return getOptionValue("password") != null;
    }

    /**
     * Asks the user for the password and sets the password option.
     */
    public void initPasswordOption() throws CommandValidationException {
        printPrompt("password");
        String password = new CliUtil().getPassword();
        if (password == null) {
            throw new CommandValidationException(getLocalizedString("RequiredOptionsNotProvided",
                new Object[] {"password"}));
        }
        addOption(new Option("password", password));
    }

    public void printPrompt(String name) {
        getUserOutput().print(name + "> ");
        getUserOutput().flush();
    }

    /**
     * Checks the options that a request to the admin server needs: host, port and user must be
     * set; a password not given is asked for when the command is interactive.
     */
    public void validateRemoteOptions() throws CommandValidationException {
        String[] required = {"host", "port", "user"};
        for (int i = 0; i < required.length; i++) {
            if (findOption(required[i]) == null) {
                throw new CommandValidationException(getLocalizedString("RequiredOptionsNotProvided",
                    new Object[] {required[i]}));
            }
        }
        if (!isPasswordProvided()) {
            if (!isInteractive()) {
                throw new CommandValidationException(getLocalizedString("RequiredOptionsNotProvided",
                    new Object[] {"password"}));
            }
            initPasswordOption();
        }
    }

    /**
     * @return the manager of the admin server that the host, port, user and password options name
     */
    public ServerInstanceManager getServerInstanceManager() throws CommandValidationException {
        validateRemoteOptions();
        return ServerInstanceManagerFactory.getFactory().getServerInstanceManager(
            new HostAndPort(getOptionValue("host"), getIntegerOptionValue("port")),
            getOptionValue("user"), getOptionValue("password"));
    }

    /**
     * @return the properties of the property option, given as name=value pairs separated by ":";
     *         a backslash escapes the next character
     */
    public Properties getProperties() throws CommandValidationException {
        Properties properties = new Properties();
        String value = getOptionValue("property");
        if (value == null) {
            return properties;
        }
        List pairs = new ArrayList();
        StringBuffer pair = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' && i + 1 < value.length()) {
                pair.append(c).append(value.charAt(++i));
            } else if (c == ':') {
                pairs.add(pair.toString());
                pair.setLength(0);
            } else {
                pair.append(c);
            }
        }
        pairs.add(pair.toString());
        for (int i = 0; i < pairs.size(); i++) {
            String p = (String) pairs.get(i);
            int equals = p.indexOf('=');
            while (equals > 0 && p.charAt(equals - 1) == '\\') {
                equals = p.indexOf('=', equals + 1);
            }
            if (equals <= 0) {
                throw new CommandValidationException(p + " : " + getLocalizedString("InvalidSyntax"));
            }
            properties.setProperty(unescape(p.substring(0, equals)), unescape(p.substring(equals + 1)));
        }
        return properties;
    }

    private static String unescape(String s) {
        return s.replaceAll("\\\\(.)", "$1");
    }

    /**
     * Reports the attributes that were asked to be set but are not among those the admin server
     * set.
     */
    public void validateAttributeList(AttributeList requested, AttributeList set) throws CommandException {
        List setNames = new ArrayList();
        for (int i = 0; set != null && i < set.size(); i++) {
            setNames.add(((Attribute) set.get(i)).getName());
        }
        StringBuffer notSet = new StringBuffer();
        for (int i = 0; i < requested.size(); i++) {
            String name = ((Attribute) requested.get(i)).getName();
            if (!setNames.contains(name)) {
                notSet.append(notSet.length() == 0 ? "" : ", ").append(name);
            }
        }
        if (notSet.length() > 0) {
            throw new CommandException(getLocalizedString("AttributesNotSet", new Object[] {notSet.toString()}));
        }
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
