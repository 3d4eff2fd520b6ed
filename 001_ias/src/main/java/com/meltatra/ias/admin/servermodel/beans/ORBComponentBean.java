/*
 * Client admin object for the ORB component that forwards IIOP listener and SSL operations to an
 * ORBComponentController created in the constructor. getIiopListener instead works locally: it
 * parses this bean's identifier as a JMX ObjectName, takes the instance-name key, asks ObjectNames
 * for the listener's object name, and returns a new IiopListener. That listener carries the
 * derived name and this bean's context holder. Any exception on that path is rethrown as
 * AFException with only its localized message.
 */
package com.meltatra.ias.admin.servermodel.beans;

import com.meltatra.ias.admin.common.ObjectNames;
import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.servermodel.controllers.Controller;
import com.meltatra.ias.admin.servermodel.controllers.ORBComponentController;
import com.meltatra.ias.admin.servermodel.util.ServerModelIterator;
import com.meltatra.ias.admin.util.Assert;
import com.meltatra.ias.admin.util.Debug;

import java.io.Serializable;

import javax.management.ObjectName;

/**
 * This is a client server control and configuration object for the ORB Component.
 *
 */
public class ORBComponentBean
    extends ServerComponent
    implements Serializable {

    private transient ORBComponentController controller;

    /**
     * Constructor.
     */
    public ORBComponentBean(String identifier) {
        // Uses the one-argument base constructor, so no display name is set and toString shows the
        // identifier.
        super(identifier);
        controller = new ORBComponentController(this);
    }

    public Controller getController() {
        return controller;
    }

    // -----------------------------  IIOP Listener  methods -----------------------------
    public void addIiopListener(String address, String iiopPort) throws AFException {
        controller.addIiopListener(address, iiopPort);
    }

    public void removeIiopListener(String address) throws AFException {
        controller.removeIiopListener(address);
    }

    public ServerModelIterator getIiopListeners() throws AFException {
        return controller.getIiopListeners();
    }

    /**
     * Builds the handle here rather than through the controller, unlike getIiopListeners, which
     * asks the controller for all listeners.
     */
    public IiopListener getIiopListener(String listenerId) throws AFException {

        IiopListener iiopListener = null;

        try {
            ObjectName mbeanObjectName = new ObjectName(super.getIdentifier());
            Debug.println("ORB object name = " + mbeanObjectName);

            // A missing key gives null, which is passed on to ObjectNames as is.
            String instanceName = mbeanObjectName.getKeyProperty("instance-name");
            //get the mbean object name for this listener.
            ObjectName iiopListenerObjName =
                ObjectNames.getIiopListenerObjectName(instanceName, listenerId);
            Assert.assertit(iiopListenerObjName != null, "null value returned");
            Debug.println("Iiop listener object name = " + iiopListenerObjName);

            iiopListener =
                new com.meltatra.ias.admin.servermodel.beans.IiopListener(iiopListenerObjName.toString(), listenerId);
            // Copies the holder reference current at call time.
            iiopListener.setContextHolder(getContextHolder());
        } catch (Exception ex) {
            // Only the message is carried over; the original exception's type and stack trace are
            // not attached.
            throw new AFException(ex.getLocalizedMessage());
        }
        return iiopListener;
    }

    /**
     *	Return true if SSL configuration has been created for this Server Instance.
     */
    public boolean isSSLCreated() throws AFException {
        return controller.isSSLCreated();
    }

    public void createSSL(String dbPasswd) throws AFException {
        // The password string is handed to the controller untouched.
        controller.createSSL(dbPasswd);
    }

    public void deleteSSL() throws AFException {
        controller.deleteSSL();
    }
}
