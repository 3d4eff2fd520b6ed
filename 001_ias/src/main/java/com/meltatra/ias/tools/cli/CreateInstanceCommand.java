/*
 * Creates a server instance, either on the local disk or through the admin server, depending on
 * isLocal. validateOptions must pass first. In local mode it runs only the base checks, while
 * remote mode also needs host, port and user, and asks for a password interactively when none was
 * given. The local path checks the name, the license limits, duplicates and the instance port,
 * then fills a ServerConfig from system properties and options and hands it to installConfig. The
 * remote path asks the server instance manager to create the instance. In either path, any
 * exception prints CannotCreateInstance and is rethrown as a CommandException.
 */
package com.meltatra.ias.tools.cli;

import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.admin.util.HostAndPort;
import com.meltatra.ias.installer.core.ServerConfig;
import com.meltatra.ias.installer.core.installConfig;
import com.meltatra.ias.license.IASLicense;
import com.meltatra.ias.tools.cli.framework.CommandException;
import com.meltatra.ias.tools.cli.framework.CommandValidationException;
import com.meltatra.ias.util.StringUtils;
import com.meltatra.ias.util.io.FileUtils;
import com.meltatra.ias.util.net.NetUtils;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Create Instance command class.
 *
 * <p>usage: create-instance [--terse=false] [--echo=false] [--interactive=true] [--host localhost] 
 * [--port 4849] [--user admin] --password <password> [--instanceport 9090] [--docroot docroot] 
 * [--domain domain1] server1  
 *
 */

public class CreateInstanceCommand extends BaseLifeCycleCommand {

    /**
     * Required. Admin server name.
     */
    private static final String HOST = "host";

    /**
     * Required. Admin server port.
     */
    private static final String ADMIN_PORT = "port";

    /**
     * Required. User name to administer the Admin Server.
     */
    private static final String ADMIN_USER = "user";

    /**
     * Required. Password to administer the Admin Server.
     */
    private static final String ADMIN_PASSWD = "password";


    /**
     * No longer used, keeping for backward compatibality.
     */
    private static final String DOMAIN = "domain";

    /**
     * Directory name of the admin server, used to build the default docroot path.
     */
    private static final String ADMIN_ID = "admin-server";

    /**
     * Directory name of the docroot, used to build the default docroot path.
     */
    private static final String DOCROOT = "docroot";

    /**
     * Port of the new instance.
     */
    private static final String INSTANCE_PORT = "instanceport";

    /**
     * Optional.
     */
    private static final String SYS_USER = "sysuser";


    /**
     * Default constructor.
     */
    public CreateInstanceCommand() {
    }

    /**
     * Constructor. The passed arguments may be considered default values
     * if no explicit value is specified on the command line.
     */
    public CreateInstanceCommand(String instanceName) {
        super();
        setName(instanceName);
    }

    /**
     * Validate command specific options.
     *
     * @return True if the given options are valid, false otherwise.
     */
    public boolean validateOptions() 
        throws CommandValidationException 
    {
        boolean result = super.validateOptions();

        if (!result) {
            return result;
        }

        // Local creation needs no admin server, so the host, port, user and password checks below
        // are skipped.
        if ( isLocal() == true ){
            return true;
        } 

        if ((findOption(HOST) == null) ||
            (findOption(ADMIN_PORT) == null) ||
            (findOption(ADMIN_USER) == null)) 
        {
            String option = null;

            // Only the first missing option is reported, checked in the order host, port, user;
            // with both host and user absent, the message names host.
            if ((findOption(HOST) == null)) {
                option = HOST;
            } else if (findOption(ADMIN_PORT) == null){
                option = ADMIN_PORT;
            } else {
                option = ADMIN_USER;
            }

            throw new CommandValidationException(getLocalizedString(
                                "RequiredOptionsNotProvided", 
                                new Object[] { option }));
        }

        // initialize user password from interactive gui
        if (!(isPasswordProvided())) {
            // With no password and interactive mode off, the password cannot be prompted for, so
            // validation fails here.
            if (!(isInteractive())) {
                throw new CommandValidationException(getLocalizedString(
                            "RequiredOptionsNotProvided", 
                                    new Object[] {ADMIN_PASSWD }));
            }

            // Runs only in interactive mode when no password option was supplied.
            initPasswordOption();
        }

        return result;
    }

    /**
     * Execute the create instance command.
     */
    public void runCommand()
        throws CommandException, CommandValidationException 
    {
        if (!validateOptions()) {
            return;
        }

        /* Call method to do actual processing.
         */
        String name = getInstanceOperand(0);
        // May be null; the local path then uses the user.name system property instead.
        String sysUser = getOptionValue(SYS_USER);

        if ( isLocal() == true ){
            try {
                // The instance name is checked for shell characters before anything else in the
                // local path uses it.
                IasCommand.exceptionIfShellChar(name);
                unsetLicenseLogger();
                // The license checks run before the duplicate and port checks and before anything
                // is written. checkCanCreateInstance receives the count that getInstanceCount
                // returns for the domain directory.
                IASLicense.checkCurrent(false);
                String domainName = getDomain();
                String domainLocation = getDomainLocation(domainName);
                int instanceCnt = getInstanceCount(new File(domainLocation), false);
                IASLicense.checkCanCreateInstance(instanceCnt);

                // A duplicate name raises CommandValidationException, which the catch below turns
                // into a CommandException after printing CannotCreateInstance.
                if (isInstanceExists(getDomain(), name) ){
                    throw new CommandValidationException(getLocalizedString(
                        "InstanceAlreadyExists", new Object[] { name }));
                }

                /* creating an instance with a port of zero or less is an error
                 */
                if ( getInstancePort() <= 0 ){
                    // Non-numeric text is already rejected inside getInstancePort with
                    // InvalidPortNumber. This branch handles parsed values of zero or less and
                    // quotes the raw option text, so --instanceport 0 yields InvalidPortSpecified
                    // naming 0.
                    String portOpt = getOptionValue(INSTANCE_PORT);
                    throw new CommandValidationException(
                        getLocalizedString("InvalidPortSpecified", 
                                            new Object[] { portOpt }));
                }

                ServerConfig config = new ServerConfig();
                // new File throws NullPointerException when any of these system properties is
                // unset, and the catch below reports that as CannotCreateInstance.
                File iasRoot = new File(System.getProperty("com.sun.aas.installRoot"));
                File jreRoot = new File(System.getProperty("com.sun.aas.javaRoot"));
                File imqBin = new File(System.getProperty("com.sun.aas.imqBin"));
                File imqLib = new File(System.getProperty("com.sun.aas.imqLib"));

                String[] pathParts = {
                    domainLocation,
                    ADMIN_ID,
                    DOCROOT
                };

                // The document root is built from the domain directory, admin-server and docroot,
                // in that order.
                String adminDocRoot = StringUtils.makeFilePath(pathParts, false);


                config.serverID = name;
                config.serverPort = getInstancePort();
                // The new instance takes the local machine's host name rather than the --host
                // option.
                config.serverName = createLocalHostName();
                if ( sysUser == null ){
                    config.serverUser = System.getProperty("user.name");
                } else {
                    config.serverUser = sysUser;
                }
                // Every path stored in the config is converted to forward slashes, whatever the
                // platform separator.
                config.docRoot = FileUtils.makeForwardSlashes(adminDocRoot);
                config.javaHome = FileUtils.makeForwardSlashes(jreRoot.getAbsolutePath()); 
                config.imqBin = FileUtils.makeForwardSlashes(imqBin.getAbsolutePath());
                config.imqLib = FileUtils.makeForwardSlashes(imqLib.getAbsolutePath());
                config.serverRoot = FileUtils.makeForwardSlashes(iasRoot.getAbsolutePath());
                config.domainRoot = FileUtils.makeForwardSlashes(domainLocation);
                config.domainName = domainName;
                // The ORB listener and JMS ports are each requested from NetUtils.getFreePort by a
                // separate call, not taken from the command line.
                config.orbListenerPort = NetUtils.getFreePort();
                config.jmsPort = NetUtils.getFreePort();
                config.configRoot = System.getProperty("com.sun.aas.configRoot");
                Debug.println(config);

                installConfig ic = new installConfig();
                // A non-null return is error text and becomes a CommandException; null means the
                // instance was created.
                String errMsg = ic.createServerInstance(config);

                if (errMsg != null) {
                    throw new CommandException(errMsg);
                }

                printMessage(getLocalizedString("InstanceCreated",  
                                            new Object[] { name }));

            } catch (Exception ex) {
                Debug.printStackTrace(ex);
                Debug.println("Create Instance in Domain, Exception caught ");
                printError(getLocalizedString("CannotCreateInstance"));
                throw new CommandException(ex.getLocalizedMessage());
            }

        } else {
            try {
                    // The remote request pairs the admin host from getHost with the new instance's
                    // port from --instanceport.
                    HostAndPort hp = new HostAndPort(getHost(), getInstancePort());
                    // The third argument is the configuration name; the system user is only a local
                    // setting, so no configuration is named here.
                    AppServerInstance instance = getServerInstanceManager().
                                            createServerInstance(hp, name, null);

                    String msg = "";
                    // A null instance is reported as InstanceNotCreated through printMessage, not
                    // as an error, so the command still finishes normally.
                    if (instance != null) {
                        msg = getLocalizedString("InstanceCreated",  new Object[] { name });
                    } else {
                        msg = getLocalizedString("InstanceNotCreated",  new Object[] { name });
                    }

                    printMessage(msg);
            } catch (Exception ex) {
                Debug.printStackTrace(ex);
                printError(getLocalizedString("CannotCreateInstance"));
                throw new CommandException(ex.getLocalizedMessage());
            }
        }

        Debug.println(getClass().getName() + " : Command executed");

    }

    /**
     * Parses --instanceport afresh on each call; the local path calls it twice, once for the range
     * check and once to fill the config.
     */
    private int getInstancePort()
        throws CommandValidationException 
    {
        String portStr = "";
        portStr = getOptionValue(INSTANCE_PORT);
        int port = convertPortStr(portStr);
        return port;
    }

    private int convertPortStr(String portStr)
        throws CommandValidationException
    {
        int port = 0;
        try {
            Debug.println("Port = '" + portStr +"'" );
            // Any parse failure becomes InvalidPortNumber, including null or empty text or a value
            // beyond int range such as 99999999999.
            port = Integer.parseInt(portStr);
        } catch(Exception e) {
            Debug.printStackTrace(e);
            throw new CommandValidationException(getLocalizedString("InvalidPortNumber"));
        }
        return port;
    }

    /**
     * Falls back to the literal localhost when the local host name cannot be resolved.
     */
    private String createLocalHostName() {
        String strServerName = null;
        try {
                strServerName = InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
                strServerName = "localhost";
        }

        return strServerName;
    }

}
