/*
 * Represents one admin server connection (host, port, credentials, domain) as an IDE bean and
 * links it to runtime server instances, domain creation and log viewing. updateRuntimeInstances
 * asks the admin server for all its instances and registers each one with the global options
 * settings. getDomainRootDirectory sets the config root system property, looks up this bean's
 * domain in the domain registry and returns its root directory. getViewLogThread builds the
 * admin-server log path from that root and caches the viewer thread in a transient field.
 * createAdminInstance runs the external asadmin create-domain command and streams its output.
 */
package com.meltatra.ias.tools.forte.server;

import com.meltatra.ias.admin.common.domains.registry.ContactData;
import com.meltatra.ias.admin.common.domains.registry.ContactDataSet;
import com.meltatra.ias.admin.common.domains.registry.DomainEntry;
import com.meltatra.ias.admin.common.domains.registry.DomainRegistry;
import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.servermodel.ServerInstanceManagerFactory;
import com.meltatra.ias.admin.util.HostAndPort;
import com.meltatra.ias.tools.common.deploy.AdminInstance;
import com.meltatra.ias.tools.common.deploy.IAdminInstanceBean;
import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.forte.Installer;
import com.meltatra.ias.tools.forte.actions.ViewThread;
import com.meltatra.ias.tools.forte.actions.ViewThreadException;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Iterator;

import org.netbeans.modules.j2ee.impl.ServerRegistryImpl;
import org.openide.windows.IOProvider;
import org.openide.windows.InputOutput;
import org.openide.windows.OutputWriter;

public class AdminInstanceBean extends AdminInstance implements Serializable, IAdminInstanceBean {
	/**
	 * Cached log viewer, transient so it is not serialized with the bean; getViewLogThread
	 * rebuilds it when it is null or no longer valid.
	 */
	private transient ViewThread logThread = null; 
	public AdminInstanceBean (String host, int port, String domain) {
		super(host,port,domain);
	}

	public AdminInstanceBean (String host, int port,
				  String userName, String password, String domain) {
		super(host,port,userName,password,domain);
	}

	public  AdminInstanceBean getAdminInstance()
	{
		return this;
	}

	public String getDisplayName() {
		return getName();
	}

	public RuntimeTabNodeNode getInstanceNode(){
	    return null;
	}

	public void updateRuntimeInstances()
	{
		Reporter.info("In updateRuntimeInstances of AdminInstanceBean ");
		// The IDs of the registry's default app and web instances are read once, before the loop,
		// so each listed instance can be compared against them.
		String defAppServer ="";
		if( ServerRegistryImpl.getRegistry().getDefaultAppInstance() != null )
			defAppServer = ServerRegistryImpl.getRegistry().getDefaultAppInstance().getID();
		String defWebServer ="";
		if( ServerRegistryImpl.getRegistry().getDefaultWebInstance() != null )
			defWebServer = ServerRegistryImpl.getRegistry().getDefaultWebInstance().getID();
		
		// Connects through the server instance manager with this bean's host, port and
		// credentials; each element is cast to AppServerInstance.
		Iterator it = ServerInstanceManagerFactory.getFactory().
				getServerInstanceManager( new HostAndPort(getHost(),getPort()),getUserName(),getPassword()).
				getAllServerInstances();
		while ( it.hasNext() )
		{
			AppServerInstance s_inst = (AppServerInstance)it.next();
			String s_displayname = s_inst.getName();
			String s_instname = s_displayname;
			int port = s_inst.getHostAndPort().getPort();
			// beanName is "(host)". For example, host "alpha", instance "server1" and port 80 give
			// "server1:80(alpha)", unless the name already contains "(alpha)". The result is only
			// logged.
			String beanName = new StringBuffer().append("(").append(getHost()).append(")").toString();
			Reporter.info(new StringBuffer().append("instName").append(s_instname).toString());
			if( s_instname.indexOf(beanName) == -1 ){
				s_instname = new StringBuffer().append(s_instname).append(":").append(port).append(beanName).toString();
			}
			Reporter.info(new StringBuffer().append("Server instName").append(s_instname).toString());
			// The bean is built from the plain display name and port, not from the decorated
			// s_instname.
			ServerInstanceBean sb = new ServerInstanceBean(s_displayname,port,this);
			// On a name match, the registry's existing default object is inserted instead of sb,
			// and sb is discarded; the app default is checked before the web default.
			if( sb.getName().equals(defAppServer ))  {
				IasGlobalOptionsSettings.getSingleton().insertIntoServerInstances( (ServerInstanceBean)ServerRegistryImpl.getRegistry().getDefaultAppInstance() );
				Reporter.info("same as app default");
			}
			else if( sb.getName().equals(defWebServer) ) {
				Reporter.info("same as WEB default");
				IasGlobalOptionsSettings.getSingleton().insertIntoServerInstances( (ServerInstanceBean)ServerRegistryImpl.getRegistry().getDefaultWebInstance() );
			}
			else
			{
				IasGlobalOptionsSettings.getSingleton().insertIntoServerInstances( sb );
				Reporter.info("new instance udpated");
			}
		}
	}

    /**
     * Runs asadmin create-domain for the new domain and echoes its output
     * to stderr and to an output tab. I/O errors are only printed.
     * @return always null
     */
    public static AdminInstanceBean createAdminInstance(String directory, String domainName, String PortNumber, String adminName, String adminPassword){
        try {
            String cmd = new StringBuffer().append(Installer.getIASHome()).append(File.separator).append("bin").append(File.separator).append("asadmin").toString();
            Runtime rt = Runtime.getRuntime();
            // Passing an argument array to exec keeps each value as a single argument, so a path
            // or password containing spaces is not split.
            String arr[] = new String[] {
                cmd,
                "create-domain",
                "--path",
                directory,
                "--adminport",
                PortNumber,
                "--adminpassword",
                adminPassword,
                "--adminuser",
                adminName,
                domainName
            };
            java.lang.Process child = rt.exec(arr);
            InputOutput io = IOProvider.getDefault().getIO(" ", true);
            OutputWriter ow = io.getOut();
            // Stderr is copied on its own thread, so the child cannot block on a full error pipe
            // while stdout is read here.
            new ServerInstanceBean.OutputCopier(child.getErrorStream(), io.getErr()).start();
            int c;
            InputStream child_in = child.getInputStream();
            try {
                // Each byte is echoed to stderr and to the tab; the loop ends when the child
                // closes its stdout.
                while ( (c = child_in.read()) != -1)
                {
                    System.err.print((char)c);
                    ow.print((char)c);
                }
            } finally {
                // Closing both pipes in finally releases them even if a read fails.
                child_in.close();
                child.getOutputStream().close();
            }
            ow.flush();
        }
        catch(IOException e) {
            e.printStackTrace();
        }
	    return null;
	}

    public String getDomainRootDirectory()
    {
        try{
            // The config root is the IAS home "config" directory, or the fixed path when that
            // directory does not exist. It is set as a JVM-wide system property before the
            // registry is created.
            String fileName = new StringBuffer().append( Installer.getIASHome()).append("/config").toString();
    		File f = new File(fileName);
            if(!f.exists()){
                fileName = "/etc/opt/SUNWappserver7";
            }
            System.setProperty("com.sun.aas.configRoot", fileName);
            DomainRegistry domainRegistry = DomainRegistry.newInstance();
            String domainRoot;
            String adminServerHost;
            String adminPort;
            // Any exception in the lookup is caught and turned into null, and an empty contact set
            // also ends in null after the loop.
            DomainEntry domainEntry = domainRegistry.getDomain(getDomain());
            Reporter.info(domainEntry);
            ContactDataSet contactData = domainEntry.getContactData();
            Iterator it = contactData.iterator();
            // only the first contact entry is used
            while (it.hasNext()) 
            {
                ContactData cd = (ContactData)it.next();
                adminPort = cd.getPort();
                // The root comes from the domain entry itself; the contact's host and port are
                // only logged.
                domainRoot = domainEntry.getRoot().getAbsolutePath();
                adminServerHost = cd.getHost();
                Reporter.info(new StringBuffer().append(adminPort).append(domainRoot).append(adminServerHost).toString());
                return domainRoot;
            }
        }
        catch (Exception e) {
            return null;
        }
        return null;
    }
	public ViewThread getViewLogThread()
	{
		if (logThread != null && logThread.isValid())
			{
				return logThread;
			}
                
		String fp = getDomainRootDirectory();
        if (fp == null)
            return null;
		// For example, root "/d/domain1" gives "/d/domain1/admin-server/logs/server.log", built
		// with forward slashes.
		fp = new StringBuffer().append(fp).append("/admin-server/logs/server.log").toString();
		Reporter.info(fp);
		// A null result is cached as well, so the next call fails the null check and tries again.
		logThread =  mkViewThread(fp,getName());
		return logThread;
	}
	/**
	 * Turns a ViewThreadException into null, so callers need only a null check.
	 */
	private ViewThread mkViewThread(String filePath, String tabname) {
		File logFile = new File(filePath);
		try {
			ViewThread vt =new ViewThread(logFile, tabname);
			return vt;
		} catch (ViewThreadException ex) {
			return null;
		}
	}
}
