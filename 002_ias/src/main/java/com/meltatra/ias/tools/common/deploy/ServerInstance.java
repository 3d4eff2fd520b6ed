/*
 * Represents one application server instance reached through its admin server. It lets the IDE
 * start, stop and debug the instance, edit its JVM, class path and log settings, deploy, enable
 * and undeploy archives, and create or delete resources. It keeps only the instance's name, its
 * port and the AdminInstance. Each server operation asks ServerInstanceManagerFactory for a
 * manager using the admin host, port and credentials, then looks the instance up by name again, so
 * nothing from the server's model is held between calls. Methods taking a UIMessenger report
 * failures to it and return a flag; the others throw AFException.
 */
package com.meltatra.ias.tools.common.deploy;

import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.common.exception.AFTargetNotFoundException;
import com.meltatra.ias.admin.common.exception.DeploymentException;
import com.meltatra.ias.admin.common.exception.InstanceAlreadyRunningException;
import com.meltatra.ias.admin.common.exception.InstanceNotRunningException;
import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.servermodel.ServerInstanceManager;
import com.meltatra.ias.admin.servermodel.ServerInstanceManagerFactory;
import com.meltatra.ias.admin.servermodel.beans.DeployedApplicationComponentBean;
import com.meltatra.ias.admin.servermodel.beans.DeployedModuleComponentBean;
import com.meltatra.ias.admin.servermodel.beans.ServerComponent;
import com.meltatra.ias.admin.util.HostAndPort;
import com.meltatra.ias.tools.common.ui.UIMessenger;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A server instance of an admin server, named "instance(adminhost:port)" with the instance's
 * port; its operations go to the admin server.
 */
public class ServerInstance implements Serializable {

    private static final String EAR = ".ear";
    private static final String WAR = ".war";
    private static final String JAR = ".jar";

    /** The module types of the admin API's undeploy. */
    private static final int WEB_MODULE = 1002;
    private static final int EJB_MODULE = 1003;
    private static final int CONNECTOR_MODULE = 1004;

    private final String somName;
    /**
     * The port shown in the name and the connector URL; only setPort changes it, firing a "port"
     * event.
     */
    private int port;
    private final AdminInstance admin;
    private transient PropertyChangeSupport support;
    /** Whether the instance ran when this VM first asked; null until then. */
    private transient Boolean runningAtStart;

    public ServerInstance(String somName, int port, AdminInstance admin) {
        this.somName = somName;
        this.port = port;
        this.admin = admin;
    }

    /** @return "instance(adminhost:port)" */
    public String getName() {
        // Example: instance "server1", admin host "devbox" and port 8080 give
        // "server1(devbox:8080)"; a new port changes the name.
        return somName + "(" + admin.getHost() + ":" + port + ")";
    }

    public String getDisplayName() {
        return getName();
    }

    /** The name follows from the instance, its admin server and port. */
    public void setDisplayName(String name) {
    }

    /** @return the instance's name on its admin server */
    public String getSomAPIName() {
        return somName;
    }

    public String getHost() {
        return admin.getHost();
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        int old = this.port;
        this.port = port;
        // The int overload of firePropertyChange sends no event when the port is set to its
        // current value.
        changes().firePropertyChange("port", old, port);
    }

    /** @return the URL the instance serves web modules on */
    public String getConnectorUrl() {
        return "http://" + getHost() + ":" + port + "/";
    }

    public String getAdminHost() {
        return admin.getHost();
    }

    public int getAdminPort() {
        return admin.getPort();
    }

    /** @return the name of the admin server, "host:port" */
    public String getAdminServerName() {
        return admin.getName();
    }

    public String getUserName() {
        return admin.getUserName();
    }

    public String getPassword() {
        return admin.getPassword();
    }

    public boolean isLocal() {
        return admin.isLocal();
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        changes().addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        changes().removePropertyChangeListener(l);
    }

    private synchronized PropertyChangeSupport changes() {
        if (support == null) {
            support = new PropertyChangeSupport(this);
        }
        return support;
    }

    private ServerInstanceManager getManager() {
        // A manager is requested on every call with the admin server's current host, port, user
        // and password, as read from the AdminInstance at that moment.
        return ServerInstanceManagerFactory.getFactory().getServerInstanceManager(
            new HostAndPort(admin.getHost(), admin.getPort()), admin.getUserName(), admin.getPassword());
    }

    /** @return the instance in the admin server's model */
    public AppServerInstance getSelectedInstance() throws AFTargetNotFoundException {
        // Throws AFTargetNotFoundException when the admin server has no instance of this name; the
        // callers below either throw it on or report it.
        return getManager().getServerInstance(somName);
    }

    public boolean isRunning() throws AFException {
        boolean running = getSelectedInstance().isRunning();
        // Only the first answer is kept, so getServerWasRunningBeforeThisVMStarted reflects the
        // first isRunning call, including calls made inside startInstance, stopInstance and
        // ensureRestartIfNeeded.
        if (runningAtStart == null) {
            runningAtStart = Boolean.valueOf(running);
        }
        return running;
    }

    public boolean getServerWasRunningBeforeThisVMStarted() {
        // Returns false until isRunning has been called once, because runningAtStart is still null
        // then.
        return Boolean.TRUE.equals(runningAtStart);
    }

    /** @return true when the instance was started */
    public boolean startInstance() throws AFException {
        // Checking first turns a start of a running instance into InstanceAlreadyRunningException
        // instead of a call on the server; on a first call it also records runningAtStart.
        if (isRunning()) {
            throw new InstanceAlreadyRunningException(message("Err_AlreadyRunning"));
        }
        getSelectedInstance().start();
        return true;
    }

    public boolean stopInstance() throws AFException {
        if (!isRunning()) {
            throw new InstanceNotRunningException(message("Err_NotRunning"));
        }
        getSelectedInstance().stop();
        return true;
    }

    /** @return the port that a debugger attaches to */
    public int startInDebugMode() throws AFException {
        if (isRunning()) {
            throw new InstanceAlreadyRunningException(message("Err_AlreadyRunning"));
        }
        // The debug port comes from the server's model; as in startInstance, the instance must be
        // stopped.
        return getSelectedInstance().startInDebugMode();
    }

    public boolean startInstance(UIMessenger ui) {
        try {
            ui.setStatusText(message("Msg_Starting"));
            startInstance();
            ui.setStatusText(message("Msg_Started"));
            return true;
        } catch (AFException e) {
            ui.setErrorMsg(e.getLocalizedMessage(), message("Msg_Starting"));
            return false;
        }
    }

    public boolean stopInstance(UIMessenger ui) {
        try {
            ui.setStatusText(message("Msg_Stopping"));
            // A stopped instance is not an error here: the stop is skipped and "stopped" is still
            // shown, so only a failed query or stop returns false.
            if (isRunning()) {
                stopInstance();
            }
            ui.setStatusText(message("Msg_Stopped"));
            return true;
        } catch (AFException e) {
            ui.setErrorMsg(e.getLocalizedMessage(), message("Msg_Stopping"));
            return false;
        }
    }

    /** @return the debug port, or -1 when the start failed */
    public int startInDebugMode(UIMessenger ui) {
        try {
            ui.setStatusText(message("Msg_Starting"));
            int debugPort = startInDebugMode();
            ui.setStatusText(message("Msg_Started"));
            return debugPort;
        } catch (AFException e) {
            ui.setErrorMsg(e.getLocalizedMessage(), message("Msg_Starting"));
            // -1 tells the caller that no debugger can attach; the error has already been shown.
            return -1;
        }
    }

    /** @return the port a debugger attaches to while the instance runs in debug mode, else -1 */
    public int getJPDAPortNumber() throws AFException {
        AppServerInstance instance = getSelectedInstance();
        // The "debug" attribute must be Boolean.TRUE; any other value, null, or a stopped instance
        // gives -1 without reading "debugPort".
        if (instance.isRunning() && Boolean.TRUE.equals(instance.getAttribute("debug"))) {
            return ((Integer) instance.getAttribute("debugPort")).intValue();
        }
        return -1;
    }

    /** @return the port of the instance's first IIOP listener */
    public int getORBPort() {
        try {
            // Only the first listener the iterator yields is read. With no listener, next throws
            // NoSuchElementException, which ends in -1, as does a failed lookup or a port that is
            // not an Integer.
            Iterator listeners = getSelectedInstance().getORBComponent().getIiopListeners();
            return ((Integer) ((ServerComponent) listeners.next()).getAttribute("port")).intValue();
        } catch (Exception e) {
            return -1;
        }
    }

    public boolean isRestartNeeded() throws AFException {
        return Boolean.TRUE.equals(getSelectedInstance().getAttribute("restartNeeded"));
    }

    /** Restarts a running instance whose changes take effect only after a restart. */
    public void ensureRestartIfNeeded(UIMessenger ui) {
        try {
            // The restart runs only while the instance is up and flags a pending change.
            // stopInstance(ui) and startInstance(ui) report their own failures, so this catch sees
            // only a failed isRunning or isRestartNeeded query.
            if (isRunning() && isRestartNeeded()) {
                stopInstance(ui);
                startInstance(ui);
            }
        } catch (AFException e) {
            ui.setErrorMsg(e.getLocalizedMessage(), message("Msg_Starting"));
        }
    }

    // ------------------------------------------------------------- configuration

    public String[] getJVMOptions() throws AFException {
        return getSelectedInstance().getJVMComponent().getJvmOptions();
    }

    public void setJVMOptions(String[] options) throws AFException {
        getSelectedInstance().getJVMComponent().setJvmOptions(options);
        // With a null old value PropertyChangeSupport always fires, so listeners hear of every
        // call, even one that sets the same options.
        changes().firePropertyChange("JVMOptions", null, options);
    }

    public String getClassPathSuffix() throws AFException {
        return (String) getSelectedInstance().getJVMComponent().getAttribute("classpathSuffix");
    }

    public void setClassPathSuffix(String suffix) throws AFException {
        getSelectedInstance().getJVMComponent().setAttribute("classpathSuffix", suffix);
    }

    /** @return the class path suffix, one entry an element */
    public String[] getArrayClassPathSuffix() throws AFException {
        String suffix = getClassPathSuffix();
        List entries = new ArrayList();
        // Splits on this VM's File.pathSeparator; a null suffix gives an empty array, and empty
        // entries vanish, so "a.jar::b.jar" on a Unix-like system gives two elements.
        for (StringTokenizer t = new StringTokenizer(suffix == null ? "" : suffix, File.pathSeparator); t.hasMoreTokens();) {
            entries.add(t.nextToken());
        }
        return (String[]) entries.toArray(new String[entries.size()]);
    }

    public void setArrayClassPathSuffix(String[] entries) throws AFException {
        StringBuffer suffix = new StringBuffer();
        // Joins with the same separator, so entries that are non-empty and hold no separator read
        // back unchanged; an empty array stores an empty string.
        for (int i = 0; i < entries.length; i++) {
            if (i > 0) {
                suffix.append(File.pathSeparator);
            }
            suffix.append(entries[i]);
        }
        setClassPathSuffix(suffix.toString());
    }

    public String getLogLevel() throws AFException {
        return (String) getSelectedInstance().getLogService().getAttribute("level");
    }

    public void setLogLevel(String level) throws AFException {
        getSelectedInstance().getLogService().setAttribute("level", level);
        // Fires with a null old value, so every call notifies listeners, as with setJVMOptions.
        changes().firePropertyChange("LogLevel", null, level);
    }

    /**
     * Sets the class that preprocesses the instance's bytecode, such as a profiler's; null takes
     * it away.
     */
    public void setBytecodePreprocessor(String className) throws AFException {
        // Null is stored as an empty string, which isBytecodePreprocessorEnabled reads as
        // disabled.
        getSelectedInstance().getJVMComponent().setAttribute("bytecodePreprocessors", className == null ? "" : className);
    }

    public static boolean isBytecodePreprocessorEnabled(AppServerInstance instance) {
        try {
            String preprocessors = (String) instance.getJVMComponent().getAttribute("bytecodePreprocessors");
            // Null and the empty string both mean no preprocessor; any other text, even blanks,
            // counts as enabled.
            return preprocessors != null && preprocessors.length() > 0;
        } catch (AFException e) {
            // A failed read counts as disabled instead of being thrown, so this static check can
            // be called on any instance from the model.
            return false;
        }
    }

    /** Keeps the changes made by hand to the instance's configuration. */
    public void useManualConfig() throws AFException {
        getSelectedInstance().useManualConfigChanges();
    }

    /** Replaces the changes made by hand with the admin server's configuration. */
    public void OverwriteConfig() throws AFException {
        getSelectedInstance().overwriteConfigChanges();
    }

    // ------------------------------------------------------------- deployment

    public boolean deployEarFile(String file, UIMessenger ui) throws DeploymentException {
        // An EAR is deployed with a null name and context root; only deployWarFile passes a
        // context root, and only it and deployEjbJarFile pass a name.
        return deploy(file, null, null, ui);
    }

    public boolean deployWarFile(String file, String name, String contextRoot, UIMessenger ui)
        throws DeploymentException {
        return deploy(file, name, contextRoot, ui);
    }

    public boolean deployEjbJarFile(String name, String file, UIMessenger ui) throws DeploymentException {
        // This method takes the name before the file, unlike the other deploy methods.
        return deploy(file, name, null, ui);
    }

    public boolean deployRARFile(String file, UIMessenger ui) throws DeploymentException {
        return deploy(file, null, null, ui);
    }

    /**
     * Deploys the archive by its extension, replacing what is deployed under its name.
     */
    private boolean deploy(String file, String name, String contextRoot, UIMessenger ui) throws DeploymentException {
        ui.setStatusText(message("Msg_Deploying", file));
        try {
            AppServerInstance instance = getSelectedInstance();
            // The archive kind comes from the file's extension, ignoring case: "Shop.WAR" deploys
            // as a web module, and any extension other than .ear, .war and .jar, not only .rar,
            // goes to deployConnectorModule.
            String lower = file.toLowerCase();
            if (lower.endsWith(EAR)) {
                instance.deployApplication(file, name, true, null, true, false, false, false);
            } else if (lower.endsWith(WAR)) {
                instance.deployWarModule(file, name, contextRoot, true, null, true, false, false, false);
            } else if (lower.endsWith(JAR)) {
                instance.deployEJBJarModule(file, name, true, false, false);
            } else {
                instance.deployConnectorModule(file, name, true, false, false);
            }
        } catch (AFException e) {
            // Failures are rethrown with only the localized message; the status keeps its
            // "deploying" text and callPropChanger is not called, so listeners refresh only after
            // a success.
            throw new DeploymentException(e.getLocalizedMessage());
        }
        ui.setStatusText(message("Msg_Deployed", file));
        ui.callPropChanger();
        return true;
    }

    public boolean isWebModuleDeployed(String name) throws AFException {
        for (Iterator i = getSelectedInstance().getDeployedWebModules(); i.hasNext();) {
            // Matches the toString of each deployed web module exactly against the name.
            if (i.next().toString().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Undeploys a component; its type is the name of its file type (".ear", ".war", ".jar",
     * ".rar"), such as "shop.ear".
     */
    public void Undeploy(String name, String type, UIMessenger ui) {
        try {
            AppServerInstance instance = getSelectedInstance();
            String lower = type.toLowerCase();
            if (lower.endsWith(EAR)) {
                instance.undeployApplication(name);
            } else {
                // Example: type "shop.war" gives WEB_MODULE (1002) and "orders.jar" gives
                // EJB_MODULE (1003); any other type not ending in .ear falls to CONNECTOR_MODULE
                // (1004). The check ignores case.
                instance.undeployModule(name, lower.endsWith(WAR) ? WEB_MODULE : lower.endsWith(JAR) ? EJB_MODULE : CONNECTOR_MODULE);
            }
            ui.callPropChanger();
        } catch (AFException e) {
            // Errors are shown rather than thrown, and the refresh through callPropChanger happens
            // only on success.
            ui.setErrorMsg(e.getLocalizedMessage(), message("Err_Undeploy", name));
        }
    }

    public void Enable(String name, String type, UIMessenger ui) {
        setEnabled(name, type, true, ui);
    }

    public void Disable(String name, String type, UIMessenger ui) {
        setEnabled(name, type, false, ui);
    }

    public boolean isEnabled(String name, String type, UIMessenger ui) {
        try {
            Object component = getDeployed(name, type);
            // A component found for an .ear type is handled as an application; the component for
            // every other type is handled as a module.
            return component instanceof DeployedApplicationComponentBean
                ? ((DeployedApplicationComponentBean) component).isEnabled()
                : ((DeployedModuleComponentBean) component).isEnabled();
        } catch (AFException e) {
            // A failed lookup is shown as status text rather than through setErrorMsg, and reads
            // as disabled.
            ui.setStatusText(e.getLocalizedMessage());
            return false;
        }
    }

    private void setEnabled(String name, String type, boolean enabled, UIMessenger ui) {
        try {
            Object component = getDeployed(name, type);
            if (component instanceof DeployedApplicationComponentBean) {
                DeployedApplicationComponentBean application = (DeployedApplicationComponentBean) component;
                if (enabled) {
                    application.enable();
                } else {
                    application.disable();
                }
            } else if (enabled) {
                ((DeployedModuleComponentBean) component).enable();
            } else {
                ((DeployedModuleComponentBean) component).disable();
            }
            ui.callPropChanger();
        } catch (AFException e) {
            // Here the second argument to setErrorMsg is the component's name, not a formatted
            // message.
            ui.setErrorMsg(e.getLocalizedMessage(), name);
        }
    }

    private Object getDeployed(String name, String type) throws AFException {
        AppServerInstance instance = getSelectedInstance();
        String lower = type.toLowerCase();
        // Uses the same suffix dispatch as deploy and Undeploy, so the type string must end in the
        // archive's extension, such as "shop.ear".
        if (lower.endsWith(EAR)) {
            return instance.getDeployedApplication(name);
        } else if (lower.endsWith(WAR)) {
            return instance.getDeployedWebModule(name);
        } else if (lower.endsWith(JAR)) {
            return instance.getDeployedEJBModule(name);
        }
        return instance.getDeployedConnector(name);
    }

    // ------------------------------------------------------------- resources

    /**
     * Creates on the instance the resources that a resources file describes: JDBC connection
     * pools, JDBC, JMS, mail and persistence manager factory resources, each with its properties.
     * @throws AFException when the file cannot be read or the server refuses a resource
     */
    public void createResource(String file) throws AFException {
        org.w3c.dom.Document document;
        try {
            // Any failure to read or parse, including a missing file, becomes an AFException with
            // Err_ResourceFile, where {1} is the path and {2} the parser's message.
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(file));
        } catch (Exception e) {
            throw new AFException(message("Err_ResourceFile", file, e.getLocalizedMessage()));
        }
        AppServerInstance instance = getSelectedInstance();
        NodeList resources = document.getDocumentElement().getChildNodes();
        for (int i = 0; i < resources.getLength(); i++) {
            // Only element children of the root are resources; text and comment nodes between them
            // are skipped. Resources are created in document order, and an exception stops the
            // loop with the earlier resources already created on the server.
            if (resources.item(i) instanceof Element) {
                createResource(instance, (Element) resources.item(i));
            }
        }
    }

    /**
     * The element's attributes become the resource's, in the admin server's names ("jndi-name"
     * becomes "jndiName", "datasource-classname" "dsClassName"); its "property" elements become
     * "property.name" attributes, its "description" element the "description" attribute.
     */
    private void createResource(AppServerInstance instance, Element resource) throws AFException {
        // kind holds the admin kind, the id attribute and the element type: a "jdbc-resource" is
        // created as "JDBCResource" under the value of its "jndi-name" attribute.
        String[] kind = (String[]) RESOURCE_KINDS.get(resource.getTagName());
        // An element with no entry in RESOURCE_KINDS, such as a misspelled tag, stops the whole
        // file with Err_ResourceKind.
        if (kind == null) {
            throw new AFException(message("Err_ResourceKind", resource.getTagName()));
        }
        String id = resource.getAttribute(kind[1]);
        instance.createResource(kind[0], id);
        AttributeList attributes = new AttributeList();
        NamedNodeMap given = resource.getAttributes();
        for (int i = 0; i < given.getLength(); i++) {
            String name = given.item(i).getNodeName();
            // The id attribute has already named the resource, so it is left out of the attribute
            // list.
            if (!name.equals(kind[1])) {
                // Example: pool-name="p" becomes pool="p", steady-pool-size="8" becomes
                // steadyPoolSize=8 as an Integer, and enabled="true" becomes Boolean.TRUE.
                attributes.add(new Attribute(adminName(name), value(given.item(i).getNodeValue())));
            }
        }
        NodeList children = resource.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child instanceof Element && ((Element) child).getTagName().equals("property")) {
                // A child such as <property name="user" value="app"/> becomes "property.user" =
                // "app"; property values stay strings and do not go through value().
                attributes.add(new Attribute("property." + ((Element) child).getAttribute("name"),
                    ((Element) child).getAttribute("value")));
            } else if (child instanceof Element && ((Element) child).getTagName().equals("description")) {
                // Takes the whole text of a "description" child, whitespace included; any other
                // child element is ignored.
                attributes.add(new Attribute("description", child.getTextContent()));
            }
        }
        // The resource is fetched again by its element type and id, and all collected attributes
        // are set in one call after creation.
        instance.getResource(kind[2], id).setAttributes(attributes);
    }

    /** By element of a resources file: the admin server's kind, the id attribute, the element type. */
    private static final Map RESOURCE_KINDS = new HashMap();

    /** The attributes of a resources file whose admin name is not the file's name in camel case. */
    private static final Map ADMIN_NAMES = new HashMap();

    static {
        // The two maps are declared above this block, so they already exist when it fills them;
        // five element types are known.
        RESOURCE_KINDS.put("jdbc-connection-pool", new String[] {"JDBCConnectionPool", "name", "jdbc-connection-pool"});
        RESOURCE_KINDS.put("jdbc-resource", new String[] {"JDBCResource", "jndi-name", "jdbc-resource"});
        RESOURCE_KINDS.put("jms-resource", new String[] {"JMSResource", "jndi-name", "jms-resource"});
        RESOURCE_KINDS.put("mail-resource", new String[] {"JavaMailResource", "jndi-name", "mail-resource"});
        RESOURCE_KINDS.put("persistence-manager-factory-resource",
            new String[] {"PersistenceManagerFactoryResource", "jndi-name", "persistence-manager-factory-resource"});
        // Pairs of a file name followed by its admin name, for names that camel casing alone would
        // not produce, such as "pool-name" to "pool".
        String[] names = {"datasource-classname", "dsClassName", "max-wait-time-in-millis", "maxWaitTime",
            "pool-resize-quantity", "resizeValue", "idle-timeout-in-seconds", "idleTimeout",
            "is-connection-validation-required", "isValidationRequired", "connection-validation-method",
            "validationMethod", "validation-table-name", "validationTable", "fail-all-connections", "failAll",
            "pool-name", "pool", "jdbc-resource-jndi-name", "JdbcResourceJndiName"};
        // Steps by two, so the array must keep an even length; a lone trailing name would throw
        // ArrayIndexOutOfBoundsException when the class initializes.
        for (int i = 0; i < names.length; i += 2) {
            ADMIN_NAMES.put(names[i], names[i + 1]);
        }
    }

    private static String adminName(String name) {
        // The table takes precedence over the general rule: camel casing would turn
        // "datasource-classname" into "datasourceClassname", not "dsClassName".
        if (ADMIN_NAMES.containsKey(name)) {
            return (String) ADMIN_NAMES.get(name);
        }
        StringBuffer s = new StringBuffer();
        for (StringTokenizer t = new StringTokenizer(name, "-"); t.hasMoreTokens();) {
            String part = t.nextToken();
            // The first part keeps its case and each later part gets a capital, so "max-pool-size"
            // becomes "maxPoolSize"; StringTokenizer skips empty parts, so "a--b" becomes "aB".
            s.append(s.length() == 0 ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
        }
        return s.toString();
    }

    /** @return "true" and "false" as Booleans, whole numbers as Integers, other values as given */
    private static Object value(String s) {
        // Only lowercase "true" and "false" become Booleans; "TRUE" stays a string.
        if (s.equals("true") || s.equals("false")) {
            return Boolean.valueOf(s);
        }
        // At most nine digits with an optional minus always fit in an int, so Integer.valueOf
        // cannot overflow: "007" gives 7, while "+5", "1.5" and a ten-digit number stay strings.
        return s.matches("-?\\d{1,9}") ? (Object) Integer.valueOf(s) : s;
    }

    /**
     * Deletes a registered resource: its type is "JMS", "Mail" or "PMF".
     */
    public void deleteResource(String name, String type, UIMessenger ui) {
        try {
            AppServerInstance instance = getSelectedInstance();
            // The match is exact and case-sensitive: "JMS" and "Mail" pick their kinds, and any
            // other type, not only "PMF", deletes a persistence manager factory resource.
            if (type.equals("JMS")) {
                instance.deleteJMSResource(name);
            } else if (type.equals("Mail")) {
                instance.deleteJavaMailResource(name);
            } else {
                instance.deletePersistenceManagerFactoryResource(name);
            }
            ui.callPropChanger();
        } catch (AFException e) {
            ui.setErrorMsg(e.getLocalizedMessage(), message("Err_DeleteResource", name));
        }
    }

    /**
     * @return true when the admin server at hPort has an instance of that name, or one of the
     * instances is it
     */
    public static boolean ServName(String name, List instances, String host, HostAndPort hPort, String user,
        String password) {
        for (Iterator i = instances.iterator(); i.hasNext();) {
            ServerInstance instance = (ServerInstance) i.next();
            // A known instance matches by instance name, admin host and admin port; the port comes
            // from hPort, but the host comes from the separate host argument.
            if (instance.getSomAPIName().equals(name) && instance.getAdminHost().equals(host)
                && instance.getAdminPort() == hPort.getPort()) {
                return true;
            }
        }
        try {
            // With no local match, the admin server is asked using the given credentials, and only
            // AFTargetNotFoundException leads to false.
            ServerInstanceManagerFactory.getFactory().getServerInstanceManager(hPort, user, password).getServerInstance(name);
            return true;
        } catch (AFTargetNotFoundException e) {
            return false;
        }
    }

    /** @return the message of the key, {0} being the instance's name and {1}, {2} the others */
    private String message(String key, Object... others) {
        Object[] args = new Object[others.length + 1];
        // Example: message("Msg_Deploying", file) formats the pattern with {0} as the instance's
        // display name and {1} as the file path.
        args[0] = getName();
        System.arraycopy(others, 0, args, 1, others.length);
        // A key missing from the bundle makes ResourceBundle.getString throw
        // MissingResourceException.
        return MessageFormat.format(AdminInstance.bundle.getString(key), args);
    }
}
