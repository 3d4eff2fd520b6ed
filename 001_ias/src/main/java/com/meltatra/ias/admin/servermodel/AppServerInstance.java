/*
 * Models one server instance of the domain on the client side. Each method either reads an
 * attribute or invokes an operation of the instance's MBean through the controller built on this
 * object, or builds a bean for a child element without asking the server. A child bean's name
 * comes from ObjectNames, using the element type, this instance's name and an id. The manager
 * supplies the shared context holder and the upload of archives. Every deploy method, in each of
 * its variants, goes through deploy with one fixed eight-parameter signature; the archive variants
 * first pass their path through upload.
 */
package com.meltatra.ias.admin.servermodel;

import com.meltatra.ias.admin.common.ObjectNames;
import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.common.exception.AFRuntimeStoreException;
import com.meltatra.ias.admin.servermodel.beans.CustomResource;
import com.meltatra.ias.admin.servermodel.beans.DeployedApplicationComponentBean;
import com.meltatra.ias.admin.servermodel.beans.DeployedConnectorComponentBean;
import com.meltatra.ias.admin.servermodel.beans.DeployedEJBModuleComponentBean;
import com.meltatra.ias.admin.servermodel.beans.DeployedWebModuleComponentBean;
import com.meltatra.ias.admin.servermodel.beans.HttpServiceComponentBean;
import com.meltatra.ias.admin.servermodel.beans.JDBCConnectionPool;
import com.meltatra.ias.admin.servermodel.beans.JDBCResource;
import com.meltatra.ias.admin.servermodel.beans.JMSComponentBean;
import com.meltatra.ias.admin.servermodel.beans.JMSResource;
import com.meltatra.ias.admin.servermodel.beans.JVMComponentBean;
import com.meltatra.ias.admin.servermodel.beans.JavaMailResource;
import com.meltatra.ias.admin.servermodel.beans.ORBComponentBean;
import com.meltatra.ias.admin.servermodel.beans.PersistenceManagerFactoryResource;
import com.meltatra.ias.admin.servermodel.beans.SecurityServiceComponentBean;
import com.meltatra.ias.admin.servermodel.beans.ServerComponent;
import com.meltatra.ias.admin.servermodel.beans.ServiceComponentBean;
import com.meltatra.ias.admin.servermodel.controllers.Controller;
import com.meltatra.ias.admin.servermodel.controllers.ServerComponentController;
import com.meltatra.ias.admin.servermodel.util.ServerModelIterator;
import com.meltatra.ias.admin.util.HostAndPort;

import java.io.Serializable;
import java.util.Vector;

/**
 * A server instance of the domain: its state, its resources, services, users and deployed
 * components. Its requests go to the instance's MBean on the admin server.
 */
public class AppServerInstance extends ServerComponent implements Serializable {

    /**
     * Type names for the signature array of invoke, needed whenever an argument is not a plain
     * String. STRINGS is the JVM's name for String[], so an array can be declared as a single
     * parameter.
     */
    private static final String STRING = "java.lang.String";
    private static final String BOOLEAN = "java.lang.Boolean";
    private static final String INTEGER = "java.lang.Integer";
    private static final String STRINGS = String[].class.getName();

    /**
     * Both fields are transient, so neither is serialized. In a deserialized copy both stay null
     * until something sets them, and only the constructor does that.
     */
    private final transient ServerInstanceManager manager;
    private transient ServerComponentController controller;

    /**
     * The component id is this instance's MBean name as a string. For example, name "server1"
     * gives "ias:type=server-instance,instance-name=server1", and the name itself becomes the
     * display name.
     */
    public AppServerInstance(String name, ServerInstanceManager manager) {
        super(ObjectNames.getServerInstanceObjectName(name).toString(), name);
        this.manager = manager;
        // The context holder is copied from the manager before the controller exists. element
        // later hands this same holder to every child bean, so the instance and its children share
        // it.
        setContextHolder(manager.getContextHolder());
        controller = new ServerComponentController(this);
    }

    public Controller getController() {
        // The controller is created once in the constructor and is the route for every invoke and
        // getElements call below.
        return controller;
    }

    public String getName() {
        // The name is the display name passed to super in the constructor, which the object names
        // below reuse.
        return getDisplayName();
    }

    // ------------------------------------------------------------- state

    public String getStatus() throws AFException {
        // This is read fresh from the MBean on each call, with no caching here, so each call
        // reflects the server's current answer.
        return (String) getAttribute("status");
    }

    /**
     * @return the host and port the instance serves on
     * @throws AFRuntimeStoreException when the admin server cannot say
     */
    public HostAndPort getHostAndPort() {
        try {
            // Host and port are fetched as two separate attributes, and the port must arrive as an
            // Integer for the cast to succeed. Since this method declares no checked exception, an
            // AFException becomes the unchecked AFRuntimeStoreException, keeping only its message.
            return new HostAndPort((String) getAttribute("host"), ((Integer) getAttribute("port")).intValue());
        } catch (AFException e) {
            throw new AFRuntimeStoreException(e.getMessage());
        }
    }

    /**
     * @return the folder of the instance's files
     */
    public String getInstanceRoot() throws AFException {
        return (String) getAttribute("instanceRoot");
    }

    /**
     * Keeps the changes made by hand to the instance's configuration files.
     */
    public void useManualConfigChanges() throws AFException {
        // Operations that take no arguments pass an empty String[].
        controller.invoke("useManualConfigChanges", new String[0]);
    }

    /**
     * Replaces the changes made by hand to the instance's configuration files with the admin
     * server's configuration.
     */
    public void overwriteConfigChanges() throws AFException {
        controller.invoke("overwriteConfigChanges", new String[0]);
    }

    public boolean isRunning() throws AFException {
        // Comparing from the literal side means a null status gives false instead of throwing.
        return "running".equals(getStatus());
    }

    public void start() throws AFException {
        controller.invoke("start", new String[0]);
    }

    public void stop() throws AFException {
        controller.invoke("stop", new String[0]);
    }

    /**
     * @return the port the debugger can attach to
     */
    public int startInDebugMode() throws AFException {
        // The operation's result must be an Integer; it is unboxed to the debugger port.
        return ((Integer) controller.invoke("startInDebugMode", new String[0])).intValue();
    }

    /**
     * @return the names of the passwords that a start with security on needs
     */
    public String[] getSecurityPasswordTokens() throws AFException {
        return (String[]) getAttribute("securityPasswordTokens");
    }

    public void startSecure(String[] passwords) throws AFException {
        // The password array is wrapped as the only element of an Object[], with STRINGS as its
        // type, so it reaches the operation as one String[] argument.
        controller.invoke("startSecure", new Object[] {passwords}, new String[] {STRINGS});
    }

    /**
     * @return the port the debugger can attach to
     */
    public int startSecureInDebugMode(String[] passwords) throws AFException {
        return ((Integer) controller.invoke("startSecureInDebugMode", new Object[] {passwords},
            new String[] {STRINGS})).intValue();
    }

    // ------------------------------------------------------------- resources

    public void createJDBCConnectionPool(String id, String datasourceClassName) throws AFException {
        // Arguments that are all strings use the String[] form of invoke.
        controller.invoke("createJDBCConnectionPool", new String[] {id, datasourceClassName});
    }

    public JDBCConnectionPool getJDBCConnectionPool(String id) {
        // No server call is made here, so the bean is returned whether or not the pool exists. For
        // id "pool1" on "server1", its name is
        // "ias:type=jdbc-connection-pool,instance-name=server1,name=pool1".
        return (JDBCConnectionPool) element(new JDBCConnectionPool(identifier("jdbc-connection-pool", id), id));
    }

    public ServerModelIterator getJDBCConnectionPools() throws AFException {
        // getElements receives the list operation, the element type used in the object names, and
        // the bean class to build for each id.
        return controller.getElements("listJDBCConnectionPools", "jdbc-connection-pool", JDBCConnectionPool.class);
    }

    public void deleteJDBCConnectionPool(String id) throws AFException {
        controller.invoke("deleteJDBCConnectionPool", new String[] {id});
    }

    public void createJDBCResource(String id, String poolName) throws AFException {
        controller.invoke("createJDBCResource", new String[] {id, poolName});
    }

    public JDBCResource getJDBCResource(String id) {
        return (JDBCResource) element(new JDBCResource(identifier("jdbc-resource", id), id));
    }

    public ServerModelIterator getJDBCResources() throws AFException {
        return controller.getElements("listJDBCResources", "jdbc-resource", JDBCResource.class);
    }

    public void deleteJDBCResource(String id) throws AFException {
        controller.invoke("deleteJDBCResource", new String[] {id});
    }

    public void createJMSResource(String id, String resourceType) throws AFException {
        controller.invoke("createJMSResource", new String[] {id, resourceType});
    }

    public JMSResource getJMSResource(String id) {
        return (JMSResource) element(new JMSResource(identifier("jms-resource", id), id));
    }

    public ServerModelIterator getJMSResources() throws AFException {
        return controller.getElements("listJMSResources", "jms-resource", JMSResource.class);
    }

    public ServerModelIterator getJavaMailResources() throws AFException {
        // The element type here is "mail-resource", not a form of the method name, and it has to
        // match what ObjectNames forms on the server.
        return controller.getElements("listJavaMailResources", "mail-resource", JavaMailResource.class);
    }

    /**
     * Creates a resource of the kind ("JDBCConnectionPool", "JDBCResource", "JMSResource",
     * "JavaMailResource", "PersistenceManagerFactoryResource") with its attributes' defaults.
     */
    public void createResource(String kind, String id) throws AFException {
        // The operation name is built by concatenation: kind "JDBCResource" calls
        // "createJDBCResource", passing the id as its only argument.
        controller.invoke("create" + kind, new String[] {id});
    }

    /**
     * @return the resource of the element type ("jdbc-connection-pool" and the like) and id
     */
    public ServerComponent getResource(String type, String id) {
        // Every type gets the generic ServiceComponentBean, whichever element type is named, so
        // callers get no type-specific bean from this method.
        return element(new ServiceComponentBean(identifier(type, id), id));
    }

    public void deleteJMSResource(String id) throws AFException {
        controller.invoke("deleteJMSResource", new String[] {id});
    }

    public void deleteJNDIResource(String id) throws AFException {
        controller.invoke("deleteJNDIResource", new String[] {id});
    }

    public void deleteJavaMailResource(String id) throws AFException {
        controller.invoke("deleteJavaMailResource", new String[] {id});
    }

    public ServerModelIterator getCustomResources() throws AFException {
        return controller.getElements("listCustomResources", "custom-resource", CustomResource.class);
    }

    public void deleteCustomResource(String id) throws AFException {
        controller.invoke("deleteCustomResource", new String[] {id});
    }

    public ServerModelIterator getPersistenceManagerFactoryResources() throws AFException {
        return controller.getElements("listPersistenceManagerFactoryResources", "persistence-manager-factory-resource",
            PersistenceManagerFactoryResource.class);
    }

    public void deletePersistenceManagerFactoryResource(String id) throws AFException {
        controller.invoke("deletePersistenceManagerFactoryResource", new String[] {id});
    }

    public void removeLifeCycleModule(String id) throws AFException {
        // The MBean operation is named "deleteLifeCycleModule", not "remove".
        controller.invoke("deleteLifeCycleModule", new String[] {id});
    }

    // ------------------------------------------------------------- services

    public HttpServiceComponentBean getHttpService() {
        // Services have no id, so their names carry only type and instance-name, for example
        // "ias:type=http-service,instance-name=server1".
        return (HttpServiceComponentBean) element(new HttpServiceComponentBean(service("http-service")));
    }

    public ORBComponentBean getORBComponent() {
        return (ORBComponentBean) element(new ORBComponentBean(service("orb")));
    }

    public SecurityServiceComponentBean getSecurityService() {
        return (SecurityServiceComponentBean) element(new SecurityServiceComponentBean(service("security-service")));
    }

    /**
     * @return the log service: its "file" attribute names the instance's log
     */
    public ServiceComponentBean getLogService() {
        // Unlike the typed service beans, the generic bean needs its display name given
        // explicitly.
        return (ServiceComponentBean) element(new ServiceComponentBean(service("log-service"), "log-service"));
    }

    public JVMComponentBean getJVMComponent() {
        return (JVMComponentBean) element(new JVMComponentBean(service("java-config")));
    }

    public JMSComponentBean getJMSComponent() {
        return (JMSComponentBean) element(new JMSComponentBean(service("jms-service")));
    }

    // ------------------------------------------------------------- users of the file realm

    public String[] getUserNames() throws AFException {
        // The result must be a String[], or the cast fails.
        return (String[]) controller.invoke("listUsers", new String[0]);
    }

    public String[] getGroupNames() throws AFException {
        return (String[]) controller.invoke("listGroups", new String[0]);
    }

    public String[] getUserGroupNames(String user) throws AFException {
        return (String[]) controller.invoke("listUserGroups", new String[] {user});
    }

    public void removeUser(String user) throws AFException {
        controller.invoke("deleteUser", new String[] {user});
    }

    public void updateUser(String user, String password, String[] groups) throws AFException {
        // The mixed String and String[] arguments need the explicit signature, with the groups
        // array sent as one argument.
        controller.invoke("updateUser", new Object[] {user, password, groups}, new String[] {STRING, STRING, STRINGS});
    }

    // ------------------------------------------------------------- deployment

    public boolean deployApplication(String path, String name, boolean enabled, String virtualServers,
        boolean force, boolean verify, boolean precompileJSP, boolean upload) throws AFException {
        // The archive variants run the path through upload, so with upload true the operation gets
        // the uploaded copy's location; otherwise it gets the path unchanged.
        return deploy("deployApplication", upload(path, upload), name, null, enabled, virtualServers, force, verify,
            precompileJSP);
    }

    public boolean deployApplicationDirectory(String path, String name, boolean enabled, String virtualServers,
        boolean force, boolean verify, boolean precompileJSP) throws AFException {
        // Directory variants pass the path as given, which has to be one the admin server itself
        // can read.
        return deploy("deployApplication", path, name, null, enabled, virtualServers, force, verify, precompileJSP);
    }

    public boolean deployWarModule(String path, String name, String contextRoot, boolean enabled,
        String virtualServers, boolean force, boolean verify, boolean precompileJSP, boolean upload)
        throws AFException {
        return deploy("deployWarModule", upload(path, upload), name, contextRoot, enabled, virtualServers, force,
            verify, precompileJSP);
    }

    public boolean deployWarModuleDirectory(String path, String name, String contextRoot, boolean enabled,
        String virtualServers, boolean force, boolean verify, boolean precompileJSP) throws AFException {
        return deploy("deployWarModule", path, name, contextRoot, enabled, virtualServers, force, verify,
            precompileJSP);
    }

    public boolean deployEJBJarModule(String path, String name, boolean force, boolean verify, boolean upload)
        throws AFException {
        // EJB and connector modules are always deployed enabled, with no context root, no virtual
        // servers and no JSP precompilation.
        return deploy("deployEJBJarModule", upload(path, upload), name, null, true, null, force, verify, false);
    }

    public boolean deployEJBJarModuleDirectory(String path, String name, boolean force, boolean verify)
        throws AFException {
        return deploy("deployEJBJarModule", path, name, null, true, null, force, verify, false);
    }

    public boolean deployConnectorModule(String path, String name, boolean force, boolean verify, boolean upload)
        throws AFException {
        return deploy("deployConnectorModule", upload(path, upload), name, null, true, null, force, verify, false);
    }

    public boolean deployConnectorModuleDirectory(String path, String name, boolean force, boolean verify)
        throws AFException {
        return deploy("deployConnectorModule", path, name, null, true, null, force, verify, false);
    }

    /**
     * @param type 1001 for an application client, 1003 for an EJB module
     * @return the path of the client JAR written to the directory
     */
    public String exportClientStubs(String name, int type, String directory) throws AFException {
        // The int type is boxed so that it matches the INTEGER entry of the signature.
        return (String) controller.invoke("exportClientStubs", new Object[] {name, Integer.valueOf(type), directory},
            new String[] {STRING, INTEGER, STRING});
    }

    /**
     * @return true when the application was unloaded from the running instance
     */
    public boolean undeployApplication(String name) throws AFException {
        // The result must be a Boolean, which is unboxed.
        return ((Boolean) controller.invoke("undeployApplication", new String[] {name})).booleanValue();
    }

    /**
     * @param type 1002 for a web module, 1003 for an EJB module, 1004 for a connector module
     * @return true when the module was unloaded from the running instance
     */
    public boolean undeployModule(String name, int type) throws AFException {
        return ((Boolean) controller.invoke("undeployModule", new Object[] {name, Integer.valueOf(type)},
            new String[] {STRING, INTEGER})).booleanValue();
    }

    public DeployedApplicationComponentBean getDeployedApplication(String name) {
        return (DeployedApplicationComponentBean) element(
            new DeployedApplicationComponentBean(identifier("j2ee-application", name), name));
    }

    public ServerModelIterator getDeployedApplications() throws AFException {
        return controller.getElements("listApplications", "j2ee-application", DeployedApplicationComponentBean.class);
    }

    public DeployedEJBModuleComponentBean getDeployedEJBModule(String name) {
        // A null app name gives a stand-alone module name, with no app-name key.
        return (DeployedEJBModuleComponentBean) element(new DeployedEJBModuleComponentBean(
            ObjectNames.getEjbModuleObjectName(getName(), name, null).toString(), name, true));
    }

    public ServerModelIterator getDeployedEJBModules() throws AFException {
        // A null result is treated as an empty list by the loop condition. Each name becomes a
        // locally built bean, with no further server call.
        String[] names = (String[]) controller.invoke("listEJBModules", new String[0]);
        Vector modules = new Vector();
        for (int i = 0; names != null && i < names.length; i++) {
            modules.add(getDeployedEJBModule(names[i]));
        }
        return new ServerModelIterator(modules);
    }

    public DeployedWebModuleComponentBean getDeployedWebModule(String name) {
        // The two-argument form is used, which names a stand-alone module.
        return (DeployedWebModuleComponentBean) element(new DeployedWebModuleComponentBean(
            ObjectNames.getWebModuleObjectName(getName(), name).toString(), name, true));
    }

    public ServerModelIterator getDeployedWebModules() throws AFException {
        String[] names = (String[]) controller.invoke("listWebModules", new String[0]);
        Vector modules = new Vector();
        for (int i = 0; names != null && i < names.length; i++) {
            modules.add(getDeployedWebModule(names[i]));
        }
        return new ServerModelIterator(modules);
    }

    public DeployedConnectorComponentBean getDeployedConnector(String name) {
        // A connector uses the generic element name with type "connector-module".
        return (DeployedConnectorComponentBean) element(
            new DeployedConnectorComponentBean(identifier("connector-module", name), name, true));
    }

    public ServerModelIterator getDeployedConnectors() throws AFException {
        String[] names = (String[]) controller.invoke("listConnectorModules", new String[0]);
        Vector modules = new Vector();
        for (int i = 0; names != null && i < names.length; i++) {
            modules.add(getDeployedConnector(names[i]));
        }
        return new ServerModelIterator(modules);
    }

    private boolean deploy(String operation, String path, String name, String contextRoot, boolean enabled,
        String virtualServers, boolean force, boolean verify, boolean precompileJSP) throws AFException {
        // Each value lines up index by index with the signature below, so adding a parameter means
        // changing both arrays. contextRoot and virtualServers are null for modules that have
        // none.
        Object[] params = {path, name, contextRoot, Boolean.valueOf(enabled), virtualServers,
            Boolean.valueOf(force), Boolean.valueOf(verify), Boolean.valueOf(precompileJSP)};
        String[] signature = {STRING, STRING, STRING, BOOLEAN, STRING, BOOLEAN, BOOLEAN, BOOLEAN};
        // The operation's answer must be a Boolean, which decides the returned flag.
        return ((Boolean) controller.invoke(operation, params, signature)).booleanValue();
    }

    /**
     * @return where the admin server finds the archive: uploaded to it, or the path as given
     */
    private String upload(String path, boolean upload) throws AFException {
        // With upload false, nothing is sent and the caller's path is returned as is.
        if (!upload) {
            return path;
        }
        try {
            // An AFException is rethrown unchanged, so callers can still tell its subclass. Any
            // other exception is wrapped in a plain AFException carrying only its message.
            return manager.uploadFile(path);
        } catch (AFException e) {
            throw e;
        } catch (Exception e) {
            throw new AFException(e.getMessage());
        }
    }

    private String identifier(String type, String id) {
        // Type "jdbc-resource" and id "ds" on "server1" give
        // "ias:type=jdbc-resource,instance-name=server1,name=ds".
        return ObjectNames.getElementObjectName(type, getName(), id).toString();
    }

    private String service(String type) {
        // Type "orb" on "server1" gives "ias:type=orb,instance-name=server1", with no name key.
        return ObjectNames.getServiceObjectName(type, getName()).toString();
    }

    private ServerComponent element(ServerComponent bean) {
        // Each new bean gets this instance's context holder before it is returned. The return type
        // is ServerComponent, so callers cast it to the bean class they built.
        bean.setContextHolder(getContextHolder());
        return bean;
    }
}
