package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.common.domains.registry.DomainEntry;
import com.meltatra.ias.admin.common.domains.registry.DomainRegistry;
import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.license.IASLicense;
import com.meltatra.ias.tools.cli.framework.CliUtil;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;
import com.meltatra.ias.util.OS;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * The base of the commands on the life cycle of domains and server instances.
 * <p>
 * Locally they work on the domains of this machine. A domain is registered in the DomainRegistry
 * of the config root and is a folder that holds a folder for each of its server instances, the
 * admin server's admin-server among them. An instance is started and stopped by its scripts
 * bin/startserv and bin/stopserv, and it runs while the process whose pid startserv kept in its
 * logs/server.pid lives. An instance with security on names, in the setting
 * securityPasswordTokens of its config/server.properties, the passwords its start needs.
 * Starting a domain starts its instances, the admin server first.
 * <p>
 * Remotely they go through the admin server that the host, port, user and password options name.
 */
public class BaseLifeCycleCommand extends IasCommand {

    private static final String ADMIN_SERVER = "admin-server";

    /**
     * The license's logger, held here so that its setting stays with it.
     */
    private static final Logger LICENSE_LOGGER = Logger.getLogger(IASLicense.class.getName());

    public String getHost() {
        return getOptionValue("host");
    }

    public int getPort() throws CommandValidationException {
        return getIntegerOptionValue("port");
    }

    /**
     * Keeps the license's log from the terminal: the commands report a refusal themselves.
     */
    public void unsetLicenseLogger() {
        LICENSE_LOGGER.setUseParentHandlers(false);
    }

    // ------------------------------------------------------------- domains

    /**
     * @return the domains of this machine, or of the admin server when the command is not local
     */
    public DomainEntry[] getDomainEntries() throws IOException, CommandValidationException, AFException {
        if (isLocal()) {
            return DomainRegistry.newInstance().getDomains();
        }
        return getServerInstanceManager().listDomains();
    }

    /**
     * @return the names of the domains of this machine
     */
    public String[] getAllDomains() throws CommandException {
        DomainEntry[] domains = getRegistry().getDomains();
        String[] names = new String[domains.length];
        for (int i = 0; i < domains.length; i++) {
            names[i] = domains[i].getName();
        }
        return names;
    }

    /**
     * @return the folder of the domain
     * @throws CommandException when the domain is not registered
     */
    public String getDomainLocation(String domainName) throws CommandException {
        DomainEntry domain = getRegistry().getDomain(domainName);
        if (domain == null) {
            throw new CommandException(getLocalizedString("DomainDoesNotExist", new Object[] {domainName}));
        }
        return domain.getRoot().getPath();
    }

    private DomainRegistry getRegistry() throws CommandException {
        try {
            return DomainRegistry.newInstance();
        } catch (IOException e) {
            throw new CommandException(e.getLocalizedMessage());
        }
    }

    /**
     * Starts the instances of the domain that are not running, the admin server first.
     *
     * @return false when one of them could not be started
     */
    public boolean startDomain(String domainName) throws CommandException {
        boolean allStarted = true;
        List instances = getInstances(new File(getDomainLocation(domainName)));
        for (int i = 0; i < instances.size(); i++) {
            String instance = (String) instances.get(i);
            try {
                if (isInstanceAlreadyStarted(domainName, instance)) {
                    continue;
                }
                if (OS.isUnix() && checkIfSecurityIsON(domainName, instance)) {
                    startServerInstanceWithSecurityOn(domainName, instance);
                } else {
                    startServerInstance(domainName, instance);
                }
            } catch (Exception e) {
                Debug.printStackTrace(e);
                printError(e.getLocalizedMessage());
                allStarted = false;
            }
        }
        return allStarted;
    }

    /**
     * Stops the running instances of the domain, the admin server last.
     *
     * @param stopAdminServer whether the admin server is stopped too
     * @return false when one of them could not be stopped
     */
    public boolean stopDomain(String domainName, boolean stopAdminServer) throws CommandException {
        boolean allStopped = true;
        List instances = getInstances(new File(getDomainLocation(domainName)));
        Collections.reverse(instances);
        for (int i = 0; i < instances.size(); i++) {
            String instance = (String) instances.get(i);
            if ((stopAdminServer || !ADMIN_SERVER.equals(instance)) && isInstanceAlreadyStarted(domainName, instance)) {
                try {
                    stopServerInstance(domainName, instance);
                } catch (CommandException e) {
                    Debug.printStackTrace(e);
                    printError(e.getLocalizedMessage());
                    allStopped = false;
                }
            }
        }
        return allStopped;
    }

    public boolean isAnyInstanceInDomainStarted(String domainName) throws CommandException {
        List instances = getInstances(new File(getDomainLocation(domainName)));
        for (int i = 0; i < instances.size(); i++) {
            if (isInstanceAlreadyStarted(domainName, (String) instances.get(i))) {
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------- instances

    /**
     * @return the names of the instance folders of the domain folder, the admin server first
     */
    private static List getInstances(File domainDir) {
        File[] files = domainDir.listFiles();
        List instances = new ArrayList();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].isDirectory()) {
                instances.add(files[i].getName());
            }
        }
        Collections.sort(instances);
        if (instances.remove(ADMIN_SERVER)) {
            instances.add(0, ADMIN_SERVER);
        }
        return instances;
    }

    /**
     * @param countAdminServer whether the admin server counts as well
     * @return the number of server instances in the domain folder
     */
    public int getInstanceCount(File domainDir, boolean countAdminServer) {
        List instances = getInstances(domainDir);
        return instances.size() - (!countAdminServer && instances.contains(ADMIN_SERVER) ? 1 : 0);
    }

    public boolean isInstanceExists(String domainName, String instanceName) throws CommandException {
        return getInstances(new File(getDomainLocation(domainName))).contains(instanceName);
    }

    /**
     * @return true when the process that the instance's start recorded is alive
     */
    public boolean isInstanceAlreadyStarted(String domainName, String instanceName) throws CommandException {
        File pidFile = new File(getInstanceDir(domainName, instanceName), "logs/server.pid");
        try {
            long pid = Long.parseLong(new String(Files.readAllBytes(pidFile.toPath())).trim());
            return ProcessHandle.of(pid).map(ProcessHandle::isAlive).orElse(false);
        } catch (IOException | NumberFormatException e) {
            return false;
        }
    }

    private File getInstanceDir(String domainName, String instanceName) throws CommandException {
        return new File(getDomainLocation(domainName), instanceName);
    }

    /**
     * @return true when the instance's settings name passwords that its start needs
     */
    public boolean checkIfSecurityIsON(String domainName, String instanceName) throws CommandException {
        return getPasswordTokens(domainName, instanceName).length > 0;
    }

    private String[] getPasswordTokens(String domainName, String instanceName) throws CommandException {
        File settings = new File(getInstanceDir(domainName, instanceName), "config/server.properties");
        Properties properties = new Properties();
        if (settings.exists()) {
            try (InputStream in = new FileInputStream(settings)) {
                properties.load(in);
            } catch (IOException e) {
                throw new CommandException(e.getLocalizedMessage());
            }
        }
        String tokens = properties.getProperty("securityPasswordTokens", "").trim();
        return tokens.length() == 0 ? new String[0] : tokens.split("\\s*,\\s*");
    }

    /**
     * Asks the user for each password.
     *
     * @param prefix what the prompt shows before the password's name
     */
    public String[] getPasswords(String[] tokens, String prefix) throws CommandValidationException {
        String[] passwords = new String[tokens.length];
        for (int i = 0; i < tokens.length; i++) {
            printPrompt(prefix + tokens[i]);
            passwords[i] = new CliUtil().getPassword();
            if (passwords[i] == null) {
                throw new CommandValidationException(getLocalizedString("CannotGetPassword"));
            }
        }
        return passwords;
    }

    public void startServerInstance(String domainName, String instanceName) throws CommandException {
        start(domainName, instanceName, new String[0]);
    }

    /**
     * Starts the instance with the passwords it needs, which the user is asked for.
     */
    public void startServerInstanceWithSecurityOn(String domainName, String instanceName)
        throws CommandException, CommandValidationException
    {
        if (!isInteractive()) {
            throw new CommandValidationException(getLocalizedString("CannotGetPassword"));
        }
        start(domainName, instanceName, getPasswords(getPasswordTokens(domainName, instanceName), instanceName + " "));
    }

    private void start(String domainName, String instanceName, String[] passwords) throws CommandException {
        if (!isInstanceExists(domainName, instanceName)) {
            throw new CommandException(getLocalizedString("InstanceDoesNotExist", new Object[] {instanceName}));
        }
        if (isInstanceAlreadyStarted(domainName, instanceName)) {
            throw new CommandException(getLocalizedString("InstanceAlreadyStarted", new Object[] {instanceName}));
        }
        runScript(getInstanceDir(domainName, instanceName), "startserv", passwords);
    }

    public void stopServerInstance(String domainName, String instanceName) throws CommandException {
        if (!isInstanceExists(domainName, instanceName)) {
            throw new CommandException(getLocalizedString("InstanceDoesNotExist", new Object[] {instanceName}));
        }
        if (!isInstanceAlreadyStarted(domainName, instanceName)) {
            throw new CommandException(getLocalizedString("InstanceNotRunning", new Object[] {instanceName}));
        }
        runScript(getInstanceDir(domainName, instanceName), "stopserv", new String[0]);
    }

    /**
     * Runs the script of the instance's bin folder and waits for it; the input is given to it one
     * line each.
     */
    private void runScript(File instanceDir, String name, String[] input) throws CommandException {
        File script = new File(instanceDir, "bin/" + name);
        Debug.println("Running " + script);
        try {
            Process process = new ProcessBuilder("sh", script.getPath()).directory(instanceDir)
                .redirectErrorStream(true).start();
            try (Writer in = new OutputStreamWriter(process.getOutputStream())) {
                for (int i = 0; i < input.length; i++) {
                    in.write(input[i] + "\n");
                }
            } catch (IOException e) {
                Debug.println(script + " ended before it read its input");
            }
            String output = new String(process.getInputStream().readAllBytes()).trim();
            int exitCode = process.waitFor();
            if (exitCode != 0) {
                throw new CommandException(getLocalizedString("ScriptFailed",
                    new Object[] {script.getPath(), String.valueOf(exitCode)}) + (output.length() > 0 ? "\n" + output : ""));
            }
        } catch (IOException | InterruptedException e) {
            throw new CommandException(e.getLocalizedMessage());
        }
    }
}
