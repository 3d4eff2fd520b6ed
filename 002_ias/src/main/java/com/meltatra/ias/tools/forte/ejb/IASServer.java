/*
 * Plugs an application-server type into the IDE's J2EE server framework: it hands out
 * config-support objects, reports the server instances kept in the global options settings, and on
 * first use registers a local admin instance automatically. The first call to
 * getWebServerInstances, getServerInstances or getInstance runs
 * initializeDefaultServerInstanceIfNeeded. When no admin instances exist, that method writes a
 * lock file, reads port and credentials from a state file and inserts an AdminInstanceBean. Then,
 * on the Swing event thread, it offers to start the admin server through ProgressBarAdmin,
 * refreshes runtime instances and makes the first one the default app and web instance.
 * ProgressBarAdmin starts the server on a background thread while a one-second Timer advances a
 * bar, then repeats that refresh-and-default step on the event thread and closes its dialog.
 * Shared state is the static singleton and the lazily cached iasNodeClass used for resource-bundle
 * lookups.
 */
package com.meltatra.ias.tools.forte.ejb;

import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.forte.DefaultConstants;
import com.meltatra.ias.tools.forte.Installer;
import com.meltatra.ias.tools.forte.appclient.IASAppClientSupport;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;
import com.meltatra.ias.tools.forte.rar.IasConnectorConfigSupport;
import com.meltatra.ias.tools.forte.server.AdminInstanceBean;
import com.meltatra.ias.tools.forte.server.RuntimeTabNodeNode;
import com.meltatra.ias.tools.forte.web.IASWebConfigSupport;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

import org.netbeans.modules.j2ee.server.ServerInstance;
import org.netbeans.modules.j2ee.server.ServerRegistry;
import org.netbeans.modules.j2ee.server.app.AppServer;
import org.netbeans.modules.j2ee.server.appasm.AppAssemblyConfigSupport;
import org.netbeans.modules.j2ee.server.appclient.AppClientConfigSupport;
import org.netbeans.modules.j2ee.server.connector.ConnectorConfigSupport;
import org.netbeans.modules.j2ee.server.ejb.EjbConfigSupport;
import org.netbeans.modules.j2ee.server.ejbmodule.EjbModuleConfigSupport;
import org.netbeans.modules.j2ee.server.importear.ServerImport;
import org.netbeans.modules.j2ee.server.web.WebServerInstance;
import org.openide.DialogDescriptor;
import org.openide.NotifyDescriptor;

/**
 * The constructor stores itself in singleton, so getSingleton returns the instance the framework
 * created if that construction happened first.
 */
public class IASServer implements AppServer, DefaultConstants {
    
    /**
     * The support fields below are created lazily by their getters and then reused; the getters
     * for application, import and connector support build a new object on every call instead.
     */
    protected EjbConfigSupport ejbSupport;
    protected EjbModuleConfigSupport ejbModuleSupport;
    protected IASWebConfigSupport webConfigurator;
    protected AppClientConfigSupport appclientSupport;
    // this is the only instance.
    protected static IASServer singleton;
    
    private static String NETBEANS_DEPLOYMENT_FILENAME = "com/meltatra/ias/tools/forte/resources/netbeans.xml";
    private boolean initDone = false; // so that we dont auto register more than once.
    /**
     * Lock file under the install location; once it exists, no later auto-registration is
     * attempted, because nothing here deletes it.
     */
    private File firstTime=null;
    
    /** Creates the server and registers it as the singleton. */
    public IASServer() {
        singleton=this;
	IasGlobalOptionsSettings.getSingleton().getTempDir();
        initDone = false;
    }
    
    /**
     * Registers a default local admin instance when none is configured.
     * Not done until first use via getWebServerInstances/getServerInstances/getInstance.
     */
    public void initializeDefaultServerInstanceIfNeeded() {
	List adminInstances = IasGlobalOptionsSettings.getSingleton().getAdminInstances();
	// Auto-registration happens only when the settings hold no admin instances; with one or more
	// it does nothing.
	if (adminInstances.size() == 0) {
            firstTime = new File(Installer.getLocationFilePath()+"/lock"); // one time for now.
            // A lock left by an earlier run, whether it finished or was cancelled, makes this
            // return before any settings are touched.
            if (firstTime.exists()) {
                // someone else already in the middle of auto-inserting or they cancelled it
                // let them be.
                return;
            }
            BufferedWriter writer = null;
            try {
                    // create and write "lock"
                    writer = new BufferedWriter(new FileWriter(firstTime));
                    writer.write("lock");
                    writer.close();
            } catch (Exception e) {
                    Reporter.info("Unable to create lock file "+ e.getMessage());
            } finally {
                    if (writer != null) try { writer.close(); } catch (IOException ignored) { }
            }                                
	    // Prefers "statefile" in the install home and falls back to samples/common.properties when
	    // it is missing; if neither exists, it returns without registering, although the lock file
	    // has already been created.
	    File stateFile = new File(Installer.getIASHome()+"/statefile");
	    if (!stateFile.exists()) {
		stateFile = new File(Installer.getIASHome()+"/samples/common.properties");
		if (!stateFile.exists()) {
		    return;
		}
	    }
	    // A state file that exists but cannot be read gets the same fallback, and the method gives
	    // up if the fallback is unreadable too.
	    if (!stateFile.canRead()) {
		stateFile = new File(Installer.getIASHome()+"/samples/common.properties");
		if (!stateFile.canRead()) {
		    return;
		}
	    }
	    // vals holds the port, the user name and the password, in that order, as filled by
	    // getlocalAdminPortAndPassword.
	    String[] vals = getlocalAdminPortAndPassword(stateFile);
	    // A non-numeric port value makes parseInt throw NumberFormatException out of this method.
	    int portNumber=Integer.parseInt(vals[0]);
	    final AdminInstanceBean adminb = new AdminInstanceBean("localhost", portNumber, vals[1], vals[2], "domain1");
	    IasGlobalOptionsSettings.getSingleton().insertIntoAdminInstances(adminb);
	    // The insertion above happens at once, but the prompt and the runtime refresh are queued
	    // for the event dispatch thread because they open dialogs.
	    javax.swing.SwingUtilities.invokeLater(new Runnable() {
		    public void run() {
			// For a modal dialog, show() blocks until it closes, so the running check below sees
			// the state after the user's choice; if the confirmation is cancelled, show() returns
			// at once and the admin stays stopped.
			if (!adminb.adminRunning()) {
			    ProgressBarAdmin pgb = new ProgressBarAdmin(IASServer.this, adminb);
			    pgb.show();
			}
			try {
			    if (adminb.adminRunning()) {
				adminb.updateRuntimeInstances();
				List lsi = IasGlobalOptionsSettings.getSingleton().getServerInstances();
				// Only the first server instance becomes the default app and web instance.
				if (lsi.size() > 0) {
				    // the first one will be the only one
				    WebServerInstance inst = (WebServerInstance) lsi.get(0);            
				    ServerRegistry.getServerRegistry().setDefaultAppInstance(inst);
				    ServerRegistry.getServerRegistry().setDefaultWebInstance(inst);
				}
			    }
			} catch (com.meltatra.ias.admin.comm.AFConnectionException e) {
			    // A failed connection to the admin server is logged and shown as a message instead
			    // of propagating.
			    Reporter.verbose("cannot updateRuntimeInstances exception="+e); // don't crash
			    org.openide.DialogDisplayer.getDefault().notify(new org.openide.NotifyDescriptor.Message(e.getLocalizedMessage()));
			}
		    }
		});
	}
    }
    
    /**
     * Starts from the defaults 4848, "admin" and "adminadmin" and overrides them from the
     * properties file. The port comes from INST_ASADMIN_PORT or admin.port, the user from
     * INST_ASADMIN_USERNAME or admin.user, and the password only from INST_ASADMIN_PASSWORD. For
     * example, a file holding only admin.port=4849 yields {"4849","admin","adminadmin"}. When both
     * alternative keys are present, the one enumerated last wins, and Properties does not define
     * that order.
     */
    public String [] getlocalAdminPortAndPassword(File stateFileLocation) {
        String [] retVal = new String [3];
        retVal[0]="4848"; // default
        retVal[1]="admin";
        retVal[2]="adminadmin";
        FileInputStream fis = null;
        try { 
            fis = new FileInputStream(stateFileLocation);
            Properties p = new Properties();
            p.load(fis);
            fis.close();
            Enumeration e = p.propertyNames();
            for (;e.hasMoreElements();) {
                String v= (String) e.nextElement();
                if (v.equals("INST_ASADMIN_PORT")) {
                    retVal[0]=p.getProperty(v);
                } else 
                    if (v.equals("admin.port")) {
                    retVal[0]=p.getProperty(v);
                } else
                    if (v.equals("INST_ASADMIN_PASSWORD")) {
                    retVal[2]=p.getProperty(v);
                } else
                    if (v.equals("INST_ASADMIN_USERNAME")) {
                    retVal[1]=p.getProperty(v);
                } else 
                    if (v.equals("admin.user")) {
                    retVal[1]=p.getProperty(v);
                }                 
            }
            return retVal;
        } catch (Exception ee) {
            // unreadable file: keep the defaults
        } finally {
            if (fis != null) try { fis.close(); } catch (IOException ignored) { }
        }
        return retVal;
    }
    
    /**
     * Creates an instance lazily if the framework has not constructed one yet.
     */
    public static IASServer getSingleton() {
        if (singleton == null ) {
            singleton = new IASServer();
        }
        return singleton;
    }

    
    public org.netbeans.modules.j2ee.server.ejb.EjbConfigSupport getEjbConfigSupport() {
            if (ejbSupport == null) {
                    ejbSupport = new IASEJBSupport(this);
            }
            return ejbSupport;
    }
    
    
    public EjbModuleConfigSupport  getEjbModuleConfigSupport() {
        Reporter.verbose("");
        if (ejbModuleSupport == null) {
            ejbModuleSupport = new IASEJBModuleSupport(this);
        }
        return ejbModuleSupport;
    }
    
    /**
     * Runtime-tab node cached after creation; if the constructor throws, the field stays null,
     * getNode returns null, and the next call tries again.
     */
    RuntimeTabNodeNode myNode;
    
    /** @return the node for the runtime tab, a RuntimeTabNodeNode created on first use */
    public org.openide.nodes.Node getNode() {
        if (myNode == null) {
            try {
            myNode = new RuntimeTabNodeNode();
            } catch (Exception e) {
            }
        }
        return myNode;
    }
    
    
    /** @return implementation of WebConfigSupport Service */
    public org.netbeans.modules.j2ee.server.web.WebConfigSupport  getWebConfigSupport() {
            if (webConfigurator == null) {
                webConfigurator = new IASWebConfigSupport(this);
            }
            return webConfigurator;
    }        
    
    
    public WebServerInstance[] getWebServerInstances() {        
        // The first call triggers auto-registration before the instance list is read.
        if (initDone == false) {
            initializeDefaultServerInstanceIfNeeded();
            initDone=true;
        }
	List lsi = IasGlobalOptionsSettings.getSingleton().getServerInstances();
	return (WebServerInstance[]) lsi.toArray(new WebServerInstance[lsi.size()]);
    }

    public String getDisplayName() { 
    // Both names come from the resource bundle of the IASNode class's package; the Class object is
    // looked up once and cached in iasNodeClass.
    return org.openide.util.NbBundle.getBundle(iasNodeClass == null ? (iasNodeClass = classForName("com.meltatra.ias.tools.forte.ejb.IASNode")) : iasNodeClass).getString("CTL_IAS_Node"); 
    }
    
    public String getShortName() { 
        return org.openide.util.NbBundle.getBundle(iasNodeClass == null ? (iasNodeClass = classForName("com.meltatra.ias.tools.forte.ejb.IASNode")) : iasNodeClass).getString("CTL_IAS_ShortName");
    }
        

    /**
     * Copies the settings list element by element into a ServerInstance array, after the same
     * one-time auto-registration.
     */
    public ServerInstance [] getServerInstances() {
            if (initDone == false) {
            initDone = true;
            initializeDefaultServerInstanceIfNeeded();
        }
	List lsi = IasGlobalOptionsSettings.getSingleton().getServerInstances();
            ServerInstance [] ret = new ServerInstance[lsi.size()];
            for (int i=0;i<lsi.size(); i++) {
                ret[i] = (ServerInstance) lsi.get(i);
            }
            return ret;
    }
    

    
    /**
     * Linear search by ID over getServerInstances; returns null when no instance matches.
     */
    public ServerInstance getInstance(String id) {
        if (initDone == false) {
            initDone = true;
            initializeDefaultServerInstanceIfNeeded();
        }        
        Reporter.verbose("Si looking for id="+id);
        ServerInstance [] l = getServerInstances();
        for (int i=0;i<l.length; i++) {
            if (l[i].getID().equals(id)) {
                Reporter.verbose("FOUND IT");
                return l[i];
            }
        }
        Reporter.verbose("DID NOT FIND IT");
        return null;
    }
    
    public boolean supportsWarFiles() { return true; }
    public boolean supportsEjbJarFiles() { return true; }
    public boolean supportsEarFiles() { return true; }
    
    /**
     * Fixed identifier for this server type, independent of any instance.
     */
    public String getID() {    
        return "Sun ONE AS 7";                 
    }

    public AppAssemblyConfigSupport getApplicationConfigSupport() {
        return new IASAppAsmSupport(this);
    }    

    /**
     * Reports support for every J2EE version passed in.
     */
    public boolean supportsJ2eeVersion(int version) { 
        return true; 
    }

    
    public AppClientConfigSupport getAppClientConfigSupport() {
        if ( appclientSupport == null ) {
            appclientSupport = new IASAppClientSupport();
        }
        return appclientSupport;
    }

    /**
     * Returns a classpath resource path, not a file-system path.
     */
    public String getNetbeansDeploymentXml(){
        Reporter.info("enter");
        return NETBEANS_DEPLOYMENT_FILENAME;
    }

    public ServerImport getServerImport() {
        Reporter.info("enter");
	return new IASServerImport();
    }
    
    
    public ConnectorConfigSupport getConnectorConfigSupport(){
        Reporter.info("enter");
        return new IasConnectorConfigSupport();
    }
    
    /**@return true if <code>AppServer</code> type support .rar files - J2EE Connector files*/
    public boolean supportsRarFiles(){
        Reporter.info("enter");
        return true;
    }

    static Class iasNodeClass;
    
    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, so the lookups can sit
     * inline in expressions without a try block.
     */
    static Class classForName(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException ex) {
	    throw new NoClassDefFoundError(ex.getMessage());
	}
    }

    /**
     * Panel that asks whether to start the local admin server, then shows progress while it starts
     * and sets the defaults once it has started.
     */
    public static class ProgressBarAdmin 
	extends javax.swing.JPanel {
	public final static int ONE_SECOND = 1000;
    
	JProgressBar progressBar;
	Timer timer;
	Thread startAdmin;
	private JButton startButton;
	JLabel taskOutput;
	private String newline;
	ActionListener listener;
	Dialog dialog;
	final AdminInstanceBean admins;
	private final IASServer server;

	public ProgressBarAdmin(IASServer server, AdminInstanceBean adminb) {
	    this.server = server;
	    newline="\n";
	    admins = adminb;
	    // The range 0 to 150 with one step per timer tick fills the bar after about 150 seconds;
	    // at the maximum the timer stops advancing it.
	    progressBar = new JProgressBar(0, 150); // 150 seconds
	    progressBar.setPreferredSize(new java.awt.Dimension(400,30));
	    progressBar.setMinimumSize(new java.awt.Dimension(400,30));
	    taskOutput = new JLabel("");
	    JPanel panel = new JPanel();
	    panel.add(progressBar);
	    JPanel contentPane = new JPanel();
	    contentPane.setLayout(new java.awt.BorderLayout());
	    contentPane.add(taskOutput, java.awt.BorderLayout.NORTH);
	    contentPane.add(panel, java.awt.BorderLayout.CENTER);
	    contentPane.setBorder(BorderFactory.createEmptyBorder(20,20,20,20));
	    add(contentPane);

	    // startLocalAdmin runs off the event thread so the modal dialog stays responsive; the
	    // finally block queues cleanup for both success and IOException.
	    startAdmin = new Thread() {
		    public void run() {
			try {
			    admins.startLocalAdmin();
			} catch (IOException cannotStart) {
			    Reporter.info("Can't start local admin server. Error is: "+cannotStart.getMessage());
			} finally {
			    javax.swing.SwingUtilities.invokeLater(new Runnable() {
				    public void run() {
					// Stopping the timer first keeps the bar from advancing after the start has
					// ended.
					timer.stop();
					try {
					    if (admins.adminRunning()) {
                        admins.updateRuntimeInstances();
                        // we just started it. the first on is the one. set as defaults.
                        List lsi = IasGlobalOptionsSettings.getSingleton().getServerInstances();
                        if (lsi.size() > 0) {
                            // the first one will be the only one
                            WebServerInstance inst = (WebServerInstance) lsi.get(0);            
                            ServerRegistry.getServerRegistry().setDefaultAppInstance(inst);
                            ServerRegistry.getServerRegistry().setDefaultWebInstance(inst);
						}
					    }
					} catch (com.meltatra.ias.admin.comm.AFConnectionException e) {
					    Reporter.verbose("cannot updateRuntimeInstances exception="+e); // don't crash
					    org.openide.DialogDisplayer.getDefault().notify(new org.openide.NotifyDescriptor.Message(e.getLocalizedMessage()));
					}
					// Disposing the dialog ends the blocking setVisible call in show().
					if (null != dialog) {
					    dialog.dispose();
					}
				    }
				});
			}
		    }
		};                 
	    // Timer that ticks every second.
	    timer = new Timer(ONE_SECOND, new ActionListener() {
		    public void actionPerformed(ActionEvent e){
			if (progressBar.getValue() < progressBar.getMaximum()) {
			    progressBar.setValue(progressBar.getValue() + 1);
			    progressBar.repaint();
			} else {
			    if (startButton != null) {
				startButton.setEnabled(true);
			    }
			}
		    }
		});
	}

	/**
	 * Builds a modal descriptor whose only option is Cancel; pressing it interrupts the start
	 * thread and stops the timer.
	 */
	public DialogDescriptor init () {
	    listener = new ActionListener() {
		    public void actionPerformed (ActionEvent ev) {
			startAdmin.interrupt();
			timer.stop();
		    }
		};

	    String title = org.openide.util.NbBundle.getBundle(iasNodeClass == null ? (iasNodeClass = classForName("com.meltatra.ias.tools.forte.ejb.IASNode")) : iasNodeClass).getString("CTL_IAS_Node");


    DialogDescriptor dd = new DialogDescriptor(
                this, /* innerPane */
                title, /* title */
                true, /* modal */
                listener
                );
            
            Object[] options = {NotifyDescriptor.CANCEL_OPTION};
            dd.setOptions(options);
            // Making Cancel a closing option lets it close the dialog as well as fire the
            // listener.
            dd.setClosingOptions(options);
            return dd;        
        }
        
        public void show() {
	    // Asks for confirmation first; the thread, the timer and the dialog are created or started
	    // only if the user answers OK.
	    NotifyDescriptor d=new NotifyDescriptor.Confirmation(
								 org.openide.util.NbBundle.getBundle(iasNodeClass == null ? (iasNodeClass = classForName("com.meltatra.ias.tools.forte.ejb.IASNode")) : iasNodeClass).getString("LBL_StartAdminQuestion"),
								 org.openide.util.NbBundle.getBundle(iasNodeClass == null ? (iasNodeClass = classForName("com.meltatra.ias.tools.forte.ejb.IASNode")) : iasNodeClass).getString("CTL_IAS_Node"),
								 NotifyDescriptor.OK_CANCEL_OPTION
								 );
	    if (org.openide.DialogDisplayer.getDefault().notify(d) == NotifyDescriptor.OK_OPTION) {
		DialogDescriptor descriptor = init();
		// dialog is assigned before the thread starts, so the completion runnable always finds it
		// to dispose; it can run while setVisible blocks because the modal dialog keeps pumping
		// the event queue.
		dialog = org.openide.DialogDisplayer.getDefault().createDialog(descriptor);
		startAdmin.start();
		timer.start();
		dialog.setVisible(true);
	    }
	}
    }
}
