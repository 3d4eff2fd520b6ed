package com.meltatra.ias.installer.core;

import java.lang.reflect.Field;
import java.util.Properties;

/**
 * The settings of a new server instance. Paths are given with forward slashes.
 */
public class ServerConfig {

    /** The instance's name, also the name of its folder in the domain. */
    public String serverID;
    public int serverPort;
    /** The host name of the instance. */
    public String serverName;
    /** The operating-system user the instance runs as. */
    public String serverUser;
    public String docRoot;
    public String javaHome;
    public String imqBin;
    public String imqLib;
    /** The install root of the server. */
    public String serverRoot;
    /** The folder of the domain that the instance belongs to. */
    public String domainRoot;
    public String domainName;
    public int orbListenerPort;
    public int jmsPort;
    public String configRoot;

    /**
     * @return the settings that are set, by field name
     */
    public Properties toProperties() {
        Properties properties = new Properties();
        Field[] fields = getClass().getFields();
        for (int i = 0; i < fields.length; i++) {
            try {
                Object value = fields[i].get(this);
                if (value != null) {
                    properties.setProperty(fields[i].getName(), value.toString());
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return properties;
    }

    public String toString() {
        return "ServerConfig" + toProperties();
    }
}
