/*
 * Model bean for a virtual server class. It hands creation, removal and listing of its virtual
 * servers to a VirtualServerClassController made in the constructor. getVirtualServer builds a
 * child bean locally from an object name derived from this class's instance name, its class id and
 * the given id. It also gives the child the same context holder, so the child's requests use the
 * same admin and authentication contexts.
 */
package com.meltatra.ias.admin.servermodel.beans;

import com.meltatra.ias.admin.common.ObjectNames;
import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.servermodel.controllers.Controller;
import com.meltatra.ias.admin.servermodel.controllers.VirtualServerClassController;
import com.meltatra.ias.admin.servermodel.util.ServerModelIterator;
import com.meltatra.ias.admin.util.ArgChecker;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.admin.util.ExceptionUtil;
import com.meltatra.ias.admin.util.StringValidator;

import java.io.Serializable;

import javax.management.ObjectName;

/**
 * Model layer for a virtual server class of the HTTP service: its virtual servers.
 */
public class VirtualServerClass extends ServerComponent implements Serializable {

    private transient VirtualServerClassController controller;

    public VirtualServerClass(String identifier, String classId) {
        super(identifier, classId);
        controller = new VirtualServerClassController(this);
    }

    public Controller getController() {
        return controller;
    }

    public void createVirtualServer(String id, String hosts, String mime) throws AFException {
        // The fourth argument of the controller call is left null here.
        controller.createVirtualServer(id, hosts, mime, null);
    }

    public void removeVirtualServer(String id) throws AFException {
        controller.removeVirtualServer(id);
    }

    public ServerModelIterator getVirtualServers() throws AFException {
        return controller.getVirtualServers();
    }

    /**
     * Builds the bean of a virtual server of this class; the server is not looked up here.
     */
    public VirtualServer getVirtualServer(String id) {
        ArgChecker.checkValid(id, "id", StringValidator.getInstance());
        VirtualServer vs = new VirtualServer(
            ObjectNames.getVirtualServerObjectName(getInstanceName(), getClassId(), id).toString(), id);
        vs.setContextHolder(getContextHolder());
        return vs;
    }

    public String getClassId() {
        return getDisplayName();
    }

    public String getInstanceName() {
        String instanceName = null;
        try {
            // The identifier is read as a JMX object name. getKeyProperty gives null when there is
            // no instance-name key, and an identifier that does not parse makes the constructor
            // throw, which the catch turns into a null result.
            instanceName = new ObjectName(getIdentifier()).getKeyProperty("instance-name");
        } catch (Exception ex) {
            Debug.printStackTrace(ex);
            ExceptionUtil.ignoreException(ex);
        }
        return instanceName;
    }
}
