package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.tools.cli.framework.Command;
import com.meltatra.ias.tools.cli.framework.CommandEnvironment;
import com.meltatra.ias.tools.cli.framework.CommandFactory;
import com.meltatra.ias.tools.cli.framework.CommandLineParser;
import com.meltatra.ias.tools.cli.framework.ErrorOutput;
import com.meltatra.ias.tools.cli.framework.GlobalsManager;
import com.meltatra.ias.tools.cli.framework.InputsAndOutputs;
import com.meltatra.ias.tools.cli.framework.NoUserInput;
import com.meltatra.ias.tools.cli.framework.Option;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

/**
 * Starts asadmin: the first argument names the command, options and operands follow.
 * <p>
 * The global options come from the environment variables AS_ADMIN_&lt;option&gt;. The
 * com.sun.aas.* properties that are not given as system properties come from the environment
 * variables AS_INSTALL_ROOT, AS_CONFIG_ROOT, AS_JAVA_ROOT, AS_IMQ_BIN and AS_IMQ_LIB, else from
 * the install root (by default the folder ias in the user's home).
 */
public class AsadminMain {

    private static final String ENV_PREFIX = "AS_ADMIN_";

    public static void main(String[] args) {
        System.exit(run(args, System.getenv()));
    }

    /**
     * Runs one command line.
     *
     * @param env the environment variables to read the settings from
     * @return the exit code: 0 when the command succeeded, 1 otherwise
     */
    public static int run(String[] args, Map env) {
        setProperties(env);
        InputsAndOutputs io = new InputsAndOutputs();
        io.setUserOutput(System.out);
        io.setUserInput(System.console() != null
            ? new PromptStream(System.in, System.out) : new NoUserInput(System.in));
        GlobalsManager.setInputsAndOutputs(io);
        ErrorOutput.createErrorOutput(System.err, true);
        GlobalsManager.setInstance(new IasAdminGlobalsManager());
        GlobalsManager globals = GlobalsManager.getInstance();
        try {
            globals.setGlobalsEnv(readGlobalOptions(env));
            Command command = new CommandLineParser(helpArguments(args)).getCommand();
            if (args.length > 0 && args[0].equals("--help")) {
                command.setName(args[0]);
            }
            for (Iterator i = command.getOptions().iterator(); i.hasNext();) {
                globals.getLocalEnv().setOption((Option) i.next());
            }
            command.runCommand();
            return 0;
        } catch (Exception e) {
            Debug.printStackTrace(e);
            ErrorOutput.println(e.getMessage() == null ? e.toString() : e.getMessage());
            return 1;
        } finally {
            io.getUserOutput().flush();
        }
    }

    /**
     * Turns "--help" alone, or a command followed by "--help", into the help command.
     */
    private static String[] helpArguments(String[] args) {
        if (args.length == 0 || args[0].equals("--help")) {
            return new String[] {"help"};
        }
        if (Arrays.asList(args).contains("--help")) {
            return new String[] {"help", args[0]};
        }
        return args;
    }

    private static CommandEnvironment readGlobalOptions(Map env) throws Exception {
        CommandEnvironment globalEnv = new CommandEnvironment();
        for (Iterator i = env.keySet().iterator(); i.hasNext();) {
            String name = (String) i.next();
            if (name.regionMatches(true, 0, ENV_PREFIX, 0, ENV_PREFIX.length())) {
                String optionName = name.substring(ENV_PREFIX.length()).toLowerCase();
                if (CommandFactory.getOptionsList().getValidOption(optionName) != null) {
                    globalEnv.setOption(new Option(optionName, (String) env.get(name)));
                }
            }
        }
        return globalEnv;
    }

    private static void setProperties(Map env) {
        String installRoot = setProperty("com.sun.aas.installRoot", env, "AS_INSTALL_ROOT",
            new File(System.getProperty("user.home"), "ias").getPath());
        setProperty("com.sun.aas.configRoot", env, "AS_CONFIG_ROOT", new File(installRoot, "config").getPath());
        setProperty("com.sun.aas.javaRoot", env, "AS_JAVA_ROOT", System.getProperty("java.home"));
        setProperty("com.sun.aas.imqBin", env, "AS_IMQ_BIN", new File(installRoot, "imq/bin").getPath());
        setProperty("com.sun.aas.imqLib", env, "AS_IMQ_LIB", new File(installRoot, "imq/lib").getPath());
    }

    private static String setProperty(String property, Map env, String variable, String defaultValue) {
        String value = System.getProperty(property);
        if (value == null) {
            value = env.get(variable) != null ? (String) env.get(variable) : defaultValue;
            System.setProperty(property, value);
        }
        return value;
    }
}
