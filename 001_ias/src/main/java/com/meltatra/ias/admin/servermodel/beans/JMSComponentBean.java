/*
 * Client-side admin object for a message broker that forwards broker start and stop, destination,
 * administered-object, user and group, and status requests to a JMSComponentController. Arguments
 * and results pass through unchanged, and JMSAdminException propagates to the caller. Attribute
 * reads and writes come instead from the ServerComponent base, which builds its own configuration
 * controller. Both constructors create the controller against this bean, so every delegating
 * method relies on a constructor having run.
 */
package com.meltatra.ias.admin.servermodel.beans;

import com.meltatra.ias.admin.common.JMSDestinationInfo;
import com.meltatra.ias.admin.common.JMSObjectInfo;
import com.meltatra.ias.admin.common.exception.JMSAdminException;
import com.meltatra.ias.admin.servermodel.controllers.Controller;
import com.meltatra.ias.admin.servermodel.controllers.JMSComponentController;

import java.io.Serializable;
import java.util.Properties;

/**
 * This is a client server admin echo object for a iMQ Broker.
 *
 */
public class JMSComponentBean
    extends ServerComponent
    implements Serializable {

    /**
     * Used as the identifier by the no-argument constructor. That path calls the one-argument base
     * constructor, so no display name is set and toString falls back to this string.
     */
    public static final String IMQ_BROKER = "iMQ Broker";

    /**
     * Transient, so it is not written out with the bean. A deserialized copy holds null here,
     * because constructors of a Serializable class are not rerun on deserialization.
     */
    private transient JMSComponentController controller;

    public JMSComponentBean() {
        // The base constructor validates the identifier with ArgChecker and builds the
        // configuration controller before the line below creates the broker controller.
        super(IMQ_BROKER);
        controller = new JMSComponentController(this);
    }

    public JMSComponentBean(String identifier) {
        // The caller's identifier passes through the same ArgChecker check, and the display name
        // stays null.
        super(identifier);
        controller = new JMSComponentController(this);
    }

    public Controller getController() {
        return controller;
    }

    //  -----------------------------        JMS Component specific  ----------
    // ========================= Broker methods ============================
    public void startBroker() throws JMSAdminException {
        controller.startBroker();
    }

    public void stopBroker() throws JMSAdminException {
        controller.stopBroker();
    }
    // ========================= Destination methods ============================

    public void createDestination(String dstName, String dstType, Properties props) throws JMSAdminException {
        // The props are handed to the controller as given, together with the name and type.
        controller.createDestination(dstName, dstType, props);
    }

    public void purgeDestination(String dstName, String dstType) throws JMSAdminException {
        controller.purgeDestination(dstName, dstType);
    }

    public void destroyDestination(String dstName, String dstType) throws JMSAdminException {
        controller.destroyDestination(dstName, dstType);
    }

    /**
     * dstType selects which destinations the controller returns. The array is passed back as
     * received.
     */
    public JMSDestinationInfo[] getAllDestinations(String dstType) throws JMSAdminException {
        return controller.getAllDestinations(dstType);
    }

    public Properties getBrokerProperties() throws JMSAdminException {
        return controller.getBrokerProperties();
    }

    public Properties getDestinationProperties(String dstName, String dstType) throws JMSAdminException {
        return controller.getDestinationProperties(dstName, dstType);
    }
    // ========================= Administered Objects  methods ============================

    public void createAdministeredObject(String objectName, String objectType, Properties props) throws JMSAdminException {
        // objectType and props go unchanged to the controller.
        controller.createAdministeredObject(objectName, objectType, props);
    }

    public JMSObjectInfo[] getAdministeredObjects(String objectType) throws JMSAdminException {
        return controller.getAdministeredObjects(objectType);
    }

    public void deleteAdministeredObject(String name) throws JMSAdminException {
        // Deletion takes only the object name, with no type argument, unlike creation.
        controller.deleteAdministeredObject(name);
    }

    public void updateAdministeredObject(String objectName, Properties props) throws JMSAdminException {
        controller.updateAdministeredObject(objectName, props);
    }

    public Properties getAdministeredObjectProperties(String objectName) throws JMSAdminException {
        return controller.getAdministeredObjectProperties(objectName);
    }
    // ========================= User Management  methods ============================

    public void addUser(String userName) throws JMSAdminException {
        controller.addUser(userName);
    }

    /**
     * Group membership changes are separate calls from adding or deleting the user itself.
     */
    public void addUserToGroup(String userName, String groupName) throws JMSAdminException {
        controller.addUserToGroup(userName, groupName);
    }

    public void deleteUser(String userName) throws JMSAdminException {
        controller.deleteUser(userName);
    }

    public void deleteUserFromGroup(String userName, String groupName) throws JMSAdminException {
        controller.deleteUserFromGroup(userName, groupName);
    }

    public String[] getAllUsers() throws JMSAdminException {
        return controller.getAllUsers();
    }

    public String[] getAllUsersInGroup(String groupName) throws JMSAdminException {
        return controller.getAllUsersInGroup(groupName);
    }

    public String[] getAllGroups() throws JMSAdminException {
        return controller.getAllGroups();
    }

    /**
     * Query for JMS broker's state.
     */
    public String getStatus() throws JMSAdminException {
        return controller.getStatus();
    }

    /**
     * This overload takes the destination type before its name, whereas the destination methods
     * above take name then type. The values reach the controller in the order they arrive.
     */
    public String getStatus(String dstType, String dstName, int timeout)
        throws JMSAdminException {
        return controller.getStatus(dstType, dstName, timeout);
    }
}
