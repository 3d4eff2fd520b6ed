/*
 * Reads the descriptor resource on the first call to getCommandsList or getOptionsList and fills
 * both lists in one pass. Top-level options and groups are read first, then each command resolves
 * its option and group names against them. createCommand then builds a command object by
 * reflection. It fills in the options the user left out, from the global environment or from the
 * descriptor's defaults, so later lookups and validateOptions see one complete list.
 */
package com.meltatra.ias.tools.cli.framework;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Knows the commands and options of the command descriptor, a resource read once, and creates
 * the command that a parsed command line names.
 * <p>
 * The descriptor's top-level <code>option</code> elements define options by name; a
 * <code>group</code> names a list of them. Each <code>command</code> names its class, its options
 * (option and group names, plus its own <code>option</code> children), the required ones and its
 * operands.
 */
public class CommandFactory {

    private static final String DESCRIPTOR = "com/meltatra/ias/tools/cli/CLIDescriptor.xml";

    private static ValidCommandsList sCommandsList = null;
    private static ValidOptionsList sOptionsList = null;

    /**
     * Both getters are synchronized on the class, so two threads cannot read the descriptor at the
     * same time. Either getter's read fills both lists.
     */
    public static synchronized ValidCommandsList getCommandsList() throws CommandValidationException {
        if (sCommandsList == null) {
            readDescriptor();
        }
        return sCommandsList;
    }

    public static synchronized ValidOptionsList getOptionsList() throws CommandValidationException {
        if (sOptionsList == null) {
            readDescriptor();
        }
        return sOptionsList;
    }

    /**
     * @return the command of that name, or null when there is none
     */
    public static ValidCommand getValidCommand(String name) throws CommandValidationException {
        // Gives null for an unknown name, but throws when the descriptor cannot be read.
        return getCommandsList().getValidCommand(name);
    }

    /**
     * Creates the command's class and gives it the name, the options (those given, then for each
     * other option of the command its global value or its default) and the operands.
     */
    public static Command createCommand(ValidCommand validCommand, Vector options, Vector operands)
        throws CommandNotFoundException {
        Command command;
        try {
            // The class needs an accessible no-argument constructor and must extend Command. A
            // missing class, a failing constructor or a failing cast all end up as
            // CommandNotFoundException.
            command = (Command) Class.forName(validCommand.getClassName()).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new CommandNotFoundException(validCommand.getName() + " : "
                + GlobalsManager.getLocalizedString("CommandNotFound"));
        }
        // Works on a copy, so the caller's vector is left unchanged. Given options come first, in
        // their order, and filled-in options follow in descriptor order.
        Vector allOptions = new Vector(options);
        ICommandEnvironment globals = GlobalsManager.getInstance().getGlobalsEnv();
        for (int i = 0; i < validCommand.getOptions().size(); i++) {
            ValidOption validOption = (ValidOption) validCommand.getOptions().get(i);
            String name = validOption.getName();
            boolean given = false;
            // A given option blocks both the global and the default value. With default port 4848
            // and global port 8080, leaving port out yields 8080, while "--port 9000" keeps just
            // 9000.
            for (int j = 0; j < options.size(); j++) {
                given |= ((Option) options.get(j)).getName().equals(name);
            }
            if (given) {
                continue;
            }
            Option global = (globals == null) ? null : globals.findOption(name);
            if (global != null) {
                allOptions.add(new Option(name, global.getValue()));
            } else if (validOption.getDefaultValue() != null) {
                allOptions.add(new Option(name, validOption.getDefaultValue()));
            }
        }
        command.setName(validCommand.getName());
        command.setOptions(allOptions);
        command.setOperands(operands);
        return command;
    }

    private static void readDescriptor() throws CommandValidationException {
        Document doc;
        // The path is resolved from the class path root, and the stream is closed whether or not
        // parsing succeeds.
        try (InputStream in = CommandFactory.class.getClassLoader().getResourceAsStream(DESCRIPTOR)) {
            if (in == null) {
                throw new CommandValidationException(DESCRIPTOR);
            }
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        } catch (CommandValidationException e) {
            throw e;
        } catch (Exception e) {
            throw new CommandValidationException(DESCRIPTOR + " : " + e.getMessage());
        }
        ValidOptionsList optionsList = new ValidOptionsList();
        Map groups = new HashMap();
        // Only direct children of the root count here, so option and group elements nested inside
        // a command are not read as top-level ones.
        NodeList nodes = doc.getDocumentElement().getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i) instanceof Element) {
                Element e = (Element) nodes.item(i);
                if (e.getTagName().equals("option")) {
                    optionsList.addValidOption(readOption(e));
                } else if (e.getTagName().equals("group")) {
                    groups.put(e.getAttribute("name"), e.getAttribute("options"));
                }
            }
        }
        ValidCommandsList commandsList = new ValidCommandsList();
        // Searches the whole document at any depth, in document order.
        NodeList commands = doc.getElementsByTagName("command");
        for (int i = 0; i < commands.getLength(); i++) {
            Element e = (Element) commands.item(i);
            // getAttribute returns "" for a missing attribute, so no max-operands means -1 (no
            // limit), and no min-operands means 0. A non-numeric value throws
            // NumberFormatException out of this method.
            String max = e.getAttribute("max-operands");
            ValidCommand command = new ValidCommand(e.getAttribute("name"), e.getAttribute("class"),
                e.hasAttribute("operands") ? e.getAttribute("operands") : null,
                e.hasAttribute("min-operands") ? Integer.parseInt(e.getAttribute("min-operands")) : 0,
                max.length() > 0 ? Integer.parseInt(max) : -1);
            // Spaces around the list let contains match whole names only: for "host port", " port
            // " matches but " po " does not.
            String required = " " + e.getAttribute("required") + " ";
            // A missing options attribute splits into one empty name, which the length check below
            // skips.
            String[] optionNames = e.getAttribute("options").trim().split("\\s+");
            for (int j = 0; j < optionNames.length; j++) {
                // A group name is expanded one level only, so a group naming another group fails
                // as an unknown option.
                String[] names = groups.containsKey(optionNames[j])
                    ? ((String) groups.get(optionNames[j])).trim().split("\\s+") : new String[] {optionNames[j]};
                for (int k = 0; k < names.length; k++) {
                    if (names[k].length() == 0) {
                        continue;
                    }
                    ValidOption option = optionsList.getValidOption(names[k]);
                    if (option == null) {
                        throw new CommandValidationException(DESCRIPTOR + " : " + command.getName() + " " + names[k]);
                    }
                    command.addValidOption(option, required.contains(" " + names[k] + " "));
                }
            }
            NodeList own = e.getElementsByTagName("option");
            for (int j = 0; j < own.getLength(); j++) {
                // getElementsByTagName on the command searches all its descendants for its own
                // options.
                ValidOption option = readOption((Element) own.item(j));
                command.addValidOption(option, required.contains(" " + option.getName() + " "));
                // The shared list keeps the first definition of a name, so top-level options, read
                // earlier, win over a command's own.
                if (optionsList.getValidOption(option.getName()) == null) {
                    optionsList.addValidOption(option);
                }
            }
            commandsList.addValidCommand(command);
        }
        // The fields are set only after a full read, so a failed read leaves both null and the
        // next call tries again.
        sOptionsList = optionsList;
        sCommandsList = commandsList;
    }

    private static ValidOption readOption(Element e) {
        // A missing type counts as "string".
        String type = e.hasAttribute("type") ? e.getAttribute("type") : "string";
        String value = e.getAttribute("value");
        // Value "none" maps to 3. "optional", or a boolean with no value attribute, maps to 2, and
        // anything else maps to 1. So a boolean with no value gives 2, a string with no value
        // gives 1.
        int valueRequired = value.equals("none") ? 3
            : value.equals("optional") || (value.length() == 0 && type.equals("boolean")) ? 2 : 1;
        return new ValidOption(e.getAttribute("name"),
            e.hasAttribute("short") ? e.getAttribute("short") : null, type,
            e.hasAttribute("default") ? e.getAttribute("default") : null, valueRequired);
    }
}
