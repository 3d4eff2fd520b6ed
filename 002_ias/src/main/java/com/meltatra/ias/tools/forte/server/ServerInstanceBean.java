/*
 * Acts as the IDE's handle on one application-server instance. It deploys EAR, WAR, EJB-JAR and
 * RAR modules through the inherited deploy calls, reports status to server listeners, opens log
 * viewers and launches application clients with the server's appclient script. Deployment enters
 * through deploy or deployToIAS, which starts a local admin server if needed, picks a deployX
 * method by the module's base data type, and records the outcome in deploySuccess for
 * ensureAvailable to read. The flag shouldNotDeployWebModule links setMode to the next
 * deployWebModule call. Transient state such as serverExec, listeners, serverInstanceManager and
 * the viewer threads is not serialized and is rebuilt lazily when next needed.
 */
package com.meltatra.ias.tools.forte.server;

import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.common.exception.AFRuntimeStoreException;
import com.meltatra.ias.admin.common.exception.AFTargetNotFoundException;
import com.meltatra.ias.admin.common.exception.DeploymentException;
import com.meltatra.ias.admin.servermodel.ServerInstanceManager;
import com.meltatra.ias.admin.servermodel.ServerInstanceManagerFactory;
import com.meltatra.ias.admin.servermodel.beans.ServerComponent;
import com.meltatra.ias.admin.servermodel.beans.VirtualServer;
import com.meltatra.ias.admin.servermodel.beans.VirtualServerClass;
import com.meltatra.ias.admin.util.HostAndPort;
import com.meltatra.ias.tools.common.dd.PluginData;
import com.meltatra.ias.tools.common.dd.appclient.SunApplicationClient;
import com.meltatra.ias.tools.common.deploy.AdminInstance;
import com.meltatra.ias.tools.common.deploy.NameValuePair;
import com.meltatra.ias.tools.common.deploy.ServerInstance;
import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.common.util.diagnostics.StackTrace;
import com.meltatra.ias.tools.forte.DefaultConstants;
import com.meltatra.ias.tools.forte.ForteUIInterface;
import com.meltatra.ias.tools.forte.Installer;
import com.meltatra.ias.tools.forte.Utils;
import com.meltatra.ias.tools.forte.actions.ViewThread;
import com.meltatra.ias.tools.forte.actions.ViewThreadException;
import com.meltatra.ias.tools.forte.appclient.IASAppClientSupport;
import com.meltatra.ias.tools.forte.compile.TomcatCompileContext;
import com.meltatra.ias.tools.forte.datasource.ListServerInstances;
import com.meltatra.ias.tools.forte.ejb.IASAppAsmItem;
import com.meltatra.ias.tools.forte.ejb.IASServer;
import com.meltatra.ias.tools.forte.execution.IASServerExecution;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;
import com.meltatra.ias.tools.forte.pool.CPBean;
import com.meltatra.ias.tools.forte.pool.ConnPoolUtil;
import com.meltatra.ias.tools.forte.util.NotifyUtil;
import com.meltatra.ias.tools.forte.web.IASWebConfigurator;

import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.Timer;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.netbeans.core.execution.ExecutionEngine;
import org.netbeans.modules.db.runtime.DatabaseRuntime;
import org.netbeans.modules.db.runtime.DatabaseRuntimeManager;
import org.netbeans.modules.j2ee.server.DebugInfo;
import org.netbeans.modules.j2ee.server.Progress;
import org.netbeans.modules.j2ee.server.Server;
import org.netbeans.modules.j2ee.server.ServerEvent;
import org.netbeans.modules.j2ee.server.ServerException;
import org.netbeans.modules.j2ee.server.ServerInstanceNode;
import org.netbeans.modules.j2ee.server.ServerListener;
import org.netbeans.modules.j2ee.server.ServerOutput;
import org.netbeans.modules.j2ee.server.ServerStatus;
import org.netbeans.modules.j2ee.server.app.AppServerInstance;
import org.netbeans.modules.j2ee.server.appasm.AppAssemblyCustomData;
import org.netbeans.modules.j2ee.server.datamodel.DeploymentStandardData;
import org.netbeans.modules.j2ee.server.datamodel.EjbModuleStandardData;
import org.netbeans.modules.j2ee.server.datamodel.FileArchiveResource;
import org.netbeans.modules.j2ee.server.datamodel.J2eeAppStandardData;
import org.netbeans.modules.j2ee.server.datamodel.J2eeConnStandardData;
import org.netbeans.modules.j2ee.server.datamodel.ModuleChangeEvent;
import org.netbeans.modules.j2ee.server.datamodel.ModuleStandardData;
import org.netbeans.modules.j2ee.server.datamodel.StandardData;
import org.netbeans.modules.j2ee.server.datamodel.WebAppStandardData;
import org.netbeans.modules.j2ee.server.datamodel.WebStandardData;
import org.netbeans.modules.j2ee.server.web.FfjJspCompileContext;
import org.netbeans.modules.j2ee.server.web.URLInfo;
import org.netbeans.modules.j2ee.server.web.WebServerInstanceEx;
import org.openide.DialogDisplayer;
import org.openide.ErrorManager;
import org.openide.NotifyDescriptor;
import org.openide.awt.StatusDisplayer;
import org.openide.execution.ExecutorTask;
import org.openide.execution.NbClassPath;
import org.openide.util.NbBundle;
import org.openide.windows.IOProvider;
import org.openide.windows.InputOutput;
import org.openide.windows.OutputWriter;

/**
 * Binds one named server instance, reached through its AdminInstance, to the IDE's server, web and
 * application server interfaces. Lookups of localized text throughout go through the lazily cached
 * serverInstanceBeanClass and classForName.
 */
public class ServerInstanceBean extends ServerInstance implements Serializable, ServerInstanceCookie, WebServerInstanceEx, AppServerInstance, com.meltatra.ias.tools.common.deploy.IServerInstanceBean, DefaultConstants{

    // Fields ------------------------------------------------------------------

    static final long serialVersionUID = 6075618933219905521L;

    /**
     * Prefixes of the NAME=value entries that constructRunEnvironment puts into the environment of
     * the appclient script; APPCPATH carries the stub and client jar paths.
     */
    public static final String 	PATH_PREFIX = 		    "APPCPATH=";
    public static final String 	AS_INSTALL_ROOT_PREFIX =    "S1AS_INSTALL_ROOT=";
    public static final String 	AS_JAVA_HOME_PREFIX = 	    "S1AS_JAVA_HOME=";
    public static final String 	AS_ACC_CONFIG_PREFIX = 	    "S1AS_ACC_CONFIG=";
    public static final String 	AS_IMQ_LIB_PREFIX = 	    "S1AS_IMQ_LIB=";
    public static final String 	SERVER_NAME_PREFIX = 	    "SERVER_NAME=";
    public static final String 	TOOLS_SETTINGS_PREFIX =     "TOOLS_SETTINGS=";
    public static final String      AS_WEBSERVICES_LIB_PREFIX = "S1AS_WEBSERVICES_LIB=";

    /**
     * Keys accepted, case-insensitively, by setInstanceData and getInstanceData; any other key
     * raises IllegalArgumentException.
     */
    public static final String KEY_JVMOPTIONS = "JVMOptions";
    public static final String KEY_CLASSPATH_SUFFIX = "ClassPathSuffix";
    
    /**
     * Template location relative to the install root, for example
     * lib/install/templates/sun-acc.xml.template on Unix; getACCConfigXMLPath tries it first.
     */
    public static final String SUN_ACC_TEMPLATE_PATH_POSTFIX_1 = 
					new StringBuffer().append("lib")
					.append(File.separator).append("install")
				   	.append(File.separator).append("templates")
				   	.append(File.separator).append("sun-acc.xml.template").toString();

    /**
     * Fallback location relative to the install root, config/sun-acc.xml, used when the first
     * template is absent.
     */
    public static final String SUN_ACC_TEMPLATE_PATH_POSTFIX_2 = 
					new StringBuffer().append("config")
					.append(File.separator).append("sun-acc.xml").toString();

    // Members -----------------------------------------------------------------

    private AdminInstance admin = null;

    /**
     * Created on first use by getTestRunSupport and shared by ensureAvailable, getDebugInfo,
     * getURLInfo and setMode, so all of them see the same execution state.
     */
    transient IASServerExecution serverExec = null;

    // the web application set as the test component
    transient WebAppStandardData theWebAppStandardData = null;

    /**
     * Lazily created HashSet; because it is a set, adding the same listener twice registers it
     * once.
     */
    private transient Set listeners;  // listeners for server changes. 

    /**
     * Scratch array reused by notifyRemoval as the target of listeners.toArray; it is replaced
     * when the set has grown past its length.
     */
    transient ServerListener[] servers = null;

    /**
     * Result of the last deployToIAS call; ensureAvailable does nothing until a deployment has
     * succeeded.
     */
    private transient boolean deploySuccess = false;

    /**
     * Built once as an empty array by createServerOutput, so getServerOutput reports no extra
     * output windows.
     */
    private transient ServerOutput[] serverOutput = null;
    private transient Vector logThreadList = null;

    // accessThread used to cache the access log thread and logThread is 
    // used to hold onto the server log thread.
    private transient ViewThread logThread = null;
    private transient ViewThread accessThread = null;

    /**
     * Lazily created admin-model connection shared by getServerLogFilePath, getAccessFilePath and
     * getACCConfigXMLPath; it keeps the credentials current at creation time.
     */
    private transient ServerInstanceManager serverInstanceManager = null;

    /**
     * Archive path of the last EAR passed to deployEAR; getJ2EEAppName derives the application
     * name from it, so it must be set before that call.
     */
    private transient String lastDeployedEarFileName;

    private transient DebugInfo debugInfo = null;

    /**
     * Lazily built JSP compile context; stays null after a failed attempt, and the next
     * getJspCompiler call retries.
     */
    private transient TomcatCompileContext tcc = null;

    // Set by setMode; the next call of deployWebModule then skips the deployment
    // and clears the flag again.
    private transient boolean shouldNotDeployWebModule = false;

    // Set when the IDE is exiting; stopExecution then only stops the instance
    // if it was not already running before this VM started.
    transient boolean IDEisExiting = false;

    // cached class objects used for the resource bundle lookups
    static Class serverInstanceBeanClass;
    /**
     * Like serverInstanceBeanClass, filled on first use by the conditional expressions that pass
     * it to NbBundle.
     */
    static Class notifyUtilClass;



    // Construction/Initialization ---------------------------------------------

    public ServerInstanceBean(String SOMname, int port, AdminInstance admin) {
	// The same AdminInstance is also kept in a private field, because admin-server checks, local
	// detection and credentials are read from it here.
	super(SOMname, port, admin);
	this.admin = admin;
    }

    public String getStubsLocation() {

	// Builds <netbeans.user>/stubs/<adminHost>/<instance name>, for example .../stubs/h1/server1,
	// so each host and instance gets its own stubs folder.
	String stubsLocation = new StringBuffer()
	    .append(System.getProperty("netbeans.user"))
	    .append(File.separator)
	    .append("stubs")
	    .append(File.separator)
	    .append(getAdminHost())
	    .append(File.separator)
	    .append(getSomAPIName()).toString();

	File f = new File(stubsLocation);
	// Creates the folder and any missing parents on demand, so callers can write the fetched stubs
	// jar straight into the returned path.
	if (!f.exists()) {
	    f.mkdirs();
	}

	return stubsLocation;
    }

    public ServerInstanceBean getServerInstance() { return this; }

    public NbClassPath getNbClasspathSuffix() {
	// Wraps the inherited class path suffix; any failure, including one from the admin call, is
	// reported as null rather than thrown.
	try {
	    return new NbClassPath(getClassPathSuffix());
	} catch (Exception e) {
		return null;
	}					 
    }

    
    public void setNbClasspathSuffix(NbClassPath suffix) {
	// A null suffix or a failing admin call is silently ignored, leaving the stored suffix
	// unchanged.
	try {
	    setClassPathSuffix(suffix.getClassPath());
	} catch (Exception e) {
	}
    }

    public IASServerExecution getTestRunSupport() {
	Reporter.verbose( "STRING_ENTER" );
	// Lazy creation keeps one IASServerExecution per bean, so the mode set by setMode is the one
	// later read by ensureAvailable.
	if (serverExec == null) {
	    serverExec = new IASServerExecution( this );
	}
	return serverExec;
    }				   

    public String getDisplayName() { return getName(); }

    public StandardData getTestComponent() { 
	Reporter.verbose("");
	return theWebAppStandardData;
    }
				   
    /**
     * Only for a local instance: if the admin server does not answer, it is started from the
     * install home found by Installer. Remote instances are left as they are.
     */
    private void startAdminServerIfNotStarted() {
        if (isLocal() && !admin.doCheckIfAdminRunning()) {
            String asHome = Installer.getIASHome();
            admin.start(true, asHome);
        }
    }

    /**
     * Deploys the application archive built for this server. Progress runs on a 100-unit scale
     * with 5 units for preparation and 10 for the deploy step. A null archive name yields false
     * with a status message, a false result from deployEarFile becomes an IasServerException, and
     * a DeploymentException is rethrown as a new one carrying its localized message.
     */
    public boolean deployEAR( J2eeAppStandardData app, Progress p) throws DeploymentException, IasServerException {

        boolean retvalue = true;
        // Any explicit module deployment cancels the skip requested by setMode.
        shouldNotDeployWebModule = false;
        Reporter.verbose("deployEAR");
        if( p != null ) {
            Reporter.verbose( "deployEAR p != null" );
            p.startTask(
                NbBundle.getMessage(
                    serverInstanceBeanClass != null ? serverInstanceBeanClass : (serverInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.ServerInstanceBean")),
                    "PreparingForDeployment"),
                    100);   
            p.addMessage(NbBundle.getMessage(
                serverInstanceBeanClass != null ? serverInstanceBeanClass : (serverInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.ServerInstanceBean")),
                "Msg_createjars"));                                
            p.recordWork(5);
        }

         // Kept in a field, not a local, because setStubsFile later reads it through
         // getJ2EEAppName to name the application whose stubs are fetched.
         lastDeployedEarFileName = app.getResource(getServer()).getArchiveFileName();
        
        if (lastDeployedEarFileName != null) {
            Reporter.verbose( "deployEAR lastDeployedEarFileName != null" );
          
            if( p != null ) {
                p.addMessage(NbBundle.getMessage(serverInstanceBeanClass != null ? serverInstanceBeanClass : (serverInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.ServerInstanceBean")),
                                                   "Msg_deployjars"));
                p.recordWork(10);
            }
            
            // Cancellation is checked once, just before the server call; once the deployment has
            // been handed to the server it is not interrupted.
            if (p != null && p.checkCancelled()) {
                StatusDisplayer.getDefault().setStatusText(NbBundle.getMessage((serverInstanceBeanClass) != null ? serverInstanceBeanClass : (serverInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.ServerInstanceBean")), "Msg_deploymentCancelled"));
                return false;
            }

            try {

                // The progress handle is passed to ForteUIInterface so the deploy call, which only
                // receives the UI messenger, can still report into it.
                ForteUIInterface.setProgressBar(p);

                retvalue = deployEarFile(lastDeployedEarFileName, ForteUIInterface.getUIMessenger() );
                
                if (!retvalue) {
                    throw new IasServerException(
                        NbBundle.getMessage(
                            serverInstanceBeanClass != null ? serverInstanceBeanClass : (serverInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.ServerInstanceBean")),
                            "Msg_LoadFailed"));
                }

            } catch (DeploymentException e) {

                retvalue = false;

                throw new DeploymentException(e.getLocalizedMessage());

            }

        } else {
            Reporter.verbose( "deployEAR lastDeployedEarFileName == null" );
            if (p != null)
            p.addMessage(NbBundle.getMessage(serverInstanceBeanClass != null ? serverInstanceBeanClass : (serverInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.ServerInstanceBean")), "Msg_errordeployjars"));
            StatusDisplayer.getDefault().setStatusText(NbBundle.getMessage((serverInstanceBeanClass) != null ? serverInstanceBeanClass : (serverInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.ServerInstanceBean")), "Msg_errordeployjars"));
            retvalue = false;
        }

        Reporter.verbose( "deployEAR end" );
        return retvalue;
    }

 
    /**
     * Mirrors deployEAR for a resource adapter archive, with the same progress steps, cancel
     * handling and exception conversion, but it does not remember the archive name.
     */
    public boolean deployRAR( J2eeConnStandardData app, Progress p) throws DeploymentException, IasServerException {

        boolean retvalue = true;
        shouldNotDeployWebModule = false;
        Reporter.verbose("deployRAR");
        if( p != null ) {
            Reporter.verbose( "deployRAR p != null" );
            p.startTask(
                NbBundle.getMessage(
                    serverInstanceBeanClass != null ? serverInstanceBeanClass : (serverInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.ServerInstanceBean")),
                    "PreparingForDeployment"),
                    100);   
            p.addMessage(NbBundle.getMessage(
                serverInstanceBeanClass != null ? serverInstanceBeanClass : (serverInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.ServerInstanceBean")),
                "Msg_createjars"));                                
            p.recordWork(5);
        }

        String fn = app.getArchiveResource(getServer()).getArchiveFileName();
        
        if (fn != null) {
            Reporter.verbose( "deployRAR fn != null" );
            if( p != null ) {
                p.addMessage(NbBundle.getMessage(serverInstanceBeanClass != null ? serverInstanceBeanClass : (serverInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.ServerInstanceBean")), "Msg_deployjars"));                                
                p.recordWork(10);
            }
            if (p != null && p.checkCancelled()) {
                StatusDisplayer.getDefault().setStatusText(NbBundle.getMessage((serverInstanceBeanClass) != null ? serverInstanceBeanClass : (serverInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.ServerInstanceBean")), "Msg_deploymentCancelled"));
                return false;
            }

            try {

                ForteUIInterface.setProgressBar(p);
                retvalue = deployRARFile(fn, ForteUIInterface.getUIMessenger());
                
                if (!retvalue) {
                    throw new IasServerException(
                        NbBundle.getMessage(
                            serverInstanceBeanClass != null ? serverInstanceBeanClass : (serverInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.ServerInstanceBean")),
                            "Msg_LoadFailed"));
                }

            } catch (DeploymentException e) {
                retvalue = false;
                throw new DeploymentException(e.getLocalizedMessage());
            }
        } else {
            Reporter.verbose( "deployRAR fn == null" );
            if (p != null)
            p.addMessage(NbBundle.getMessage(serverInstanceBeanClass != null ? serverInstanceBeanClass : (serverInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.ServerInstanceBean")), "Msg_errordeployjars"));
            StatusDisplayer.getDefault().setStatusText(NbBundle.getMessage((serverInstanceBeanClass) != null ? serverInstanceBeanClass : (serverInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.ServerInstanceBean")), "Msg_errordeployjars"));
            retvalue = false;
        }
        Reporter.verbose( "deployRAR end" );
        return retvalue;
    }


    public void setTestComponent( EjbModuleStandardData.Module module ) throws ServerException {
        Reporter.verbose("");
    }

    /**
     * The module must be both a ModuleDDData, which supplies the name, and a Module, which
     * supplies the archive; otherwise the casts throw ClassCastException. An empty name or empty
     * archive path yields false with a status message.
     */
    public boolean deployEJBModule( 
	EjbModuleStandardData module,
	Progress p 
    ) throws ServerException, DeploymentException, IasServerException {

	shouldNotDeployWebModule = false;
	
	boolean retvalue = true;

	EjbModuleStandardData.ModuleDDData modDD = ((EjbModuleStandardData.ModuleDDData) module);
	String moduleName = modDD.getName();

	EjbModuleStandardData.Module mod = ((EjbModuleStandardData.Module) module );

	Reporter.verbose("ejbjar file name is " + moduleName);

	if( p != null ) {
	    p.startTask(
		NbBundle.getMessage(
		    serverInstanceBeanClass != null ? serverInstanceBeanClass : (serverInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.ServerInstanceBean")),
		    "PreparingForDeployment"),
		100);
	}

	try {

	    if (p != null) {
	    p.addMessage(NbBundle.getMessage(
		serverInstanceBeanClass != null ? serverInstanceBeanClass : (serverInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.ServerInstanceBean")),
		"Msg_createjars"));
	    p.recordWork(5);
	    }

	    // Reads the archive path inside the outer try so that a DeploymentException from the
	    // resource lookup is also converted and rethrown.
	    String ejbFileName = mod.getResource(getServer()).getArchiveFileName();
		
	    if (moduleName == null || moduleName.length() == 0 || ejbFileName == null || ejbFileName.length() == 0) {
		if (p != null)
		p.addMessage(NbBundle.getMessage(serverInstanceBeanClass != null ? serverInstanceBeanClass : (serverInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.ServerInstanceBean")), "Msg_errordeployjars"));
		StatusDisplayer.getDefault().setStatusText(NbBundle.getMessage((serverInstanceBeanClass) != null ? serverInstanceBeanClass : (serverInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.ServerInstanceBean")), "Msg_errordeployjars")); 
		return false;
	    }

	    Reporter.verbose("ejbjar path is " + ejbFileName);

	    if (p != null) {
	    p.addMessage(NbBundle.getMessage(serverInstanceBeanClass != null ? serverInstanceBeanClass : (serverInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.ServerInstanceBean")), "Msg_deployjars"));
	    p.recordWork(10);
	    }
		
	    // Unlike the EAR and RAR paths, a cancel here returns false without setting a status
	    // message.
	    if (p != null && p.checkCancelled()) return false;

	    try {

		ForteUIInterface.setProgressBar(p);
		retvalue = deployEjbJarFile(moduleName, ejbFileName, ForteUIInterface.getUIMessenger() );
		if (!retvalue)
		    throw new IasServerException(
			NbBundle.getMessage(
			    serverInstanceBeanClass != null ? serverInstanceBeanClass : (serverInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.ServerInstanceBean")),
			    "Msg_LoadFailed"));
	    } catch (DeploymentException e) {

		retvalue = false;

		throw new DeploymentException(e.getLocalizedMessage());
	    }
		
	    try {
		String prog = ".";
		boolean done = true;
		int count = 0;
		while (!done) {
		    p.addMessage(prog);
		    Thread.currentThread().sleep(1000);
		    count++;
		    if ( count == 5 ) {
			count = 0;
			prog = ".";
		    }
		    prog += ".";
		}
	    
		// Reached only after deployEjbJarFile returned true, so the status line reports the deploy
		// step as done.
		StatusDisplayer.getDefault().setStatusText(NbBundle.getMessage((serverInstanceBeanClass) != null ? serverInstanceBeanClass : (serverInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.ServerInstanceBean")), "Msg_deployjars"));
	    } catch (InterruptedException e) {
		retvalue = false;
	    }

	} catch (DeploymentException de) {
	    retvalue = false;
	    throw new DeploymentException(de.getLocalizedMessage());
	}

	return retvalue;
    }


    public void setTestComponent( J2eeAppStandardData app ) throws ServerException { 
	Reporter.verbose("");
    }
    
    public void setTestComponent(WebAppStandardData webapp) throws ServerException { 
	
	theWebAppStandardData = webapp;	
	Reporter.verbose("");
    }
				   

    /**
     * Deploys each web mapping of the application in turn. Each gets a web-application name
     * (waName) that is stored back into its IASWebConfigurator, and its archive is copied to a
     * temp file named after waName before deployWarFile. A failure on any mapping throws and
     * leaves the remaining mappings undeployed.
     */
    public boolean deployWebModule(WebAppStandardData webapp, Progress p) throws ServerException, DeploymentException, IasServerException {
	
	boolean retvalue = true;
	Reporter.verbose("deployWebModule");
	// Set by setMode: this one call is skipped, the flag is cleared, and a note is printed to the
	// output tab. The method reports true, so callers carry on as if the module were deployed.
	if (shouldNotDeployWebModule) {
	    shouldNotDeployWebModule = false;
	    OutputWriter errOut = IOProvider.getDefault().getIO(
				   NbBundle.getMessage(
					serverInstanceBeanClass != null ? serverInstanceBeanClass : (serverInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.ServerInstanceBean")),
					"TAB_name"),
		     false).getOut();
	    errOut.println(
		NbBundle.getMessage(
		    serverInstanceBeanClass != null ? serverInstanceBeanClass : (serverInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.ServerInstanceBean")),
		    "MSG_DEPLOYBEFOREEXEC"));
	    return true;
	}
	if( p != null ) {
	    p.startTask(NbBundle.getMessage(serverInstanceBeanClass != null ? serverInstanceBeanClass : (serverInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.ServerInstanceBean")), "PreparingForDeployment"),100);
	    p.addMessage(NbBundle.getMessage(
		serverInstanceBeanClass != null ? serverInstanceBeanClass : (serverInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.ServerInstanceBean")),
		"Msg_createjars"));                                
	    p.recordWork(5);	    
	}
	WebAppStandardData.WebMapping res[] = webapp.getWebModules();
	for (int i = 0; i < res.length; i++) {
	    WebStandardData.WebModule webmodule = res[i].getWebModule();

	    String waName = null;
	    String contextRoot = res[i].getURLPrefix();
	    // A missing or blank URL prefix is treated as the root context "/".
	    if (null == contextRoot || contextRoot.trim().length()==0) {
		contextRoot = "/";
	    }
	    IASWebConfigurator webc = (IASWebConfigurator) webmodule.getCustomData( IASServer.getSingleton() );
	    waName = webc.getWaName();
	    // Without a configured name, one is derived from the context root: "/shop/admin" becomes
	    // "shop_admin", "shop" stays "shop", and "/" becomes the empty string.
	    if (null == waName || waName.trim().length() == 0) {
		if (contextRoot.indexOf("/") != -1) { 
		    waName = (contextRoot.startsWith("/") ? contextRoot.substring(1) : contextRoot).replace('/','_');
		} else {
		    waName = contextRoot;
		}
		// Storing the name in the configurator lets getDeploymentName return the same name later
		// for isDeployed and undeploy.
		webc.setWaName(waName);
            }
	    String realWarFileName = contextRoot;
	    Reporter.verbose("url prefix is " + res[i].getURLPrefix());
	    FileArchiveResource resource = webmodule.getResource(
		getServer(),
		null 
		);
	    File jarfile = resource.getFile();
	    String nameToDeploy = jarfile.getPath();
	    File parentDir = jarfile.getParentFile();
	    // For an archive inside a WEB-INF folder of a root-context module, the name left empty
	    // above is replaced by the module folder name: .../mymod/WEB-INF/x gives "mymod".
	    if (parentDir.getName().equals("WEB-INF")) {
		Reporter.verbose("");
		File moduleDir = parentDir.getParentFile();
		String tester = moduleDir.getName();
		if (waName.length() == 0 && contextRoot.length() == 1) {
		    waName = tester;
		    webc.setWaName(waName);
		}
            }
	    if (p != null && p.checkCancelled()) {
		StatusDisplayer.getDefault().setStatusText(NbBundle.getMessage((serverInstanceBeanClass) != null ? serverInstanceBeanClass : (serverInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.ServerInstanceBean")), "Msg_deploymentCancelled"));
		return false;
	    }
	    try {
		// copyWarFile falls back to the original path when copying fails, so deployment still
		// proceeds from the original archive.
		String newf = copyWarFile(nameToDeploy,waName);
		ForteUIInterface.setProgressBar(p);

		retvalue = deployWarFile(newf,waName,contextRoot, ForteUIInterface.getUIMessenger());
		
		if (!retvalue)
		    throw new IasServerException(
			NbBundle.getMessage(
			    serverInstanceBeanClass != null ? serverInstanceBeanClass : (serverInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.ServerInstanceBean")),
			    "Msg_LoadFailed"));
	    } catch (DeploymentException e) {
		retvalue = false;
		throw new DeploymentException(e.getLocalizedMessage());
	    }
	}
	Reporter.verbose("deployWebModule end");
	return retvalue;
    }

    /**
     * Copies the archive to <netbeans.user>/temp/<modname>.war in 10 KB chunks and returns the
     * copy's path. Any earlier file of that name is deleted first. If opening either stream or
     * copying fails, it closes what was opened and returns originalFile unchanged.
     */
    private String copyWarFile(String originalFile, String modname) {

	String forteUserDir = System.getProperty("netbeans.user");    
	File tmp = new File(forteUserDir + "/temp");
	try {
	    tmp.mkdir(); 
	} catch (Exception e) {
	    Reporter.info("rename in temp:" +e);
	}
    
	File tempWarFile = new File(forteUserDir + "/temp/" + modname + ".war");
	tempWarFile.delete();
    
	FileOutputStream fo = null;
	FileInputStream entryStream = null;
	try	 {
	    fo = new FileOutputStream(tempWarFile);
	    entryStream = new FileInputStream(originalFile); 
	}
	catch (Exception e) {
	    Reporter.info(e); 
	    try { if (fo != null) fo.close(); } catch (IOException ce) {}
	    return originalFile; 
	}
    
	byte buffer[] = new byte[10 * 1024];
	int bytesRead;
	try {
	    while ((bytesRead = entryStream.read(buffer))!= -1) {
		fo.write(buffer, 0, bytesRead);
	    }
	    fo.close();
	    entryStream.close();
	}
	catch (Exception e) {
	    Reporter.info(e); 
	    try { fo.close(); } catch (IOException ce) {}
	    try { entryStream.close(); } catch (IOException ce) {}
	    return originalFile; 
	}  
	return tempWarFile.getPath();      
    }

    public ServerInstanceNode getInstanceNode() { return null; }

    /**
     * Every instance belongs to the one IASServer singleton, which is also the key used for the
     * custom-data lookups here.
     */
    public Server getServer() {
	return IASServer.getSingleton();
    }



    public String getID () {
	return getName();
    }

    /**
     * A null listener is stored like any other; notifyRemoval skips null entries when it fires
     * events.
     */
    public void addServerChangeListener( ServerListener sl) { 
	/*
	* Keeps a collection of listerners that listern for events from this
	* server instance and calls them as needed.
	*/
	   if (listeners == null) {
	    listeners = new HashSet();
       }
	   listeners.add(sl);
    }         

    /**
     * Creating the set here as well means later calls never meet a null field, even before any
     * listener was added.
     */
    public void removeServerChangeListener( ServerListener sl) { 
	   if (listeners == null) {
		   listeners = new HashSet();
	   }
	   listeners.remove(sl);
    }

    /**
     * Sends a STATUS_REMOVED event to every registered listener. The scratch array is cleared
     * first, because toArray reuses an array that is large enough and would otherwise leave stale
     * listeners in slots past the current count; the null check skips those slots.
     */
    public void notifyRemoval() {
	   if (listeners == null) return;
	   ServerEvent se = new ServerEvent(
							  this, 
							  ServerStatus.STATUS_REMOVED
	   );

	   if (servers == null) { 
		  servers = new ServerListener[ listeners.size()];
	   }
	   java.util.Arrays.fill(servers, null);
	   ServerListener[] server_listeners = (ServerListener[]) listeners.toArray(servers);
	   for( int i =0; i < server_listeners.length; i++) {
		  ServerListener list = server_listeners[ i ];
		  if (list != null) { 
			 list.serverStatusChanged( se);
		  }
	   }
	   // Keeps the array toArray actually filled, which may be a larger new one, for reuse on the
	   // next call.
	   servers = server_listeners;
    }

    /**
     * Any failure while asking the server is reported as STATUS_STOPPED, so callers never see an
     * exception from a status query.
     */
    public ServerStatus getServerStatus() { 
		Reporter.info("##### Getting the server status");
        
        try {
            if( isRunning() ) {
                return ServerStatus.STATUS_OK;
            } else {
            return ServerStatus.STATUS_STOPPED;
            }
        } catch( Exception e ) {
            return ServerStatus.STATUS_STOPPED;
        }
    }
    
     public FileArchiveResource getResource( J2eeAppStandardData standardData ) {
	Reporter.info("enter" );
	return null;
    }
    
     public void deploy( FileArchiveResource fileArchiveResource ) {
	 Reporter.info("enter" );
     }
    
     /**
      * Starts a local admin server if needed, then dispatches on the module's base data type to
      * the matching deployX method and stores the result in deploySuccess. Other types only log
      * and leave deploySuccess false. A successful EAR deployment also fetches the client stubs.
      * Afterwards the server log viewer is opened and, for a stopped server, an IDE task cleanup
      * is scheduled.
      */
     public boolean deployToIAS( ModuleStandardData moduleStandardData,  Progress progress) throws ServerException, DeploymentException {
	Reporter.info("enter" );
	StandardData base = moduleStandardData.getBaseStandardData();
    ViewThread logT = null;
     
    startAdminServerIfNotStarted();
     
	if (base instanceof J2eeAppStandardData) {
	    deploySuccess = deployEAR((J2eeAppStandardData) base,progress);
	    // Stubs are fetched only after the EAR is on the server, since they are downloaded from
	    // the deployed application.
	    if (deploySuccess) {
		String stubsFileLocation = getStubsLocation();
		Reporter.verbose("stubsFileLocation : " + stubsFileLocation);
		setStubsFile(stubsFileLocation,(J2eeAppStandardData) base);
	    }
	}
	else if (base instanceof WebAppStandardData) {
	    deploySuccess = deployWebModule((WebAppStandardData) base, progress);
	}
	else if (base instanceof EjbModuleStandardData) {
	    deploySuccess = deployEJBModule((EjbModuleStandardData) base, progress);
	}
	else if (base instanceof J2eeConnStandardData) {
	    deploySuccess = deployRAR((J2eeConnStandardData) base, progress);
	}
	else {
	    Reporter.info("enter");
	}

	// show the server log viewer
	logT = getViewLogThread();
	if (logT != null) logT.showLogViewer(true);

    // if the server is not running, clean up the IDE task list a second later
    try {
		// The one-shot Swing timer runs updateNetBeansProcessList about one second later on the
		// event thread and stops the IDE task named after this instance. A failing isRunning check
		// skips this step.
		if (!isRunning()) {
			Timer timer = new Timer(1000, new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					updateNetBeansProcessList();
				}
			});
			timer.setRepeats(false); // Only execute once
            timer.start();
        }
	} catch (AFException ee) {
	}
	return deploySuccess;
    }
    
    /**
     * Full deployment entry point. A null module is ignored. A false result or either deployment
     * exception is shown in an error dialog and rethrown as IasServerException. On success it sets
     * a status message, fires PropChanger and then waits the configured deploy latency.
     */
    public void deploy( ModuleStandardData moduleStandardData, Progress progress ) throws ServerException {
       
	if (moduleStandardData == null) return;

	Reporter.info("enter" );
        // Clearing the skip flag here means a setMode request never suppresses a web deployment
        // started through this overload.
        shouldNotDeployWebModule = false;
        
	try {
	    if (!deployToIAS(moduleStandardData,progress)) {
		Reporter.verbose("#################Deployment failed no execution required");
		throw new IasServerException(
		    NbBundle.getMessage(
			serverInstanceBeanClass != null ? serverInstanceBeanClass : (serverInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.ServerInstanceBean")),
			"Msg_errordeployjars"));
	    }

		StatusDisplayer.getDefault().setStatusText(NbBundle.getMessage((notifyUtilClass != null ? notifyUtilClass : (notifyUtilClass = classForName("com.meltatra.ias.tools.forte.util.NotifyUtil"))), "Msg_successdeployDS"));

            try {
                PropChanger.getDefault().changed();
            } catch( AFRuntimeStoreException afre ) {
            }

	} catch(DeploymentException e) {
	    NotifyUtil.showError(
	        e.getLocalizedMessage(),
	        NbBundle.getMessage(
		    serverInstanceBeanClass != null ? serverInstanceBeanClass : (serverInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.ServerInstanceBean")),
		    "Msg_Deployment Failed"));
		throw new IasServerException(e.getLocalizedMessage());
	} catch (IasServerException se) {
	    NotifyUtil.showError(
	        se.getLocalizedMessage(),
	        NbBundle.getMessage(
		    serverInstanceBeanClass != null ? serverInstanceBeanClass : (serverInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.ServerInstanceBean")),
		    "Msg_Deployment Failed"));
		throw new IasServerException(se.getLocalizedMessage());
        }


        try {
        // The latency setting is a string of milliseconds: "2000" pauses this thread for two
        // seconds. A value that does not parse, or any other failure here, skips the wait.
        String sTime = IasGlobalOptionsSettings.getSingleton().getDeployLatency();
		int sleepTime = (new Integer(sTime)).intValue();
		Thread.sleep(sleepTime);
	    } catch ( Exception ex ) {
	    }
    }

    
    /**
     * Strips the folder and the last extension from the last deployed EAR path:
     * "/tmp/build/myapp.ear" gives "myapp". This requires deployEAR to have set the name, and the
     * file name must contain a dot, or substring throws.
     */
    public String getJ2EEAppName() {
		String archiveName = lastDeployedEarFileName;
		Reporter.verbose(" archive name : " + archiveName);
	    String appFileName = null;
		int index = archiveName.lastIndexOf(File.separatorChar);
		if (index >= 0) {
	    	appFileName = archiveName.substring(index + 1);
		} else {
	    	appFileName = archiveName;
		}
		index = appFileName.lastIndexOf('.');
		String fn = appFileName.substring(0, index);
		Reporter.verbose("fn : " + fn);
		return fn;
	    }

    /**
     * Asks the server for the deployed application's stubs jar, writes it into stubsFileLocation,
     * and records the bare jar file name in the application's IASAppAsmItem custom data. It
     * returns quietly if the application has no custom data for this server, and logs an error if
     * that data is of another type.
     */
    private void setStubsFile(String stubsFileLocation, J2eeAppStandardData appl) {

	AppAssemblyCustomData.App customData;

	try {
	    customData = appl.getCustomData(getServer());
	} catch (UnsupportedOperationException e) {
	    return;
	}
	 if ((customData != null) && (customData instanceof IASAppAsmItem)) {

	    String appName = getJ2EEAppName();
	    String instanceName = getSomAPIName();
		Reporter.verbose("instanceName : " + instanceName);
	    // Passed to Utils.fetchStubsJar unchanged; the same value is used when getValidJarPath
	    // fetches stubs again.
	    int appType = 1001;
	    HostAndPort hostAndPort = new HostAndPort(getAdminHost(), getAdminPort());
	    String user = getUserName();
		Reporter.verbose("user :" + user);
	    String password = getPassword();

		Reporter.verbose("stubsFileLocation :" + stubsFileLocation);

		String stubsFileName = Utils.fetchStubsJar(
			instanceName, 
			appName, 
			appType, 
			hostAndPort, 
			user, 
			password, 
			stubsFileLocation
		);
		Reporter.verbose("stubsFileName :" + stubsFileName);

		// Only the part after the last separator is stored: ".../stubs/h1/server1/myappClient.jar"
		// becomes "myappClient.jar".
		int index = stubsFileName.lastIndexOf(File.separatorChar);
		stubsFileName = stubsFileName.substring(index + 1);
		Reporter.verbose("stubsFileName :" + stubsFileName);

		((IASAppAsmItem) customData).setStubsFile(stubsFileName,appl);

	    } else {
		
	    Reporter.critical("IASAppAsmItem not found during deploy");
	}
	
    }

    /**
     * Incremental variant used with module change events. It shares deployToIAS and the error
     * dialogs, but sets no status message, applies no latency wait and leaves the setMode skip
     * flag untouched, so a pending skip still applies here.
     */
    public void deploy( ModuleStandardData moduleStandardData, ModuleChangeEvent[] moduleChangeEvent, Progress progress ) throws ServerException {
	 Reporter.info("enter" );

	try {

	    if (!deployToIAS(moduleStandardData,progress)) {
		Reporter.verbose("#################Deployment failed no execution required");
		throw new IasServerException(NbBundle.getMessage((serverInstanceBeanClass) != null ? serverInstanceBeanClass : (serverInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.ServerInstanceBean")), "Msg_errordeployjars"));
	    }
	    try {
		PropChanger.getDefault().changed();
	    } catch( AFRuntimeStoreException afre ) {
	    }

	} catch (DeploymentException e)	{
	    NotifyUtil.showError(
	        e.getLocalizedMessage(),
	        NbBundle.getMessage(
		    serverInstanceBeanClass != null ? serverInstanceBeanClass : (serverInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.ServerInstanceBean")),
		    "Msg_Deployment Failed"));
		throw new IasServerException(e.getLocalizedMessage());

	} catch (IasServerException se)	{
	    NotifyUtil.showError(
	        se.getLocalizedMessage(),
	        NbBundle.getMessage(
		    serverInstanceBeanClass != null ? serverInstanceBeanClass : (serverInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.ServerInstanceBean")),
		    "Msg_Deployment Failed"));
		throw new IasServerException(se.getLocalizedMessage());
	}  
    }

    /**
     * For each JDBC connection pool of this instance, it finds the driver class from the pool's
     * factory class and the pool's "databaseName" parameter (matched case-insensitively). It then
     * starts the IDE database runtime for that driver if the runtime can start, accepts that value
     * as a URL and is not already running. Pools without bean data or factory class are skipped,
     * and any exception ends the scan and is only reported informationally.
     */
    private void ensureDatabaseAvailable() {
	String factoryClassName = null;
	String dbURL = null;
	String jdbcDriverClassName = null;

	String host = admin.getHost();
	int port = admin.getPort();
	String userID = admin.getUserName();
	String password = admin.getPassword();
	String instName = getSomAPIName();

	ServerInstanceManager serv_manager = ServerInstanceManagerFactory
	    .getFactory()
	    .getServerInstanceManager(new HostAndPort(host, port), userID, password);
	try {
	    com.meltatra.ias.admin.servermodel.AppServerInstance si = serv_manager.getServerInstance(instName);
	    Iterator deployedJdbc = si.getJDBCConnectionPools();
	    while (deployedJdbc.hasNext()) {
		ServerComponent regres = (ServerComponent) deployedJdbc.next();
		CPBean bn = ConnPoolUtil.getJDBCConnectionPool(regres);
		if (bn == null) continue;
		factoryClassName = bn.getJdbcFactoryClassName();
		if (factoryClassName == null) continue;
		jdbcDriverClassName = ListServerInstances.getJDBCDriverClassName(factoryClassName);

		// Reset for each pool, so a pool without a databaseName parameter does not inherit the
		// previous pool's value.
		dbURL = null;
		NameValuePair[] extParams = bn.getExtParams();
		for (int i = 0; i < extParams.length; i++) {
		    NameValuePair param = extParams[i];
		    if ((param.getParamName()).equalsIgnoreCase("databaseName")) {
			dbURL = (param.getParamValue());
			break;
		    }
		}

		DatabaseRuntime dbr = DatabaseRuntimeManager.getDefault().getRuntime(jdbcDriverClassName );

		if (dbr != null) {
		    if (dbr.canStart() 
			&& dbr.acceptsConnectionUrl(dbURL) 
			&& !dbr.isRunning()) {
			dbr.start();
		    }
		}
	    }
	} catch (Exception ex) {
	    ErrorManager.getDefault().notify(ErrorManager.INFORMATIONAL, ex);
	}
    }


    private boolean isLocal(String host) {
       if (host == null) return false;

       try {
		String ia = java.net.InetAddress.getByName(host).getHostAddress();
		String lh = java.net.InetAddress.getLocalHost().getHostAddress();
		if (ia.equals("127.0.0.1")) return true;
		return ia.equals(lh);

       } catch (Exception ex) {
	   Reporter.info("Exception occurs in ServerInstanceBean:isLocal()");
	   Reporter.info(ex);
       }
       return false;
     }

    
    /**
     * Acts only after a successful deployment. On a local instance in execution mode 1 or 2 it
     * first starts the pools' databases, then restarts the server if required and synchronizes the
     * test-run support with the progress handle.
     */
    public void ensureAvailable( Progress progress ) throws ServerException {

	if (deploySuccess) {
	    Reporter.verbose("################ensureAvailable");

	    if ( isLocal() ) {
		int currentMode = getTestRunSupport().getCurrentMode();
                // XXX -- could use a symbolic constant
                if ((currentMode == 1) || (currentMode== 2)) {
                    // start the databases of the JDBC connection pools if needed
                    ensureDatabaseAvailable();
		}
	    }
            
	    ensureRestartIfNeeded(ForteUIInterface.getUIMessenger());
            getTestRunSupport().synchronize(progress);
        }
         Reporter.info("enter" );
    }

    /**
     * The debugger attaches by socket to the host of the instance URL on the port from the
     * test-run support; a port of -1 means no debug port, and null is returned.
     */
    public DebugInfo getDebugInfo() throws ServerException { 
		Reporter.critical("Instance: " + this + " with URLInfo == " + getURLInfo() );
		Reporter.critical(" is on host " + getHost() );
		URL url = getURLInfo().getURL();
		if (-1 != getTestRunSupport().getDebuggingPort()) { 
			return new DebugInfo.SocketDebugInfo(url.getHost()
												 ,getTestRunSupport().getDebuggingPort()
												 );
		} else {
			return null;
		}
    }

    /**
     * Built once and reused; if construction fails, null is returned and the next call tries
     * again.
     */
    public FfjJspCompileContext getJspCompiler() { 
	if (tcc == null) {
		Reporter.info("enter"); 
		try {
			tcc = new TomcatCompileContext( (IASServer) getServer());
		}  catch (Exception e) {
			Reporter.verbose("Cannot create JSP compiler : cause=" + e);
			tcc = null;
		}
	}
	return tcc;
    }

    public ServerOutput[] getServerOutput() throws ServerException {

        // This array represent additional window that are based on files losly related to the  
        // server but seperate so ( for example logs ). It 's there to allow a Server provider to add to 
        // the list.
	Reporter.info("enter" );
	Reporter.info("return null" );
	if (serverOutput == null) { 
	    createServerOutput();
	}
	return serverOutput;
    }

    /**
     * An empty array, not null, tells the caller that no extra output windows exist.
     */
    private void createServerOutput() { 
	Reporter.verbose("CreateServerOutput() ==========");
	serverOutput = new ServerOutput[0];
    }

    /**
     * Reuses the cached viewer while it is still valid. Otherwise it builds a new one on the
     * server log file, named "<display name> :" plus the localized tab text. Returns null when no
     * log path can be found or the viewer cannot be created.
     */
    public ViewThread getViewLogThread() { 
	Reporter.info("enter" );

	if (logThread != null) {
		if (logThread.isValid()) {
			return logThread;
		}
	}

	String name = getDisplayName() + " :" + NbBundle.getMessage(serverInstanceBeanClass != null ? serverInstanceBeanClass : (serverInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.ServerInstanceBean")), "TAB_LOG");
	String fp = getServerLogFilePath();
	if (fp == null) return null;
	logThread = mkViewThread(fp,name);
	return logThread;
     }

     /**
      * Same caching rule as getViewLogThread, but for the access log of the instance's virtual
      * server.
      */
     public ViewThread getViewAccessThread() {
    Reporter.info("enter" );

	if (accessThread != null) {
		if (accessThread.isValid()) {
			return accessThread;
		}
	}

    String name = getDisplayName() + " :" + NbBundle.getMessage(serverInstanceBeanClass != null ? serverInstanceBeanClass : (serverInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.ServerInstanceBean")), "TAB_ACCESS");
	String fp = getAccessFilePath();
	if (fp == null) return null;
	accessThread = mkViewThread(fp,name);
	return accessThread;
    }

    /**
     * Compares by identity, so only the cached instance itself is dropped; the matching getter
     * then builds a fresh viewer on its next call.
     */
    public void clearThread(ViewThread vt) {
    	if (vt == accessThread) {
		accessThread = null;
	} else if (vt == logThread) {
		logThread = null;
	}
 }

    public boolean isLocal() {
	return admin.isLocal();
    }

    /**
     * Reads the "file" attribute of the instance's log service. An empty or missing value shows an
     * error dialog and gives null; an exception is also shown in a dialog, and whatever fp holds
     * at that point, null when the lookup failed, is returned.
     */
    private String getServerLogFilePath() {
	Reporter.verbose("enter" );
	String fp = null;
	try {
	    if (serverInstanceManager == null)
		serverInstanceManager = ServerInstanceManagerFactory.getFactory().getServerInstanceManager(new HostAndPort(getAdminHost(), getAdminPort()), getUserName(), getPassword());

	    fp = (String) serverInstanceManager.getServerInstance(super.getSomAPIName()).getLogService().getAttribute("file");
	    Reporter.verbose("ServerLogFilePath=" +fp);
	    if (fp != null && !fp.equals("")) {
		return fp;
	    } else {
		NotifyUtil.showError(NbBundle.getMessage(serverInstanceBeanClass != null ? serverInstanceBeanClass : (serverInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.ServerInstanceBean")), "Err_no_attribute_found") + super.getDisplayName());
		return null;
	    }
	} catch (Exception ex) {
	    Reporter.verbose(ex);
	    NotifyUtil.showError(ex.getLocalizedMessage());
	}
	return fp;               
    }

    /**
     * Looks up the virtual server named after this instance in the virtual server class
     * "defaultclass" and returns its "property.accesslog" value. Any failure shows an error dialog
     * and gives null.
     */
    private String getAccessFilePath() {
	    Reporter.verbose("enter" );
		final String DEFAULT_VS_CLASS_ID = "defaultclass";
		String accessLog = null;
		try {
			if (serverInstanceManager == null)
			serverInstanceManager = ServerInstanceManagerFactory.getFactory().getServerInstanceManager(new HostAndPort(getAdminHost(), getAdminPort()), getUserName(), getPassword());

			VirtualServerClass vsClass = serverInstanceManager.getServerInstance(super.getSomAPIName()).getHttpService().getVirtualServerClass(DEFAULT_VS_CLASS_ID);
			VirtualServer vs = vsClass.getVirtualServer(super.getSomAPIName());
			accessLog = (String) vs.getAttribute("property.accesslog");

		} catch (Exception ex){
			Reporter.verbose(ex);
			NotifyUtil.showError(MessageFormat.format(
				NbBundle.getMessage((serverInstanceBeanClass) != null ? serverInstanceBeanClass : (serverInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.ServerInstanceBean")), "Err_no_virtual_server_access")
				,super.getDisplayName()
			));
		}
		return accessLog;
	}
	
	/**
	 * Returns null instead of throwing when the viewer cannot be created for the file, so the
	 * getters can pass the failure on as null.
	 */
	private ViewThread mkViewThread( String filePath, String tabname ) { 
        File logFile;
        logFile = new File(filePath);
        Reporter.verbose("create new ViewThread " + tabname );
            try {
                 ViewThread vt = new ViewThread(logFile,tabname);
		return vt;
	   } catch ( ViewThreadException ex) {
		   Reporter.critical(ex.toString() );
	   } 
	    return null;
       
    }

    public URLInfo getURLInfo() throws ServerException { 
	Reporter.info( "enter");
	return getTestRunSupport().getURLInfo();
    }

    /**
     * Besides changing the execution mode, it arms shouldNotDeployWebModule so the next
     * deployWebModule call is skipped.
     */
    public void setMode( final int param ) { 
	Reporter.info("Instance: " + this + "   param == " + param );
	shouldNotDeployWebModule = true;
	getTestRunSupport().setMode( param );
    }

    /**
     * Scans the IDE's running tasks for those whose text contains this instance's display name and
     * stops the last match found; with no match nothing is stopped.
     */
    public void updateNetBeansProcessList() {
        Collection colProcesses = ExecutionEngine.getExecutionEngine().getRunningTasks();
        Iterator it = colProcesses.iterator();
        ExecutorTask taskToDelete = null;
        while (it.hasNext()) {
            ExecutorTask task = (ExecutorTask) it.next();
            if (task.toString().indexOf(getDisplayName()) != -1) {
                taskToDelete = task;
            }
        }
        if (taskToDelete != null) {
            taskToDelete.stop();
        }                
    }

    /**
     * Marks the IDE as exiting before stopping the task, so stopExecution, if reached afterwards,
     * leaves alone a server that was already running before this VM started.
     */
    public synchronized void cleanupPreviousTaskLaunchedByTheIDE() {
        Reporter.info("cleanupPreviousTaskLaunchedByTheIDE " + getName());
        IDEisExiting = true;
        updateNetBeansProcessList();
    }



    /**
     * During normal use it always stops the instance. While the IDE exits it stops only a server
     * this VM started itself.
     */
    public void stopExecution() {
    	Reporter.info("enter" );
        if (!IDEisExiting) {
            stopInstance(ForteUIInterface.getUIMessenger());
        } else {
            if (!getServerWasRunningBeforeThisVMStarted())
			stopInstance(ForteUIInterface.getUIMessenger());
        }
    }

    public boolean supportsDebugging() { 
	Reporter.critical("Instance: " + this);
	return true;
    }

    /**
     * Prepares and starts an application client. It checks that the instance exists, parses the
     * client deployment descriptor, requires the application to be deployed when no jar path comes
     * from plugin data, picks the stubs jar through getValidJarPath, rewrites the generic jar into
     * a temporary server client jar and hands everything to the private runClient. Each failure
     * shows a dialog or logs and returns without running anything.
     */
    public void runClient(
        FileArchiveResource genericJar, // .jar file containing the client code.
        InputStream config,             // sun-application-client.xml
        DeploymentStandardData clientData,  // ignored
        AppAssemblyCustomData.ClientSupport clientSupport  // app name and stubs JAR
    ) {
        Reporter.verbose("runClient");
        Reporter.verbose("clientSupport :" + clientSupport);

	String instanceName = getSomAPIName();
	HostAndPort hostAndPort = new HostAndPort(getAdminHost(), getAdminPort());
	String user = getUserName();
	String password = getPassword();

	ServerInstanceManagerFactory serverInstanceManagerFactory = ServerInstanceManagerFactory.getFactory();
	ServerInstanceManager serverInstanceManager = serverInstanceManagerFactory.getServerInstanceManager(hostAndPort, user, password);
	com.meltatra.ias.admin.servermodel.AppServerInstance appServerInstance = null;
	try {
	    appServerInstance = serverInstanceManager.getServerInstance(instanceName);
	} catch (AFTargetNotFoundException e) {
	    Reporter.verbose(new StackTrace(e));
	    return;
	}

	String appName = null;
	if (clientSupport != null) {
        appName = ((IASAppAsmItem.ClientSupport) clientSupport).getApplicationName();
        Reporter.verbose("appName : " + appName);
    }

        // Parse the config data.
        SunApplicationClient info;
        try {
            // A null graph is turned into an exception so the same dialog reports it as for a
            // parse error.
            info = SunApplicationClient.createGraph(config);
            if(info == null) throw new Exception(
                NbBundle.getMessage(
                    serverInstanceBeanClass != null ? serverInstanceBeanClass : (serverInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.ServerInstanceBean")),
                    "MSG_BadClientDD"));
        } catch (Exception e) {

            // Yell about the DD xml being bad

            DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(
                NbBundle.getMessage(
                    serverInstanceBeanClass != null ? serverInstanceBeanClass : (serverInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.ServerInstanceBean")),
                    "MSG_ErrorReadingClientDD") + e,
	    NotifyDescriptor.ERROR_MESSAGE));

            Reporter.verbose(new StackTrace(e));
            return;
        }

        String userJarPath = null;
        PluginData pluginData = info.getPluginData();

        if( pluginData != null ) {
            userJarPath = pluginData.getClientJarPath();
	        Reporter.verbose("userJarPath:" + userJarPath);
	    }

       // A jar path given in plugin data bypasses the deployment check. Otherwise the application
       // must already be on the server, because its stubs come from there.
       if( userJarPath == null && clientSupport != null ) {     
           if (!Utils.isAppDeployed(appServerInstance, appName)) {
                StatusDisplayer.getDefault().setStatusText(NbBundle.getMessage((serverInstanceBeanClass) != null ? serverInstanceBeanClass : (serverInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.ServerInstanceBean")), "MSG_DEPLOYBEFOREEXEC"));

				DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(NbBundle.getMessage(serverInstanceBeanClass != null ? serverInstanceBeanClass : (serverInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.ServerInstanceBean")), "MSG_DEPLOYBEFOREEXEC"), NotifyDescriptor.WARNING_MESSAGE));
                return;
            }
        }

        Reporter.verbose("pluginData : " + pluginData);
        Reporter.verbose("clientSupport : " + clientSupport);
        String jarPathToUse = getValidJarPath(userJarPath, clientSupport);

        Reporter.verbose("stubjarPathToUse :" + jarPathToUse);

        if (jarPathToUse == null) {
            return;
        }
 
        String cmdlineArgs = null;

        if( pluginData != null ) {
            cmdlineArgs = pluginData.getClientArgs();
        }

	    Reporter.verbose("cmdlineArgs :" + cmdlineArgs);

        // the generic jar file is rewritten into an IAS client jar

        String jarName;
        File newJar;
        try {
            File genericJarFile = genericJar.getFile();
            
            String name = genericJarFile.getName();
	        Reporter.verbose("name :" + name);
            // The jar name without its last extension is the temp-file prefix and also becomes the
            // client's display name.
            jarName = name.substring(0, name.lastIndexOf('.'));

            // createTempFile crashes if the name is less than 3 characters
            if (jarName.length() < 3) {
                jarName += "xx";
            }
        
            // The rewritten jar lives in the system temp folder and is removed when the VM exits.
            newJar = File.createTempFile(jarName, ".jar");
            Reporter.verbose("newJar :" + newJar);
            newJar.deleteOnExit();

            IASAppClientSupport.createIASClientJar(genericJar, info, newJar);

        } catch( Exception e ) {

            e.printStackTrace();

            DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(
                NbBundle.getMessage(
                    serverInstanceBeanClass != null ? serverInstanceBeanClass : (serverInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.ServerInstanceBean")),
                    "MSG_ErrorRewritingClientJar") + e,
	    NotifyDescriptor.ERROR_MESSAGE));

            Reporter.verbose(new StackTrace());
            return;
        }
 
        runClient(
            newJar.getAbsolutePath(),
            jarName,             // This is not supposed to be an absolute path
            jarPathToUse,
            cmdlineArgs);
    }
    
    
    /**
     * Starts the instance first if it is not running and stops with an error dialog if that fails.
     * It then finds the appclient script, builds the environment and runs the script with the
     * client jar and display name, blocking until the client process ends. Failures while
     * launching are printed and logged, not rethrown.
     */
    private void runClient(String clientJarPath,
	    	       	       String displayName,
	    	       	       String stubJarPath,
	    	       	       String cmdlineArgs) {

        try {
            if (!isRunning()) {
                 StatusDisplayer.getDefault().setStatusText(NbBundle.getMessage((serverInstanceBeanClass) != null ? serverInstanceBeanClass : (serverInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.ServerInstanceBean")), "Msg_StartServ"));
                
                 startInstance(ForteUIInterface.getUIMessenger());
                
                 StatusDisplayer.getDefault().setStatusText(NbBundle.getMessage((serverInstanceBeanClass) != null ? serverInstanceBeanClass : (serverInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.ServerInstanceBean")), "Msg_Started"));         
            }      
        } catch (AFException exception) {
            NotifyUtil.showError(
                exception.getLocalizedMessage(),
                NbBundle.getMessage(
                    serverInstanceBeanClass != null ? serverInstanceBeanClass : (serverInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.ServerInstanceBean")),
                    "Msg_StartFailed"));
            return;
        }

	    Reporter.verbose("runClient");
	    Reporter.verbose("clientJarPath :" + clientJarPath);
	    Reporter.verbose("displayName :" + displayName);
	    Reporter.verbose("stubJarPath :" + stubJarPath);
	    Reporter.verbose("cmdlineArgs :" + cmdlineArgs);
        try {

            // Get IAS_HOME
            String asHome = Installer.getIASHome();

            // Get the path to the script

		    String scriptName = getScriptName(asHome, "appclient");

		    Reporter.verbose("script name : " + scriptName);
		    if (scriptName == null) {
			    Reporter.verbose("scriptName is NULL");
			    return;
            }

            // Create an environment for launching AppClient
            
            String[] env = constructRunEnvironment(asHome, stubJarPath, clientJarPath);
		
            // This string form of the command is only logged; the process is started from the
            // argument list built below.
            String command = scriptName + " -client " + clientJarPath + " -name " + displayName;
            if (cmdlineArgs != null) {
                command = command + " " + cmdlineArgs;
		    }

		Reporter.verbose("command :" + command);
		    
            String environment = "\n";

            for (int i = 0; i < env.length; i++) {
                environment = environment + env[i] + "\n";
            }

            Reporter.verbose("Environment: " + environment);

            // When exec gets a non-null environment array, the child sees only those variables.
            // That is why constructRunEnvironment copies the system properties. The command is
            // passed as an array so that paths and the name stay single arguments; only the extra
            // client arguments are split on whitespace.
            Vector cmdList = new Vector();
            cmdList.add(scriptName);
            cmdList.add("-client");
            cmdList.add(clientJarPath);
            cmdList.add("-name");
            cmdList.add(displayName);
            if (cmdlineArgs != null) {
                java.util.StringTokenizer st = new java.util.StringTokenizer(cmdlineArgs);
                while (st.hasMoreTokens()) {
                    cmdList.add(st.nextToken());
                }
            }
            // displayProcessOutputs blocks until the client exits, so the completion status below
            // appears only after the client has finished.
            Process child = Runtime.getRuntime().exec((String[]) cmdList.toArray(new String[cmdList.size()]), env);
            displayProcessOutputs(child, displayName);
            
            StatusDisplayer.getDefault().setStatusText(NbBundle.getMessage((serverInstanceBeanClass) != null ? serverInstanceBeanClass : (serverInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.ServerInstanceBean")), "IASI_RunClientCompleted"));
            
        } catch (Exception e) {
            System.err.println(NbBundle.getMessage((serverInstanceBeanClass) != null ? serverInstanceBeanClass : (serverInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.ServerInstanceBean")), "IASI_RunClientException") + " " + e);
            e.printStackTrace();
            Reporter.verbose(new StackTrace(e));
        }
    }

    /**
     * Returns <asHome>/bin/<fileName>, with ".bat" added when the file separator is a backslash,
     * or null after an error dialog when asHome is empty or the script is missing. The ".bat" also
     * goes into the name shown in the message.
     */
    public static String getScriptName(String asHome, String fileName) {

        if (asHome == null || asHome.equals("")) {

            DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(
                NbBundle.getMessage((serverInstanceBeanClass) != null ? serverInstanceBeanClass : (serverInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.ServerInstanceBean")), "IASI_NoIASHome") + " " +
                NbBundle.getMessage((serverInstanceBeanClass) != null ? serverInstanceBeanClass : (serverInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.ServerInstanceBean")), "IASI_NoIASHome2")));
	    return null;
        }
    
        String binDir = asHome + File.separator+"bin";
        String scriptName = binDir + File.separator + fileName;

        File f = null;

        if (File.separatorChar == '\\') {
            scriptName += ".bat";
	    fileName += ".bat";
	    f = new File(scriptName);
        }

        f = new File(scriptName);
        if (!f.exists()) {
            // Put up an error dialog and return null...
        
            DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(getString("IASI_NoIAScript", fileName, binDir) ) );
	    Reporter.error(getString("IASI_NoIAScript", fileName, binDir) );
            return null;
        }
	    
	    Reporter.verbose("scriptName :" + scriptName);
        return scriptName;
    }

    /**
     * Fills the {0} placeholder of the bundle text; with a pattern "Missing {0}" and arg "x" the
     * result is "Missing x".
     */
    static String getString(String resName, Object arg) {
        MessageFormat mf = new MessageFormat(NbBundle.getMessage((serverInstanceBeanClass) != null ? serverInstanceBeanClass : (serverInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.ServerInstanceBean")), resName));
        return mf.format(new Object[] {arg});
    }

    static String getString(String resName, Object arg1, Object arg2) {
        MessageFormat mf = new MessageFormat(NbBundle.getMessage((serverInstanceBeanClass) != null ? serverInstanceBeanClass : (serverInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.ServerInstanceBean")), resName));
        return mf.format(new Object[] {arg1, arg2});
    }

    /**
     * Opens an output tab titled with the client's display name, copies the child's standard
     * output and error into it on two threads, and waits for the child to exit. Reading both
     * streams concurrently keeps the child from blocking when one pipe buffer fills while the
     * other is being read.
     */
    private void displayProcessOutputs(Process child, String displayName)
		throws IOException, InterruptedException
    {
	    Reporter.verbose("displayProcessOutputs");
	            
	String tabName = MessageFormat.format(NbBundle.getMessage((serverInstanceBeanClass) != null ? serverInstanceBeanClass : (serverInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.ServerInstanceBean")), "IASI_RunningClient"), displayName);
        InputOutput io = IOProvider.getDefault().getIO(tabName, false);
        OutputWriter ow = io.getOut();

        io.setFocusTaken(true);

        InputStream child_output = child.getInputStream();
        InputStream child_error = child.getErrorStream();

        new Thread(new OutputCopier(child_output, ow)).start();
        new Thread(new OutputCopier(child_error, ow)).start();

        child.waitFor();
        ow.flush();
    }

    /**
     * Copies a stream line by line into an output tab until end of stream, then closes the stream.
     * A read error is printed into the same tab.
     */
    public static class OutputCopier extends Thread {
        InputStream input;
        OutputWriter output;

        public OutputCopier(InputStream input, OutputWriter output) {
            this.input = input;
            this.output = output;
        }

        /**
         * Reads until end of stream, which comes when the child closes its end, then closes the
         * input in finally.
         */
        public void run() {
            BufferedReader bufrdr = new BufferedReader(new InputStreamReader(input));
            String inputLine;

            try {
                while ((inputLine = bufrdr.readLine()) != null) {
                    output.println(inputLine);
                }
            } catch (IOException e) {
                output.print(
                    NbBundle.getMessage(
                        serverInstanceBeanClass != null ? serverInstanceBeanClass : (serverInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.ServerInstanceBean")),
                        "IASI_ChildOutputException") + e);

		Reporter.verbose(new StackTrace(e));
            } finally {
                try { input.close(); } catch (IOException e) { }
            }
	    }
    }

    /**
     * Copies every system property as NAME=value, turning "Env-PATH" into "PATH" and dropping
     * CLASSPATH, then adds the script variables. APPCPATH joins the stubs jar and client jar with
     * the path separator, for example "/s/stubs.jar:/tmp/c.jar" on Unix. Java home is the bundled
     * <asHome>/jdk/jre when <asHome>/jdk exists, else the IDE's own java.home.
     */
    private String[] constructRunEnvironment(String asHome, String stubJarPath, String clientJarPath)
        throws IOException
        {
        Reporter.assertIt(asHome);

        Vector properties = new Vector();

        String asRoot, serverName, webServicesLib;

        Iterator systemProperties = System.getProperties().entrySet().iterator();
        while (systemProperties.hasNext()) {
            Map.Entry entry = (Map.Entry) systemProperties.next();
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();

            if (key.startsWith("Env-")) {
                key = key.substring(4);
            }
            // The CLASSPATH test runs after the Env- prefix is removed, so "Env-CLASSPATH" is
            // dropped as well.
            if (!key.equals("CLASSPATH")) 
            properties.add(key + "=" + value);
        }

        asRoot = asHome;
        serverName = getAdminHost();
        webServicesLib = new StringBuffer().append(asHome).append(File.separatorChar).append("lib").toString();

        properties.add(PATH_PREFIX + stubJarPath + File.pathSeparatorChar + clientJarPath);
        properties.add(AS_INSTALL_ROOT_PREFIX + asRoot);
	File jdkHome = new File(asHome + File.separatorChar + "jdk");
	if (jdkHome.exists()) {
        	properties.add(AS_JAVA_HOME_PREFIX + jdkHome + File.separatorChar + "jre");
		Reporter.verbose("AS_JAVA_HOME : " + AS_JAVA_HOME_PREFIX + jdkHome + File.separatorChar + "jre");
	} else {
        	properties.add(AS_JAVA_HOME_PREFIX + System.getProperty("java.home"));
		Reporter.verbose("AS_JAVA_HOME : " + AS_JAVA_HOME_PREFIX + System.getProperty("java.home"));
	}
	properties.add(SERVER_NAME_PREFIX + serverName);
	String accConfigPath = getACCConfigXMLPath();
        properties.add(AS_ACC_CONFIG_PREFIX + accConfigPath);
	String imqLib = getImqLib(asHome);
	// TOOLS_SETTINGS is set only when a message-queue library folder was found.
	if (imqLib != null) {
		properties.add(TOOLS_SETTINGS_PREFIX+"Enabled");
	}
        properties.add(AS_IMQ_LIB_PREFIX+imqLib);
        properties.add(AS_WEBSERVICES_LIB_PREFIX+webServicesLib);
	Reporter.verbose("APPCPATH : " + PATH_PREFIX + stubJarPath + File.pathSeparatorChar + clientJarPath);
	Reporter.verbose("AS_INSTALL_ROOT : " + AS_INSTALL_ROOT_PREFIX + asHome);
	Reporter.verbose("SERVER_NAME: " + serverName);
	Reporter.verbose("AS_ACC_CONFIG_PREFIX : " + accConfigPath);
	Reporter.verbose("AS_IMQ_LIB : " + imqLib);

        String[] retVal = new String[properties.size()];
        retVal = (String[]) properties.toArray(retVal);
        return retVal;
    }

    /**
     * For a local instance it returns the path <instance root>/config/sun-acc.xml without checking
     * that the file exists. Otherwise, or if that lookup fails, it copies the install's sun-acc
     * template into a new temp file, filling in the admin host as name and address, the ORB port
     * and the install root. It returns the temp file's path.
     */
    private String getACCConfigXMLPath()
	throws IOException
    {
		final String sep = File.separator;
		
		// try getting the instance specific sun-acc.xml if
		// isLocal is true
		if (isLocal()) {
			String iasRoot = null;
			if (serverInstanceManager == null)
			serverInstanceManager = ServerInstanceManagerFactory.getFactory().getServerInstanceManager(new HostAndPort(getAdminHost(), getAdminPort()), getUserName(), getPassword());
			try {
				com.meltatra.ias.admin.servermodel.AppServerInstance appServerInstance = serverInstanceManager.getServerInstance(super.getSomAPIName());
				String instanceRoot = appServerInstance.getInstanceRoot();
				String accXml = new StringBuffer()
					.append(instanceRoot)
					.append(File.separator)
					.append("config")
					.append(File.separator)
					.append("sun-acc.xml").toString();
								
				Reporter.verbose("accXml : " + accXml);
				
				File ff = new File(accXml);
				String clientXML = ff.toString();
				Reporter.verbose("isLocal, clientXML = " + clientXML);
				return clientXML;
				
			} catch (Exception ex) {
				Reporter.verbose(ex);
				Reporter.verbose("Unable to get the instance specific xml. Proceeding as for Remote case");
			}
			
		}
		
		String asRoot = new StringBuffer().append(Installer.getIASHome()).append(sep).toString();

		File tmp = new File(asRoot+SUN_ACC_TEMPLATE_PATH_POSTFIX_1);  
		String sample = null;
		if( tmp.exists())  
		    sample = asRoot + SUN_ACC_TEMPLATE_PATH_POSTFIX_1;  
		else { 
		    tmp = new File(asRoot + SUN_ACC_TEMPLATE_PATH_POSTFIX_2);
		    if( tmp.exists()) 
			sample = asRoot + SUN_ACC_TEMPLATE_PATH_POSTFIX_2;
		    else 
			Reporter.critical( "control should never reach here; sun-acc template missing from the insall");
		}

		Reporter.verbose( "sun-acc template : " + sample );

		BufferedReader ins = new BufferedReader(
		    new InputStreamReader(new FileInputStream(sample), "UTF8") );

		String line;
		// Bit mask of the replacements already made: 1 name, 2 address, 4 port, 8 server root.
		// Each is applied only to its first matching line, and once all four are set the mask
		// equals 15, so the done < 15 test stops all further matching.
		int done = 0;
		
		//create the sun-acc.xml in the temp directory
		File tmpd = IasGlobalOptionsSettings.getSingleton().getTempDir();
		File outfile = File.createTempFile("ACC",".xml",tmpd);
		outfile.deleteOnExit();
		Reporter.verbose("Temp acc config file = " + outfile);
		BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outfile), "UTF8"));
		try {
			while (null != (line=ins.readLine())) {
				if (done < 15) {
					if (0 == (done&0x01) && line.indexOf("name=\"") != -1) { // replace name value
						String nm = getAdminHost();
						Reporter.verbose("replace name value by " + nm);
						line = replaceValue(line,"name",nm);
						done |= 0x01;
					}
					if (0 == (done&0x02) && line.indexOf("address=\"") != -1) {
						String adr = getAdminHost();
						Reporter.verbose("replace address value by " + adr);
						line = replaceValue(line,"address",adr);
						done |= 0x02;
					}

					if (0 == (done&0x04) && line.indexOf("port=\"") != -1) {
						int port = getORBPort();
						Reporter.verbose("replace port value by"+ port);
						line = replaceValue(line,"port",""+port);
						done |= 0x04;
					}
					int rootIndex = 0;
					if (0 == (done&0x08) && (rootIndex = line.indexOf("%%%SERVER_ROOT%%%")) != -1) {
						//XXX check on windows
						asRoot = asRoot.replace(File.separatorChar,'/');
						Reporter.verbose("asRoot : " + asRoot );
						String newline = line.substring(0,rootIndex) + asRoot +  line.substring(rootIndex + "%%%SERVER_ROOT%%%".length() + 1);
						line = newline;
						done |= 0x08;
					}
				}
				out.write(line,0,line.length());
				out.newLine();
			}
			//close the output stream
			out.flush();
			out.close();
			
		} catch (Exception e) {
			Reporter.error("Error in creating temp sun-acc.xml config ");
			Reporter.error(new StackTrace(e));
			throw new java.io.IOException(e.getLocalizedMessage());
		} finally {
			try { ins.close(); } catch (IOException ce) {}
			try { out.close(); } catch (IOException ce) {}
		}
		return outfile.toString();
    }

    /**
     * Replaces the value of the first target="..." in the line: with target "port" and value
     * "3700", '<x port="1" a="b">' becomes '<x port="3700" a="b">'. A line without the attribute
     * is returned unchanged.
     */
    private String replaceValue(String line,String target,String value) { 

		target = target + "=\"";
		int begin,eq;
		if (-1 == (begin = line.indexOf(target))) return line;
		eq = line.indexOf('"',begin+target.length());

		String ret = line.substring(0,begin+target.length()) 
			+ value
			+ line.substring(eq);
		
		return ret;
    }

    /**
     * Chooses the stubs jar for the client. A jar path from plugin data wins if the file exists,
     * with a warning when it differs from the application's recorded stubs jar. Otherwise the
     * recorded jar is used, and it is fetched again when its path does not contain
     * <adminHost>/<instance>, as built by getStubsLocation, or when the file is gone. Each failure
     * shows a dialog and returns null.
     */
    private String getValidJarPath(
	String userJarPath,
	AppAssemblyCustomData.ClientSupport clientSupport
    ) {
        Reporter.verbose("getValidJarPath");
	String clientSupportJarPath = null;
        String jarPathToUse = null;

 	if (clientSupport != null) {
       		clientSupportJarPath = ((IASAppAsmItem.ClientSupport) clientSupport).getStubsFileName();
		Reporter.verbose("clientSupportJarPath:" + clientSupportJarPath);
	}

        if ( clientSupport != null && clientSupportJarPath == null ) {

            DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(
                NbBundle.getMessage(
                    serverInstanceBeanClass != null ? serverInstanceBeanClass : (serverInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.ServerInstanceBean")),
                    "MSG_AppMissingStubJar"),
				NotifyDescriptor.ERROR_MESSAGE));
            return null;

        } else if( clientSupportJarPath == null && userJarPath == null ) {

            DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(
                NbBundle.getMessage(
                    serverInstanceBeanClass != null ? serverInstanceBeanClass : (serverInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.ServerInstanceBean")),
                    "MSG_NoStubJarPath"),
				NotifyDescriptor.ERROR_MESSAGE));
            return null;

        } else if( userJarPath != null && !(new File(userJarPath).exists())  ) {

            DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(
                NbBundle.getMessage(
                    serverInstanceBeanClass != null ? serverInstanceBeanClass : (serverInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.ServerInstanceBean")),
                    "MSG_BadStubJarPath", userJarPath),
				NotifyDescriptor.ERROR_MESSAGE));
            return null;

        } else if( userJarPath != null ) {

            jarPathToUse = userJarPath;
        
            if( clientSupportJarPath != null && !clientSupportJarPath.equals(userJarPath) ) {

                DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(
                    NbBundle.getMessage(
                        serverInstanceBeanClass != null ? serverInstanceBeanClass : (serverInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.ServerInstanceBean")),
                        "MSG_StubJarPathConflict"),
					NotifyDescriptor.WARNING_MESSAGE));
            }
        
        } else {

		    boolean correctInstanceRef = true;

		   	String hostInstanceName =  new StringBuffer()
				.append(getAdminHost())
				.append(File.separator)
				.append(getSomAPIName()).toString();

		   	// For admin host "h1" and instance "server1" the required segment is "h1/server1" on
		   	// Unix; a path fetched for another host or instance lacks it and triggers a new fetch.
		   	if (clientSupportJarPath.indexOf(hostInstanceName) == -1) correctInstanceRef = false;
            if (!correctInstanceRef || (correctInstanceRef && !new File(clientSupportJarPath).exists())) {
				
				String appName = null;
				if (clientSupport != null) {
            		appName = ((IASAppAsmItem.ClientSupport) clientSupport).getApplicationName();
            		Reporter.verbose("appName : " + appName);
        		}
		    	String instanceName = getSomAPIName();
	    		Reporter.verbose("instanceName : " + instanceName);
	    		int appType = 1001;
	    		HostAndPort hostAndPort = new HostAndPort(getAdminHost(), getAdminPort());
	    		String user = getUserName();
	    		Reporter.verbose("user :" + user);
	    		String password = getPassword();
				String stubsFileLocation = getStubsLocation();
				Reporter.verbose("stubsFileLocation :" + stubsFileLocation);
				String stubsFileName = Utils.fetchStubsJar(
					instanceName, 
					appName, 
					appType, 
					hostAndPort, 
					user, 
					password, 
					stubsFileLocation
				);
				Reporter.verbose("stubsFileName :" + stubsFileName);

				if (!new File(stubsFileName).exists()) {
					DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(NbBundle.getMessage(serverInstanceBeanClass != null ? serverInstanceBeanClass : (serverInstanceBeanClass = classForName("com.meltatra.ias.tools.forte.server.ServerInstanceBean")), "MSG_BadStubJarPath", clientSupportJarPath),
					NotifyDescriptor.ERROR_MESSAGE));
					return null;
				}
				// The freshly fetched full path replaces the recorded one only for this run; the
				// application's custom data is not updated here.
				clientSupportJarPath = stubsFileName;
				Reporter.verbose("clientSupportJarPath :" + clientSupportJarPath);
		    }
            jarPathToUse = clientSupportJarPath;
        }
        return jarPathToUse;
    }


    /**
     * Plain text document that keeps only digit characters: inserting "12a3" stores "123" and
     * beeps once, for the rejected "a".
     */
    public static class NumericDocument extends PlainDocument {
       
	private Toolkit toolkit = Toolkit.getDefaultToolkit();
       
       
	public void insertString(int offs, String str, AttributeSet attrs)
				    throws BadLocationException {                      
	    char[] s = str.toCharArray();
	    char[] r = new char [s.length];
	    int j=0;
	    for(int i=0; i < r.length; i++) {
		if( Character.isDigit(s[i]) )
		    r[j++] = s[i];
		else
		    toolkit.beep();
	    }
	    super.insertString(offs, new String(r, 0, j), attrs);               
	}
    }
    
    public static NumericDocument getNumericDocument() {
	return new NumericDocument();
    }

    /**
     * Looks for the message-queue library in order: <asHome>/imq/lib, then on non-Windows systems
     * /usr/share/lib/imq, then /opt/imq/lib. The /usr/share path is returned as found, without a
     * lib suffix. It returns null when none exists, and on Windows when <asHome>/imq is missing.
     */
    private String getImqLib(String asHome) {
   	String imqLoc  =  new StringBuffer().append(asHome).append(File.separatorChar).append("imq").toString();
	File imqHome = new File(imqLoc);
 	if (imqHome.exists()) {
		imqLoc = new StringBuffer().append(imqLoc)
			.append(File.separatorChar).append("lib").toString();
	} else { //check for loc on Unix Platform
		if (File.separatorChar != '\\') { //check for unix 
			imqLoc = new StringBuffer()
				.append(File.separatorChar).append("usr")
				.append(File.separatorChar).append("share")
				.append(File.separatorChar).append("lib")
				.append(File.separatorChar).append("imq").toString();
			imqHome = new File(imqLoc);
			if (!imqHome.exists()) {
				imqLoc = new StringBuffer().append(File.separatorChar)
					.append("opt").append(File.separatorChar)
					.append("imq").toString();
				imqHome = new File(imqLoc);
				if (imqHome.exists()) {
					imqLoc = new StringBuffer().append(imqLoc)
					.append(File.separatorChar).append("lib").toString();
				} else
					return null;
			}
		} else {
		  return null;
		}
	}
   	return imqLoc;
   }

    /**
     * Ensures a local admin server is running before writing, because the values are stored
     * through admin calls. JVMOptions expects a String array and ClassPathSuffix a String; an
     * AFException is rethrown unchecked.
     */
    public void setInstanceData(String key, Object data) {
	startAdminServerIfNotStarted();
	try {
	    if (KEY_JVMOPTIONS.equalsIgnoreCase(key)) {
		setJVMOptions((String[]) data);
	    } else if (KEY_CLASSPATH_SUFFIX.equalsIgnoreCase(key)) {
		setClassPathSuffix((String) data);
	    } else {
		throw new IllegalArgumentException(
		    new StringBuffer().append("Invalid instance data key: ").append(key).toString());
	    }
	} catch (AFException e) {
	    throw new RuntimeException(e);
	}
    }

    /**
     * Same keys and same admin-server start as setInstanceData; returns a String array for
     * JVMOptions and a String for ClassPathSuffix.
     */
    public Object getInstanceData(String key) {
	startAdminServerIfNotStarted();
	try {
	    if (KEY_JVMOPTIONS.equalsIgnoreCase(key)) {
		return getJVMOptions();
	    } else if (KEY_CLASSPATH_SUFFIX.equalsIgnoreCase(key)) {
		return getClassPathSuffix();
	    } else {
		throw new IllegalArgumentException(
		    new StringBuffer().append("Invalid instance data key: ").append(key).toString());
	    }
	} catch (AFException e) {
	    throw new RuntimeException(e);
	}
    }

    // >>> this methods are for partial redeployment 
    public boolean isDeployed(WebStandardData webdata) {
	// Checks by the waName stored in the module's configurator, the same name deployWebModule
	// deploys under.
	try {
		return super.isWebModuleDeployed(getDeploymentName(webdata));
	} catch (Exception e) {
		throw new RuntimeException(e);
	}
    }

    /**
     * Undeploys the module by its configurator name with the progress handle installed for the
     * admin call.
     */
    public void undeploy(WebStandardData webdata, Progress progressUI) {
		ForteUIInterface.setProgressBar(progressUI);
	
		Undeploy(getDeploymentName(webdata), "bogus.war", ForteUIInterface.getUIMessenger());
    }

    // webdata can't be null
    // one should be able to deploy one war to severl places
    // hence
    // one can't really compute with file name !!!
    public static String getDeploymentName(WebStandardData webdata) {
        // The name comes from the configurator, not the archive file, so one archive deployed
        // under different names is tracked separately.
        IASWebConfigurator webc = (IASWebConfigurator) webdata.getWebModule().getCustomData( IASServer.getSingleton() );
        return webc.getWaName();
    }
    // <<<
   
    private static Class classForName(String className) {
        // Turns a missing class into NoClassDefFoundError, an unchecked error, so the inline
        // bundle lookups need no try block.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
