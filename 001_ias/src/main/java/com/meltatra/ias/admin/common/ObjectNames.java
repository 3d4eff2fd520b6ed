package com.meltatra.ias.admin.common;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

/**
 * Forms the JMX names of the admin server's MBeans. Every name is in the domain "ias" and has a
 * "type"; what lives in a server instance has its "instance-name", and a named element its
 * "name". A module of an application has its "app-name"; a virtual server its class in
 * "class-id".
 */
public class ObjectNames {

    public static final String DOMAIN = "ias";

    /**
     * @return the name of the MBean that controls the domain: its instances, version and licence
     */
    public static ObjectName getControllerObjectName() {
        return form("controller", null, null, null);
    }

    public static ObjectName getServerInstanceObjectName(String instanceName) {
        return form("server-instance", instanceName, null, null);
    }

    /**
     * @return the name of an element of an instance that has an id, such as "jdbc-resource"
     */
    public static ObjectName getElementObjectName(String type, String instanceName, String id) {
        return form(type, instanceName, id, null);
    }

    /**
     * @return the name of a service of an instance that has no id of its own, such as "orb"
     */
    public static ObjectName getServiceObjectName(String type, String instanceName) {
        return form(type, instanceName, null, null);
    }

    public static ObjectName getHttpListenerObjectName(String instanceName, String id) {
        return form("http-listener", instanceName, id, null);
    }

    public static ObjectName getMimeObjectName(String instanceName, String id) {
        return form("mime", instanceName, id, null);
    }

    public static ObjectName getAclObjectName(String instanceName, String id) {
        return form("acl", instanceName, id, null);
    }

    public static ObjectName getVirtualServerClassObjectName(String instanceName, String classId) {
        return form("virtual-server-class", instanceName, classId, null);
    }

    public static ObjectName getVirtualServerObjectName(String instanceName, String classId, String id) {
        return form("virtual-server", instanceName, id, ",class-id=" + classId);
    }

    public static ObjectName getIiopListenerObjectName(String instanceName, String id) {
        return form("iiop-listener", instanceName, id, null);
    }

    public static ObjectName getAuthRealmObjectName(String instanceName, String realmName) {
        return form("auth-realm", instanceName, realmName, null);
    }

    public static ObjectName getProfilerObjectName(String instanceName) {
        return form("profiler", instanceName, null, null);
    }

    /**
     * @return the name of a stand-alone web module
     */
    public static ObjectName getWebModuleObjectName(String instanceName, String moduleName) {
        return form("web-module", instanceName, moduleName, null);
    }

    /**
     * @param appName the application the module belongs to, or null for a stand-alone module
     */
    public static ObjectName getWebModuleObjectName(String instanceName, String moduleName, String appName) {
        return form("web-module", instanceName, moduleName, appName == null ? null : ",app-name=" + appName);
    }

    /**
     * @param appName the application the module belongs to, or null for a stand-alone module
     */
    public static ObjectName getEjbModuleObjectName(String instanceName, String moduleName, String appName) {
        return form("ejb-module", instanceName, moduleName, appName == null ? null : ",app-name=" + appName);
    }

    private static ObjectName form(String type, String instanceName, String name, String more) {
        String s = DOMAIN + ":type=" + type
            + (instanceName == null ? "" : ",instance-name=" + instanceName)
            + (name == null ? "" : ",name=" + name)
            + (more == null ? "" : more);
        try {
            return new ObjectName(s);
        } catch (MalformedObjectNameException e) {
            return null;
        }
    }
}
