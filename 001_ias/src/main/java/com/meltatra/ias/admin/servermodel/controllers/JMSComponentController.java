/*
 * Controller of the JMS service that sends every broker, destination, administered-object, user
 * and group request as a named operation through the base class's invoke. All requests go through
 * call, which turns any AFException into a JMSAdminException carrying the same message, so callers
 * see one exception type. The list methods turn the names the server returns into info objects or
 * arrays. The property methods return the server's Properties as they come.
 */
package com.meltatra.ias.admin.servermodel.controllers;

import com.meltatra.ias.admin.common.JMSDestinationInfo;
import com.meltatra.ias.admin.common.JMSObjectInfo;
import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.common.exception.JMSAdminException;
import com.meltatra.ias.admin.servermodel.beans.JMSComponentBean;

import java.util.Properties;

/**
 * Carries out the requests of the JMS service: its broker, destinations, administered objects,
 * users and groups. A failed request gives a JMSAdminException.
 */
public class JMSComponentController extends ServerComponentController {

    /**
     * Type names for the signature arrays, which must list each argument's class at the same
     * position as that argument.
     */
    private static final String STRING = "java.lang.String";
    private static final String PROPERTIES = "java.util.Properties";

    public JMSComponentController(JMSComponentBean jms) {
        super(jms);
    }

    public void startBroker() throws JMSAdminException {
        // Operations without arguments still send empty parameter and signature arrays.
        call("startBroker", new Object[0], new String[0]);
    }

    public void stopBroker() throws JMSAdminException {
        call("stopBroker", new Object[0], new String[0]);
    }

    public void createDestination(String dstName, String dstType, Properties props) throws JMSAdminException {
        // The name comes before the type here and in the other destination calls, unlike in
        // getStatus for a destination.
        call("createDestination", new Object[] {dstName, dstType, props}, new String[] {STRING, STRING, PROPERTIES});
    }

    public void purgeDestination(String dstName, String dstType) throws JMSAdminException {
        call("purgeDestination", new Object[] {dstName, dstType}, new String[] {STRING, STRING});
    }

    public void destroyDestination(String dstName, String dstType) throws JMSAdminException {
        call("destroyDestination", new Object[] {dstName, dstType}, new String[] {STRING, STRING});
    }

    public JMSDestinationInfo[] getAllDestinations(String dstType) throws JMSAdminException {
        // Every name is paired with the requested type, so a listing of two names for one type
        // gives two infos of that type; an empty listing gives an empty array.
        String[] names = (String[]) call("listDestinations", new Object[] {dstType}, new String[] {STRING});
        JMSDestinationInfo[] destinations = new JMSDestinationInfo[names.length];
        for (int i = 0; i < names.length; i++) {
            destinations[i] = new JMSDestinationInfo(names[i], dstType);
        }
        return destinations;
    }

    /**
     * The Properties object is returned as it comes from the server, cast from the invoke result.
     */
    public Properties getBrokerProperties() throws JMSAdminException {
        return (Properties) call("getBrokerProperties", new Object[0], new String[0]);
    }

    public Properties getDestinationProperties(String dstName, String dstType) throws JMSAdminException {
        return (Properties) call("getDestinationProperties", new Object[] {dstName, dstType},
            new String[] {STRING, STRING});
    }

    public void createAdministeredObject(String objectName, String objectType, Properties props)
        throws JMSAdminException {
        call("createAdministeredObject", new Object[] {objectName, objectType, props},
            new String[] {STRING, STRING, PROPERTIES});
    }

    public JMSObjectInfo[] getAdministeredObjects(String objectType) throws JMSAdminException {
        // Built the same way as the destination list: each returned name is paired with the
        // requested object type.
        String[] names = (String[]) call("listAdministeredObjects", new Object[] {objectType}, new String[] {STRING});
        JMSObjectInfo[] objects = new JMSObjectInfo[names.length];
        for (int i = 0; i < names.length; i++) {
            objects[i] = new JMSObjectInfo(names[i], objectType);
        }
        return objects;
    }

    public void deleteAdministeredObject(String name) throws JMSAdminException {
        // Deletion and property lookup take the object name alone, without its type.
        call("deleteAdministeredObject", new Object[] {name}, new String[] {STRING});
    }

    public void updateAdministeredObject(String objectName, Properties props) throws JMSAdminException {
        call("updateAdministeredObject", new Object[] {objectName, props}, new String[] {STRING, PROPERTIES});
    }

    public Properties getAdministeredObjectProperties(String objectName) throws JMSAdminException {
        return (Properties) call("getAdministeredObjectProperties", new Object[] {objectName}, new String[] {STRING});
    }

    public void addUser(String userName) throws JMSAdminException {
        // User and group changes send the user name, and the group calls also send the group name,
        // in that order.
        call("addUser", new Object[] {userName}, new String[] {STRING});
    }

    public void addUserToGroup(String userName, String groupName) throws JMSAdminException {
        call("addUserToGroup", new Object[] {userName, groupName}, new String[] {STRING, STRING});
    }

    public void deleteUser(String userName) throws JMSAdminException {
        call("deleteUser", new Object[] {userName}, new String[] {STRING});
    }

    public void deleteUserFromGroup(String userName, String groupName) throws JMSAdminException {
        call("deleteUserFromGroup", new Object[] {userName, groupName}, new String[] {STRING, STRING});
    }

    public String[] getAllUsers() throws JMSAdminException {
        return (String[]) call("listUsers", new Object[0], new String[0]);
    }

    public String[] getAllUsersInGroup(String groupName) throws JMSAdminException {
        return (String[]) call("listUsersInGroup", new Object[] {groupName}, new String[] {STRING});
    }

    public String[] getAllGroups() throws JMSAdminException {
        return (String[]) call("listGroups", new Object[0], new String[0]);
    }

    public String getStatus() throws JMSAdminException {
        // The broker status takes no arguments; the overload below asks about one destination.
        return (String) call("getStatus", new Object[0], new String[0]);
    }

    public String getStatus(String dstType, String dstName, int timeout) throws JMSAdminException {
        // Here the type comes first and then the name, and the timeout is boxed to Integer to
        // match its signature entry.
        return (String) call("getDestinationStatus", new Object[] {dstType, dstName, Integer.valueOf(timeout)},
            new String[] {STRING, STRING, "java.lang.Integer"});
    }

    private Object call(String operation, Object[] params, String[] signature) throws JMSAdminException {
        // Only AFException is translated, and only its message is passed on, not the exception
        // itself.
        try {
            return invoke(operation, params, signature);
        } catch (AFException e) {
            throw new JMSAdminException(e.getMessage());
        }
    }
}
