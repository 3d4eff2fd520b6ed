package com.meltatra.ias.tools.forte.ejb;

import com.meltatra.ias.admin.util.HostAndPort;
import com.meltatra.ias.tools.common.dd.PluginData;
import com.meltatra.ias.tools.common.dd.application.SunApplication;
import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.common.util.diagnostics.StackTrace;
import com.meltatra.ias.tools.forte.Utils;
import com.meltatra.ias.tools.forte.ejb.security.SecurityRolePropertySupport;
import com.meltatra.ias.tools.forte.server.ServerInstanceBean;
import com.meltatra.ias.tools.forte.util.EnumPropertySupport;
import com.meltatra.ias.tools.forte.util.StringPropertySupport;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.ResourceBundle;
import java.util.Vector;

import org.netbeans.modules.j2ee.deployment.api.ConfigBean;
import org.netbeans.modules.j2ee.impl.ServerRegistryImpl;
import org.netbeans.modules.j2ee.server.ConfigInputStream;
import org.netbeans.modules.j2ee.server.ConfigOutputStream;
import org.netbeans.modules.j2ee.server.CustomDataRoot;
import org.netbeans.modules.j2ee.server.Packager;
import org.netbeans.modules.j2ee.server.Server;
import org.netbeans.modules.j2ee.server.ServerInstance;
import org.netbeans.modules.j2ee.server.appasm.AppAssemblyCustomData;
import org.netbeans.modules.j2ee.server.datamodel.DeploymentStandardData;
import org.netbeans.modules.j2ee.server.datamodel.J2eeAppStandardData;
import org.netbeans.modules.j2ee.server.datamodel.StandardData;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.awt.StatusDisplayer;
import org.openide.nodes.Node;
import org.openide.nodes.Sheet;
import org.openide.util.NbBundle;

/**
 * Per-application custom data for the assembly. It keeps the sun-application.xml descriptor in
 * memory. The module-level hooks return null or do nothing, so there is only data at application
 * level.
 */
public class IASAppAsmItem implements AppAssemblyCustomData.App, CustomDataRoot
{

    /**
     * This is set lazily by the bundle initializer through classForName.
     */
    static Class ownClass;

    private static final ResourceBundle bundle =
    NbBundle.getBundle (ownClass == null ? (ownClass = classForName ("com.meltatra.ias.tools.forte.ejb.IASAppAsmItem")) : ownClass);

    private Server server;

    //the sun application deployment descriptor loaded into memory
    private SunApplication sunApplication = null;

    private J2eeAppStandardData j2eeAppStandardData = null;

    private static Random idMaker = new Random();

    private String applicationName = null;


    /**
     * files[0] must be the sun-application.xml input and files must have at least one element. A
     * null, empty or unparsable stream still leaves a fresh default graph, so sunApplication is
     * never null after this call.
     */
    IASAppAsmItem(J2eeAppStandardData j2eeAppStandardData, Server server, ConfigInputStream[] files) throws   IOException
    {
	this.server = server;
	this.j2eeAppStandardData = j2eeAppStandardData;

	// load the sun-application.xml into memory
	createApplicationDD(files[0].getInputStream());
	sunApplication.addPropertyChangeListener(new DDPropListener());

	//initialize the sun application dd data
	if (null == sunApplication.getPassByReference()) {
	    String par = "false";
	    sunApplication.setPassByReference(par);
	}

	// A random id is stored only when the descriptor has none, so an id read from an existing file
	// is kept. A negative draw is negated, so -12345 is stored as "12345".
	if (null == sunApplication.getUniqueId()) {
	    int uniqueId = idMaker.nextInt();
	    if (uniqueId < 0) uniqueId = -uniqueId;
	    Integer uid = new Integer(uniqueId);
	    String uniqueIdStr = uid.toString();
	    sunApplication.setUniqueId(uniqueIdStr);
	}
	//invalidate the application name
	this.applicationName = null;
    }

    /**
     * The name is derived only while the cache is null. Later calls ignore the argument until
     * rename replaces the cached value.
     */
    public String getApplicationName(J2eeAppStandardData j2eeAppStandardData)
    {
        if( applicationName == null ) {
            Reporter.verbose("applicationName : null");

	    applicationName = Utils.getAppName(j2eeAppStandardData);
        }
        return applicationName;
    }

    public AppAssemblyCustomData.AppModule addAppModule(J2eeAppStandardData.AppModule moduleData)
    {
        return null;
    }

    public void removeModule(J2eeAppStandardData.AppModule moduleData)
    {

    }

    public AppAssemblyCustomData.AppModule getModuleItem(J2eeAppStandardData.AppModule moduleData)
    {
        return null;
    }

    /**
     * Called just before this DOW is to be saved.
     *
     * @exception IOException
     */

    public void save()  throws IOException
    {
    }

    /**
     * Called just after the DConfigBeans have been saved. 'files'
     * is an array that corresponds to the beans in the current EJB jar being managed.
     * Implementors of this method should provide the behavior necessary to save the contained file.
     *
     * @param files A collection of the DConfigBeans in the current EJB jar managed by this data object (DOW?).
     * @exception IOException
     */
    public void saved(ConfigOutputStream[] files) throws IOException {


	// The descriptor is written to the first stream, the same index the constructor read from.
	sunApplication.write(files[0].getOutputStream());
    }


    /**
     * Called if the name of the object has changed and all associated data needs to matches.
     *
     * @param newName The new name to apply in appropriate places.
     */

    public void rename(String newName)
    {
        Reporter.verbose("rename:");
        Reporter.verbose("newName : " + newName);

        applicationName = newName;
    }

    public void securityRolesModified( ){
    }
    /**
     * Fired when the security roles are modified on the entity bean data.
     *
     * @param data             The EJB data.
     * @param rolemapping An array of role mapping pairs.
     *                         The name and roz=le name should be continuous,
     *                         i.e. name,  roleName, name, roleName, etc.
     */

    public void securityRolesModified(J2eeAppStandardData data, J2eeAppStandardData.NameMapping rolemapping[])
    {
    }

    public void moduleRenamed(String oldName, String newName, J2eeAppStandardData appData)
    {
        Reporter.verbose("moduleRenamed:");
        Reporter.verbose("oldName : " + oldName);
        Reporter.verbose("newName : " + newName);
    }

    public Packager getPackagingData(J2eeAppStandardData appData)
    {
        // Each call builds a new packager, but every packager shares this item's in-memory
        // descriptor.
        return new IASAppAsmPackager(server, sunApplication);
    }

    private String getStringValue(String value)
    {
        return (value == null ? "" : value);
    }

    /**
     * Called when the system wants to display this object.
     * The implementor can provide children to display below this
     * object - e.g. a modified view of the deployment descriptor data.
     */
    public Node[] getChildren(StandardData dataobj)
    {
        return null;
    }

    /**
     * Called when the system wants to display this object.
     * The returned value is used to display properties.
     */
    public Sheet.Set[] createSheetSets(StandardData data) {

	Sheet.Set set = new Sheet.Set();
	set.setName(bundle.getString("TTL_TabName"));

        // A NoSuchMethodException only prints its trace. The properties put before it stay in the
        // set, and the security role property is still added afterwards.
        try {
	  set.put(new StringPropertySupport("UniqueId", sunApplication, 5));

	  // EnumPropertySupport reads the pass-by-reference value through this wrapper
	  PassByReferenceWrapper passByReferenceWrapper = new PassByReferenceWrapper(sunApplication);
	  set.put(new EnumPropertySupport(passByReferenceWrapper, bundle, "PassByReference", ""));

	} catch (NoSuchMethodException e) {
	    e.printStackTrace();
	}

        set.put(new SecurityRolePropertySupport(this));

        // Add the helpID
        set.setValue("helpID", "S1_appprop.html");

	Sheet.Set[] setArray = {set};
	return setArray;
    }


    /**
     * Called when the system wants to display this object as a custom component.
     * The implementor can provide a component that can be used by the system to
     * edit the entire DOW object instead of being shown as nodes and property sheets.
     */
    public java.awt.Component createCustomizer(StandardData dataobj)
    {
        return null;
    }


    /**
     * This method must be implemented by all "data" objects.
     * Its job is to return true if server instances having the ID of
     * passed server should be capable of deploying data of this kind.
     * The object in question is described by the node.
     *
     */
    public boolean forServer(Server server)
    {
        // This compares identity, so only the exact Server object given to the constructor
        // matches.
        return server == this.server;
    }

    public Server getServer()
    {
        return server;
    }





    /**
     * Any change to the descriptor marks the standard data modified, which makes save and saved
     * run for the edit.
     */
    private class DDPropListener implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent evt) {
            j2eeAppStandardData.itemModified();
        }
    }

// ------ The client support.

    public ConfigBean getConfigBean(DeploymentStandardData stdData)
    {
        return null;
    }
    public ConfigBean addClientModule(DeploymentStandardData stdData)
    {
        return null;
    }

    public void removeClientModule(DeploymentStandardData stdData)
    {

    }

    /**
     * Returns null after a status text and a warning dialog when the default instance is not a
     * ServerInstanceBean. This includes a null instance, because instanceof is false for null.
     */
    public AppAssemblyCustomData.ClientSupport getClientSupport(J2eeAppStandardData appStdData) {

        ClientSupport clientSupport = null;

        Reporter.verbose("==========================getClientSupport");
        String appName = getApplicationName(appStdData);

        ServerInstance si = ServerRegistryImpl.getRegistry().getDefaultAppInstance();

        if (!(si instanceof ServerInstanceBean)) {

            // The message key is looked up in the bundle of ServerInstanceBean's package. The
            // class is cached in serverInstanceBeanClass after the first lookup.
            StatusDisplayer.getDefault().setStatusText(NbBundle.getMessage(serverInstanceBeanClass == null ? (serverInstanceBeanClass = classForName ("com.meltatra.ias.tools.forte.server.ServerInstanceBean")) : serverInstanceBeanClass, "Err_NoTarget"));
            DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(NbBundle.getMessage(serverInstanceBeanClass == null ? (serverInstanceBeanClass = classForName ("com.meltatra.ias.tools.forte.server.ServerInstanceBean")) : serverInstanceBeanClass, "Err_NoTarget"), NotifyDescriptor.WARNING_MESSAGE));

            return null;
        }

        ServerInstanceBean serverInstance = (ServerInstanceBean)si;


	// The stubs location, the separator and the recorded client jar path are joined, for example
	// "/stubs" + "/" + "app.jar".
	String clientJarName = getClientJarPath();
	if (clientJarName == null) {
	    return null;
	}
	String clientjarPath = serverInstance.getStubsLocation() + File.separator + clientJarName;
	Reporter.verbose("clientjarPath : " + clientjarPath);
        clientSupport = new ClientSupport(clientjarPath, appName);

        return clientSupport;
    }

    public Component getClientSupportUI(J2eeAppStandardData appStdData) {

        return null;
    }

    public SunApplication getSunApplication() {
	 return sunApplication;
    }

    public void setSunApplication(SunApplication sunApplication) {
	this.sunApplication = sunApplication;
    }

    /**
     * An application with no security roles counts as 0.
     */
    public int getNumSecurityRoles()
    {
        J2eeAppStandardData.SecurityRole[] srs = getSecurityRoles();
        if (srs == null) {
            return 0;
        }
        return srs.length;
    }

    /**
     * Never returns null. When there are no roles the Vector is empty.
     */
    public Vector getSecurityRoleNames()
    {
        J2eeAppStandardData.SecurityRole []srs = getSecurityRoles();
        Vector names = new Vector();
	if (srs != null) {
	    for (int i = 0; i < srs.length; i++) {
		names.addElement(srs[i].getRoleName());
		srs[i].getRoleName();
	    }
	    return names;
	}
        return names;
    }

    private J2eeAppStandardData.SecurityRole[] getSecurityRoles()
    {
        // The standard data must have been set by the constructor.
        Reporter.assertIt(j2eeAppStandardData);
        J2eeAppStandardData.SecurityRole[] srs = j2eeAppStandardData.getSecurityRole();
        return srs;
    }




    /**
     * A null stream, or one whose available() is below 1, gives a new empty graph. Any Throwable
     * while parsing is reported and replaced by an empty graph, so callers never see a parse
     * failure.
     */
    private void createApplicationDD(InputStream is){
	try {
	    if (null != is) {
		if (is.available() < 1) {
		    sunApplication = SunApplication.createGraph();
		} else {
		    sunApplication = SunApplication.createGraph(is);
		}
	    } else {
		sunApplication = SunApplication.createGraph();
	    }
	} catch (Throwable t) {
	    Reporter.critical(new StackTrace(t));
	    sunApplication = SunApplication.createGraph();
	}
    }

    /**
     * Returns null when there is no plugin data or no path recorded.
     */
    private String getClientJarPath() {

	String clientJarPath = null;

	PluginData pluginData = sunApplication.getPluginData();
	if (pluginData != null) {	
	    clientJarPath = pluginData.getClientJarPath();
	}
	
	return clientJarPath;	
    }
    
    /**
     * Plugin data is created on demand. The item is marked modified only when the path differs
     * from the stored one, so setting the same value again does not dirty the file.
     */
    public void setStubsFile(String stubsFileName, J2eeAppStandardData standardData) {

	PluginData pluginData = sunApplication.getPluginData();
	if (pluginData == null) {
	    pluginData = new PluginData();
	    sunApplication.setPluginData(pluginData);
	}
	
	//update sun-application.xml only when the cp entry changes
	if (pluginData.getClientJarPath() == null || 
	    !pluginData.getClientJarPath().equals(stubsFileName)) {	
	    pluginData.setClientJarPath(stubsFileName);
	    j2eeAppStandardData.itemModified();
	}
    }



    /**
     * The target checks and warnings match getClientSupport. The type code and the trailing null
     * are passed to Utils.fetchStubsJar as they stand.
     */
    public void exportClientSupport(J2eeAppStandardData j2eeAppStandardData) 
    {
    	Reporter.verbose("exportClientSupport");
    	Reporter.verbose("server : " + server);
    	Reporter.verbose("node : " + server.getNode());
    	Reporter.verbose("name : " + server.getNode().getName());
    	Reporter.verbose("id : " + server.getID());

        ServerInstance si = ServerRegistryImpl.getRegistry().getDefaultAppInstance();

        if (!(si instanceof ServerInstanceBean)) {

            StatusDisplayer.getDefault().setStatusText
                (NbBundle.getMessage
                (serverInstanceBeanClass == null ? (serverInstanceBeanClass = classForName ("com.meltatra.ias.tools.forte.server.ServerInstanceBean")) : serverInstanceBeanClass, "Err_NoTarget"));

            DialogDisplayer.getDefault().notify
                (new NotifyDescriptor.Message
                (NbBundle.getMessage
                (serverInstanceBeanClass == null ? (serverInstanceBeanClass = classForName ("com.meltatra.ias.tools.forte.server.ServerInstanceBean")) : serverInstanceBeanClass, "Err_NoTarget"),
                NotifyDescriptor.WARNING_MESSAGE));

            return;
        }

	ServerInstanceBean serverInstance = (ServerInstanceBean) si;
        String appName = getApplicationName(j2eeAppStandardData);
        String instanceName = serverInstance.getSomAPIName();
        Reporter.verbose("instanceName : " + instanceName);
        int appType = 1001;
        HostAndPort hostAndPort = new HostAndPort(serverInstance.getAdminHost(), serverInstance.getAdminPort());
        String user = serverInstance.getUserName();
        String password = serverInstance.getPassword();

        Utils.fetchStubsJar(instanceName, appName, appType, hostAndPort, user, password, null);
    }

    /**
     * The checked ClassNotFoundException is turned into NoClassDefFoundError, so the static bundle
     * initializer and the inline lookups need no try block.
     */
    static Class classForName(String className)
    {
	try { return Class.forName(className); }
	catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
    }

    static Class serverInstanceBeanClass;

    /**
     * Holds the stubs path and the application name as fixed when it is built.
     */
    public static class ClientSupport implements AppAssemblyCustomData.ClientSupport
    {

        private String stubsFileName;
        private String applicationName;

        ClientSupport(String stubsFileName, String appName)
        {
            Reporter.verbose("ClientSupport constructor");

            this.stubsFileName = stubsFileName;
            this.applicationName = appName;

        }


        public String getStubsFileName()
        {
            return stubsFileName;
        }

        public String getApplicationName()
        {
            return applicationName;
        }
    }


}
