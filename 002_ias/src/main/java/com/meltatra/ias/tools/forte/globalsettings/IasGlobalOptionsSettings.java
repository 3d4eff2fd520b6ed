package com.meltatra.ias.tools.forte.globalsettings;

import com.meltatra.ias.tools.common.deploy.AdminInstance;
import com.meltatra.ias.tools.common.deploy.ServerInstance;
import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.forte.Installer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The plug-in's settings: the install directory of the server (IAS home), the deploy latency,
 * whether new resources are registered, the admin servers and their server instances, and the
 * resources kept in the IDE (connection pools, data sources, JMS, mail and persistence manager
 * factory resources). They are kept across starts in the user directory that the host gives.
 * Every change is told to the listeners, with the name of what changed.
 */
public class IasGlobalOptionsSettings implements Serializable, PropertyChangeListener {

    static final long serialVersionUID = 1L;

    private static final String FILE = "settings.ser";

    private static IasGlobalOptionsSettings singleton;

    private File iasInstallDirectory = new File(System.getProperty("com.sun.aas.installRoot", ""));
    private String deployLatency = "0";
    private String promptForRegister = "true";
    private String registerResource = "false";
    private final List adminInstances = new ArrayList();
    private final List serverInstances = new ArrayList();
    private final List jdbcConnectionPools = new ArrayList();
    private final List dataSources = new ArrayList();
    private final List jmsResources = new ArrayList();
    private final List mailResources = new ArrayList();
    private final List pmFactories = new ArrayList();

    private transient PropertyChangeSupport support;

    /**
     * @return the settings, read from the user directory when first asked
     */
    public static synchronized IasGlobalOptionsSettings getSingleton() {
        if (singleton == null) {
            singleton = load();
            singleton.listenToBeans();
        }
        return singleton;
    }

    private static IasGlobalOptionsSettings load() {
        File file = new File(Installer.getLocationFilePath(), FILE);
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                return (IasGlobalOptionsSettings) in.readObject();
            } catch (Exception e) {
                Reporter.error("Cannot read the settings " + file + ": " + e);
            }
        }
        return new IasGlobalOptionsSettings();
    }

    private synchronized void save() {
        File file = new File(Installer.getLocationFilePath(), FILE);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(this);
        } catch (IOException e) {
            Reporter.error("Cannot write the settings " + file + ": " + e);
        }
    }

    /** Saves the settings and tells the listeners that what the name says changed. */
    private void changed(String name) {
        save();
        changes().firePropertyChange(name, null, null);
    }

    /** A change of a kept bean, such as an admin server's password, is kept too. */
    public void propertyChange(PropertyChangeEvent event) {
        changed(event.getPropertyName());
    }

    private void listenToBeans() {
        List[] lists = {adminInstances, serverInstances, jdbcConnectionPools, dataSources, jmsResources,
            mailResources, pmFactories};
        for (int i = 0; i < lists.length; i++) {
            for (Iterator j = lists[i].iterator(); j.hasNext();) {
                listenTo(j.next(), true);
            }
        }
    }

    /** Adds or removes this as the bean's property change listener, when it has one. */
    private void listenTo(Object bean, boolean add) {
        try {
            Method m = bean.getClass().getMethod(add ? "addPropertyChangeListener" : "removePropertyChangeListener",
                new Class[] {PropertyChangeListener.class});
            m.invoke(bean, new Object[] {this});
        } catch (Exception e) {
            // a bean without listeners
        }
    }

    private synchronized PropertyChangeSupport changes() {
        if (support == null) {
            support = new PropertyChangeSupport(this);
        }
        return support;
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        changes().addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        changes().removePropertyChangeListener(l);
    }

    // ------------------------------------------------------------- plain settings

    public File getIASInstallDirectory() {
        return iasInstallDirectory;
    }

    public void setIASInstallDirectory(File dir) {
        iasInstallDirectory = dir;
        changed("IASInstallDirectory");
    }

    /** @return how long a deployment waits before it reports, in milliseconds */
    public String getDeployLatency() {
        return deployLatency;
    }

    public void setDeployLatency(String latency) {
        deployLatency = latency;
        changed("DeployLatency");
    }

    /** @return "true" when the user is asked whether a new resource is registered on a server */
    public String getPromptForRegister() {
        return promptForRegister;
    }

    public void setPromptForRegister(String prompt) {
        promptForRegister = prompt;
        changed("PromptForRegister");
    }

    /** @return "true" when new resources are registered on a server without asking */
    public String getRegisterResource() {
        return registerResource;
    }

    public void setRegisterResource(String register) {
        registerResource = register;
        changed("RegisterResource");
    }

    /** @return true when the JDK has the JMX remote client that the plug-in talks to servers with */
    public boolean getIsCorrectJDK() {
        try {
            Class.forName("javax.management.remote.JMXConnectorFactory");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** @return the folder of the plug-in's temporary files in the user directory */
    public File getTempDir() {
        File dir = new File(Installer.getUserDirectory(), "temp");
        dir.mkdirs();
        return dir;
    }

    // ------------------------------------------------------------- lists kept by name

    private static int indexOf(List list, String name) {
        for (int i = 0; i < list.size(); i++) {
            if (name(list.get(i)).equals(name)) {
                return i;
            }
        }
        return -1;
    }

    private static String name(Object bean) {
        try {
            return String.valueOf(bean.getClass().getMethod("getName", new Class[0]).invoke(bean, new Object[0]));
        } catch (Exception e) {
            return String.valueOf(bean);
        }
    }

    /** Adds the bean, or puts it in place of the one of its name. */
    private void insert(List list, Object bean, String name) {
        synchronized (this) {
            int i = indexOf(list, name(bean));
            if (i >= 0) {
                listenTo(list.get(i), false);
                list.set(i, bean);
            } else {
                list.add(bean);
            }
        }
        listenTo(bean, true);
        changed(name);
    }

    private void remove(List list, Object bean, String name) {
        synchronized (this) {
            list.remove(bean);
        }
        listenTo(bean, false);
        changed(name);
    }

    private void removeAll(List list, String name) {
        synchronized (this) {
            for (Iterator i = list.iterator(); i.hasNext();) {
                listenTo(i.next(), false);
            }
            list.clear();
        }
        changed(name);
    }

    private static Object at(List list, int i) {
        return i >= 0 && i < list.size() ? list.get(i) : null;
    }

    // admin servers

    public List getAdminInstances() {
        return adminInstances;
    }

    public Object getAdminInstance(int i) {
        return at(adminInstances, i);
    }

    /** @return the admin server of the name "host:port", or null */
    public Object getAdminInstanceBean(String name) {
        return at(adminInstances, indexOf(adminInstances, name));
    }

    public void insertIntoAdminInstances(Object admin) {
        insert(adminInstances, admin, "adminInstances");
    }

    /** Removes the admin server and its instances. */
    public void removeAdminInstance(Object admin) {
        removeServerInstancesofAdmin(admin);
        remove(adminInstances, admin, "adminInstances");
    }

    public void removeAllAdminInstances() {
        removeAllServerInstances();
        removeAll(adminInstances, "adminInstances");
    }

    // server instances

    public List getServerInstances() {
        return serverInstances;
    }

    public Object getServerInstance(int i) {
        return at(serverInstances, i);
    }

    public int getServerInstanceLoc(String name) {
        return indexOf(serverInstances, name);
    }

    /** @return the server instance of the name "instance(host:port)", or null */
    public Object getServerInstanceBean(String name) {
        return at(serverInstances, indexOf(serverInstances, name));
    }

    /** @return the server instances of the admin server */
    public List getAServerInstances(Object admin) {
        List list = new ArrayList();
        String adminName = ((AdminInstance) admin).getName();
        synchronized (this) {
            for (Iterator i = serverInstances.iterator(); i.hasNext();) {
                ServerInstance instance = (ServerInstance) i.next();
                if (instance.getAdminServerName().equals(adminName)) {
                    list.add(instance);
                }
            }
        }
        return list;
    }

    public void insertIntoServerInstances(Object instance) {
        insert(serverInstances, instance, "serverInstances");
    }

    public void removeFromServerInstances(Object instance) {
        remove(serverInstances, instance, "serverInstances");
    }

    public void removeServerInstancesofAdmin(Object admin) {
        List instances = getAServerInstances(admin);
        synchronized (this) {
            serverInstances.removeAll(instances);
        }
        for (Iterator i = instances.iterator(); i.hasNext();) {
            listenTo(i.next(), false);
        }
        changed("serverInstances");
    }

    public void removeAllServerInstances() {
        removeAll(serverInstances, "serverInstances");
    }

    // connection pools

    public List getJdbcConnectionPoolList() {
        return jdbcConnectionPools;
    }

    public Object getJdbcConnectionPoolInstance(int i) {
        return at(jdbcConnectionPools, i);
    }

    public int getJdbcConnectionPoolLoc(String name) {
        return indexOf(jdbcConnectionPools, name);
    }

    public void insertIntoJdbcConnectionPoolInstance(Object pool) {
        insert(jdbcConnectionPools, pool, "jdbcConnectionPools");
    }

    public void removeJdbcConnectionPoolInstance(Object pool) {
        remove(jdbcConnectionPools, pool, "jdbcConnectionPools");
    }

    // data sources

    public List getDataSources() {
        return dataSources;
    }

    public Object getDSInstance(int i) {
        return at(dataSources, i);
    }

    public int getDataSourceLoc(String name) {
        return indexOf(dataSources, name);
    }

    public void insertIntoDSInstance(Object dataSource) {
        insert(dataSources, dataSource, "dataSources");
    }

    public void removeDSInstance(Object dataSource) {
        remove(dataSources, dataSource, "dataSources");
    }

    // JMS resources

    public List getJmsResources() {
        return jmsResources;
    }

    public Object getJmsResourceInstance(int i) {
        return at(jmsResources, i);
    }

    public int getJmsResourceLoc(String name) {
        return indexOf(jmsResources, name);
    }

    public void insertIntoJmsResourceInstance(Object resource) {
        insert(jmsResources, resource, "jmsResources");
    }

    public void removeJmsResourceInstance(Object resource) {
        remove(jmsResources, resource, "jmsResources");
    }

    // mail resources

    public List getMailResources() {
        return mailResources;
    }

    public Object getMailResourceInstance(int i) {
        return at(mailResources, i);
    }

    public int getMailResourceLoc(String name) {
        return indexOf(mailResources, name);
    }

    public void insertIntoMailResourceInstance(Object resource) {
        insert(mailResources, resource, "mailResources");
    }

    public void removeMailResourceInstance(Object resource) {
        remove(mailResources, resource, "mailResources");
    }

    // persistence manager factories

    public List getPMFactoryInsts() {
        return pmFactories;
    }

    public Object getPMFactoryInstance(int i) {
        return at(pmFactories, i);
    }

    public int getPMFactoryLoc(String name) {
        return indexOf(pmFactories, name);
    }

    public void insertIntoPMFactoryInstance(Object factory) {
        insert(pmFactories, factory, "pmFactories");
    }

    public void removePMFactoryInstance(Object factory) {
        remove(pmFactories, factory, "pmFactories");
    }
}
