/*
 * Each dispatcher is short-lived and built from one context holder, but the JMX connectors live in
 * a static map shared by all dispatchers and keyed by host, port and credentials. So requests with
 * the same context reuse one connection. Every public method gets a connection through
 * getConnection and sends any failure through convert. An I/O failure drops the cached connector,
 * so the next request reconnects.
 */
package com.meltatra.ias.admin.servermodel.controllers;

import com.meltatra.ias.admin.comm.AFConnectionException;
import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.common.exception.AFRuntimeStoreException;
import com.meltatra.ias.admin.common.exception.AFTargetNotFoundException;
import com.meltatra.ias.admin.common.exception.AccessViolationException;
import com.meltatra.ias.admin.common.exception.AttributeNotFoundException;
import com.meltatra.ias.admin.common.exception.InvalidAttributeValueException;
import com.meltatra.ias.admin.servermodel.context.AuthenticationContext;
import com.meltatra.ias.admin.servermodel.context.ContextHolder;
import com.meltatra.ias.admin.util.Debug;
import com.meltatra.ias.admin.util.HostAndPort;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.RuntimeMBeanException;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

/**
 * Sends the server model's requests to the MBeans of the admin server, over the JMX remote
 * connector at the host and port of the admin context, with the user and password of the
 * authentication context. A server that cannot be reached gives an AFConnectionException; the
 * JMX exceptions become the AF exceptions the callers catch; a runtime failure of the MBean, such as
 * a configuration changed by hand, becomes an AFRuntimeStoreException.
 */
public class SOMRequestDispatcher {

    /**
     * The open connections, by host, port and user.
     */
    private static final Map sConnectors = new HashMap();

    private final HostAndPort hostAndPort;
    private final AuthenticationContext authentication;

    private SOMRequestDispatcher(ContextHolder ctxHolder) {
        // A null admin context gives a null host and port. The dispatcher is still built, and each
        // request then fails in getConnection with "no admin server".
        hostAndPort = ctxHolder.getAdminContext() == null ? null : ctxHolder.getAdminContext().getHostAndPort();
        authentication = ctxHolder.getAuthenticationContext();
    }

    /**
     * A new dispatcher per call costs little, since the connectors are kept in the static map
     * rather than in the dispatcher.
     */
    public static SOMRequestDispatcher getDispatcher(ContextHolder ctxHolder) {
        return new SOMRequestDispatcher(ctxHolder);
    }

    /**
     * The signature holds the parameter class names, one per entry of params, which the MBean
     * server uses to pick the operation.
     */
    public Object invoke(ObjectName name, String operation, Object[] params, String[] signature)
        throws AFException {
        try {
            return getConnection().invoke(name, operation, params, signature);
        } catch (Exception e) {
            throw convert(name, e);
        }
    }

    public Object getAttribute(ObjectName name, String attribute) throws AFException {
        try {
            return getConnection().getAttribute(name, attribute);
        } catch (Exception e) {
            throw convert(name, e);
        }
    }

    public void setAttribute(ObjectName name, Attribute attribute) throws AFException {
        try {
            getConnection().setAttribute(name, attribute);
        } catch (Exception e) {
            throw convert(name, e);
        }
    }

    public AttributeList getAttributes(ObjectName name, String[] attributes) throws AFException {
        try {
            return getConnection().getAttributes(name, attributes);
        } catch (Exception e) {
            throw convert(name, e);
        }
    }

    /**
     * @return the attributes that were set
     */
    public AttributeList setAttributes(ObjectName name, AttributeList attributes) throws AFException {
        try {
            return getConnection().setAttributes(name, attributes);
        } catch (Exception e) {
            throw convert(name, e);
        }
    }

    /**
     * The map key holds the host and port, then the user and password, or "null" without an
     * authentication context. For example, "h:9999/u/p" or "h:9999/null", so each user gets a
     * connection of its own.
     */
    private String key() {
        return hostAndPort + "/" + (authentication == null ? null
            : authentication.getUser() + "/" + authentication.getPassword());
    }

    private MBeanServerConnection getConnection() throws IOException {
        if (hostAndPort == null) {
            throw new AFConnectionException("no admin server");
        }
        // The lookup, connect and store run under one lock. This stops two threads with the same
        // key from both opening a connector and leaving one of them untracked. A slow connect also
        // holds up requests for other keys.
        synchronized (sConnectors) {
            JMXConnector connector = (JMXConnector) sConnectors.get(key());
            if (connector == null) {
                Map env = new HashMap();
                // Credentials are sent only when there is an authentication context. Without one,
                // the environment is empty and the server decides whether to accept the
                // connection.
                if (authentication != null) {
                    env.put(JMXConnector.CREDENTIALS,
                        new String[] {authentication.getUser(), authentication.getPassword()});
                }
                JMXServiceURL url = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://"
                    + hostAndPort.getHost() + ":" + hostAndPort.getPort() + "/jmxrmi");
                try {
                    connector = JMXConnectorFactory.connect(url, env);
                } catch (IOException e) {
                    // A failed connect stores nothing in the map, so the next request tries again.
                    Debug.printStackTrace(e);
                    throw new AFConnectionException(hostAndPort + " : " + rootMessage(e));
                }
                sConnectors.put(key(), connector);
            }
            // Getting the MBean server connection can itself throw an IOException. It reaches the
            // caller's catch and then convert, which drops the connector.
            return connector.getMBeanServerConnection();
        }
    }

    /**
     * Some cases are thrown here and others are returned. Callers write "throw convert(...)", so
     * either way the request ends in an exception. The order of the checks matters, because the
     * first match wins.
     */
    private AFException convert(ObjectName name, Exception e) {
        Debug.printStackTrace(e);
        // Checked first, so a connection failure already reported by getConnection passes through
        // with its message unchanged.
        if (e instanceof AFConnectionException) {
            throw (AFConnectionException) e;
        }
        if (e instanceof SecurityException) {
            return new AccessViolationException(e.getMessage());
        }
        // Any other I/O failure means the cached connection is unusable. It is removed under the
        // lock and closed outside it, so the next request builds a fresh one.
        if (e instanceof IOException) {
            JMXConnector connector;
            synchronized (sConnectors) {
                connector = (JMXConnector) sConnectors.remove(key());
            }
            if (connector != null) {
                try {
                    connector.close();
                } catch (IOException ignored) {
                    // the connection is already broken
                }
            }
            throw new AFConnectionException(hostAndPort + " : " + rootMessage(e));
        }
        if (e instanceof RuntimeMBeanException) {
            // Reports the message of the runtime exception the MBean itself raised, not that of
            // the JMX wrapper.
            throw new AFRuntimeStoreException(((RuntimeMBeanException) e).getTargetException().getMessage());
        }
        if (e instanceof InstanceNotFoundException) {
            // The element id comes from the "name" key, falling back to "instance-name". For
            // example, "d:type=auth-realm,instance-name=s1" gives "auth-realm s1 does not exist".
            String id = name.getKeyProperty("name") != null ? name.getKeyProperty("name")
                : name.getKeyProperty("instance-name");
            return new AFTargetNotFoundException(name.getKeyProperty("type") + " " + id + " does not exist");
        }
        if (e instanceof javax.management.AttributeNotFoundException) {
            return new AttributeNotFoundException(e.getMessage());
        }
        if (e instanceof javax.management.InvalidAttributeValueException) {
            return new InvalidAttributeValueException(e.getMessage());
        }
        // MBeanException wraps what the MBean operation threw, so that exception's message is used
        // when there is one. Anything else keeps its own message.
        if (e instanceof MBeanException && ((MBeanException) e).getTargetException() != null) {
            return new AFException(((MBeanException) e).getTargetException().getMessage());
        }
        return new AFException(e.getMessage());
    }

    private static String rootMessage(Throwable t) {
        // Walks to the deepest cause. An IOException caused by a ConnectException "Connection
        // refused" yields "Connection refused".
        while (t.getCause() != null) {
            t = t.getCause();
        }
        return t.getMessage();
    }
}
