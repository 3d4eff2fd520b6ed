/*
 * Maps the server instance manager's requests onto operations and attributes of the admin server's
 * controller MBean, whose object name every request targets. Each call looks up a
 * SOMRequestDispatcher from the manager's context holder, sends the operation name with its
 * arguments and a matching list of type names, and casts the result. Instance lookup, creation and
 * deletion first fetch the instance list to check the name. Most methods translate a failed
 * request into the narrower exception they declare. Instance beans are built locally from the name
 * and the manager, not read from the server.
 */
package com.meltatra.ias.admin.servermodel.controllers;

import com.meltatra.ias.admin.common.ObjectNames;
import com.meltatra.ias.admin.common.domains.registry.DomainEntry;
import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.common.exception.AFRuntimeStoreException;
import com.meltatra.ias.admin.common.exception.AFTargetNotFoundException;
import com.meltatra.ias.admin.common.exception.AttributeNotFoundException;
import com.meltatra.ias.admin.common.exception.ControlException;
import com.meltatra.ias.admin.common.exception.InstanceAlreadyExistsException;
import com.meltatra.ias.admin.common.exception.NoSuchInstanceException;
import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.servermodel.SOMConstants;
import com.meltatra.ias.admin.servermodel.ServerInstanceManager;
import com.meltatra.ias.admin.servermodel.util.ServerModelIterator;
import com.meltatra.ias.admin.util.HostAndPort;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import javax.management.AttributeList;

/**
 * Carries out the requests of a server instance manager on the admin server's controller MBean:
 * the instances of the domain, its dotted-name attributes, version, licence and shutdown.
 */
public class AdminController implements Controller {

    /**
     * Type names for the signature arrays: each entry must name the class of the argument at the
     * same position, and Class.getName gives the JVM name of the String array type.
     */
    private static final String STRING = "java.lang.String";
    private static final String STRINGS = String[].class.getName();
    private static final String ATTRIBUTES = AttributeList.class.getName();

    private final ServerInstanceManager manager;

    public AdminController(ServerInstanceManager manager) {
        this.manager = manager;
    }

    /**
     * @throws AFTargetNotFoundException when the domain has no instance of that name
     */
    public AppServerInstance getServerInstance(String instanceName) throws AFTargetNotFoundException {
        // The name is checked against the current instance list, so each lookup costs one listing
        // request.
        try {
            if (!Arrays.asList(listInstances()).contains(instanceName)) {
                throw new AFTargetNotFoundException("server instance " + instanceName + " does not exist");
            }
        } catch (AFTargetNotFoundException e) {
            // Caught first and rethrown unchanged so it keeps its own message instead of reaching
            // the general handler. Any other failure, such as the listing itself failing, also
            // reaches the caller as not found.
            throw e;
        } catch (AFException e) {
            throw new AFTargetNotFoundException(e.getMessage());
        }
        return newInstance(instanceName);
    }

    public ServerModelIterator getAllServerInstances() {
        // A failed listing surfaces as the unchecked AFRuntimeStoreException because this method
        // declares no checked exception. An empty listing gives an empty iterator, and the beans
        // keep the listing's order.
        Vector instances = new Vector();
        try {
            String[] names = listInstances();
            for (int i = 0; i < names.length; i++) {
                instances.add(newInstance(names[i]));
            }
        } catch (AFException e) {
            throw new AFRuntimeStoreException(e.getMessage());
        }
        return new ServerModelIterator(instances);
    }

    public AppServerInstance createServerInstance(HostAndPort hostAndPort, String instanceName, String configName)
        throws InstanceAlreadyExistsException, ControlException {
        // Shorthand with no preferred host name, install root, CPU list or memory list, and 0 for
        // the symbolic-link setting.
        return createServerInstance(hostAndPort, instanceName, configName, null, null, 0, null, null);
    }

    public AppServerInstance createServerInstance(HostAndPort hostAndPort, String instanceName, String configName,
        String preferredHostName, String installRoot, int useSymbolicLinks, String cpuList, String memList)
        throws InstanceAlreadyExistsException, ControlException {
        try {
            // A name that is already in the list fails with InstanceAlreadyExistsException before
            // any create request is sent.
            if (Arrays.asList(listInstances()).contains(instanceName)) {
                throw new InstanceAlreadyExistsException("server instance " + instanceName + " exists already");
            }
            // hostAndPort must not be null, since its host and port are read here. The nine values
            // and the nine type names must stay in the same order, and the two ints are boxed to
            // match the java.lang.Integer entries.
            invoke("createServerInstance", new Object[] {instanceName, hostAndPort.getHost(),
                Integer.valueOf(hostAndPort.getPort()), configName, preferredHostName, installRoot,
                Integer.valueOf(useSymbolicLinks), cpuList, memList},
                new String[] {STRING, STRING, "java.lang.Integer", STRING, STRING, STRING, "java.lang.Integer",
                    STRING, STRING});
        } catch (InstanceAlreadyExistsException e) {
            throw e;
        } catch (AFException e) {
            throw new ControlException(e.getMessage());
        }
        // The returned bean is made locally and is not read back from the server.
        return newInstance(instanceName);
    }

    /**
     * @return true when the instance was deleted
     */
    public boolean deleteServerInstance(String instanceName) throws NoSuchInstanceException, ControlException {
        try {
            if (!Arrays.asList(listInstances()).contains(instanceName)) {
                throw new NoSuchInstanceException("server instance " + instanceName + " does not exist");
            }
            // The server's Boolean answer is the result; a name that is missing from the list
            // fails earlier with NoSuchInstanceException.
            return ((Boolean) invoke("deleteServerInstance", new Object[] {instanceName}, new String[] {STRING}))
                .booleanValue();
        } catch (NoSuchInstanceException e) {
            throw e;
        } catch (AFException e) {
            throw new ControlException(e.getMessage());
        }
    }

    public AttributeList getGenericAttributes(String[] attrNames)
        throws AFTargetNotFoundException, AttributeNotFoundException {
        try {
            return (AttributeList) invoke("getGenericAttributes", new Object[] {attrNames}, new String[] {STRINGS});
        } catch (AFTargetNotFoundException | AttributeNotFoundException e) {
            throw e;
        } catch (AFException e) {
            throw new AttributeNotFoundException(e.getMessage());
        }
    }

    public AttributeList getGenericAttributeDefaultValues(String containerType, String version, String[] attrNames)
        throws AFTargetNotFoundException {
        try {
            return (AttributeList) invoke("getGenericAttributeDefaultValues",
                new Object[] {containerType, version, attrNames}, new String[] {STRING, STRING, STRINGS});
        } catch (AFTargetNotFoundException e) {
            throw e;
        } catch (AFException e) {
            throw new AFTargetNotFoundException(e.getMessage());
        }
    }

    public String[] listGenericDottedNameContinuiations(String dottedName) throws AFTargetNotFoundException {
        try {
            return (String[]) invoke("listGenericDottedNameContinuations", new Object[] {dottedName},
                new String[] {STRING});
        } catch (AFTargetNotFoundException e) {
            throw e;
        } catch (AFException e) {
            throw new AFTargetNotFoundException(e.getMessage());
        }
    }

    /**
     * @return the attributes that were set
     */
    public AttributeList setGenericAttributes(AttributeList atrList) throws AFTargetNotFoundException {
        try {
            return (AttributeList) invoke("setGenericAttributes", new Object[] {atrList}, new String[] {ATTRIBUTES});
        } catch (AFTargetNotFoundException e) {
            throw e;
        } catch (AFException e) {
            throw new AFTargetNotFoundException(e.getMessage());
        }
    }

    /**
     * The monitoring calls below pass every AFException on unchanged, with no translation.
     */
    public String[] listMonitorableComponents(String dottedName) throws AFException {
        return (String[]) invoke("listMonitorableComponents", new Object[] {dottedName}, new String[] {STRING});
    }

    public AttributeList getMonitorAttributes(String[] attrNames) throws AFException {
        return (AttributeList) invoke("getMonitorAttributes", new Object[] {attrNames}, new String[] {STRINGS});
    }

    public AttributeList setMonitorAttributes(AttributeList atrList) throws AFException {
        return (AttributeList) invoke("setMonitorAttributes", new Object[] {atrList}, new String[] {ATTRIBUTES});
    }

    public String getVersion() throws AFException {
        // Version, full version and licence text are read as attributes of the controller MBean,
        // not invoked as operations.
        return (String) getDispatcher().getAttribute(ObjectNames.getControllerObjectName(), "version");
    }

    public String getFullVersion() throws AFException {
        return (String) getDispatcher().getAttribute(ObjectNames.getControllerObjectName(), "fullVersion");
    }

    public void stopServer() throws AFException {
        invoke("stopServer", new Object[0], new String[0]);
    }

    /**
     * Sends the file's content to the admin server.
     *
     * @return the path under which the admin server keeps it
     */
    public String uploadFile(String fileName) throws Exception {
        File file = new File(fileName);
        // The whole file is read into memory and only the last element of its name is sent, so
        // "dir/app.ear" goes up as "app.ear" with its bytes. An unreadable file fails here with an
        // IOException before any request is made.
        return (String) invoke("uploadFile", new Object[] {file.getName(), Files.readAllBytes(file.toPath())},
            new String[] {STRING, byte[].class.getName()});
    }

    public AppServerInstance getAdminInstance() throws AFException {
        // Goes through getServerInstance, so it fails as not found when the admin server's name is
        // not in the instance list.
        return getServerInstance(SOMConstants.ADMIN_SERVER);
    }

    public DomainEntry[] listDomains() throws AFException {
        String[][] domains = (String[][]) invoke("listDomains", new Object[0], new String[0]);
        DomainEntry[] entries = new DomainEntry[domains.length];
        for (int i = 0; i < domains.length; i++) {
            // Each row must hold at least two entries: the domain name at index 0 and its
            // directory path at index 1, which becomes a File.
            entries[i] = new DomainEntry(domains[i][0], new File(domains[i][1]));
        }
        return entries;
    }

    public void stopDomain(boolean force) throws AFException {
        invoke("stopDomain", new Object[] {Boolean.valueOf(force)}, new String[] {"java.lang.Boolean"});
    }

    public String getLicenseInfo() throws AFException {
        return (String) getDispatcher().getAttribute(ObjectNames.getControllerObjectName(), "licenseInfo");
    }

    private String[] listInstances() throws AFException {
        return (String[]) invoke("listServerInstances", new Object[0], new String[0]);
    }

    private AppServerInstance newInstance(String name) {
        return new AppServerInstance(name, manager);
    }

    private Object invoke(String operation, Object[] params, String[] signature) throws AFException {
        return getDispatcher().invoke(ObjectNames.getControllerObjectName(), operation, params, signature);
    }

    private SOMRequestDispatcher getDispatcher() {
        // The dispatcher is fetched for each request from the manager's context holder at that
        // moment, not cached here.
        return SOMRequestDispatcher.getDispatcher(manager.getContextHolder());
    }
}
