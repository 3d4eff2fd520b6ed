/*
 * Holds the settings of one JavaMail session resource as a serializable bean: host, user, sender,
 * store and transport protocols with their classes, debug flag and extra properties. Only the
 * name, JNDI name and property setters notify java.beans listeners, while the other setters change
 * their field silently. The properties can be set as an array or parsed from comma-separated text.
 * Listener support is created lazily and, being transient, is not serialized.
 */
package com.meltatra.ias.tools.common.deploy;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.List;

/**
 * A JavaMail session resource kept in the IDE.
 * A change of its name, JNDI name, pool, data source or properties is told to the listeners.
 */
public class MailResource implements Serializable {

    private String name;
    private String jndiName;
    private String host;
    private String user;
    private String from;
    private String storeProtocol;
    private String storeProtocolClass;
    private String transportProtocol;
    private String transportProtocolClass;
    private String debug;
    private String description;
    private String enabled;
    private NameValuePair[] extParams;

    /** The IDE's resources of the kind, among which the bean's name is its own. */
    private final transient List resources;
    private transient PropertyChangeSupport support;

    public MailResource(List resources) {
        this.resources = resources;
    }

    /** @return the name given, else the JNDI name */
    public String getName() {
        // Falls back to the JNDI name while no name is set; setName still reports the raw field,
        // so the first event's old value is null.
        return name != null ? name : jndiName;
    }

    public void setName(String name) {
        String old = this.name;
        this.name = name;
        changes().firePropertyChange("name", old, name);
    }

    public String getJndiName() {
        return jndiName;
    }

    public void setJndiName(String jndiName) {
        String old = this.jndiName;
        this.jndiName = jndiName;
        // The event name is "JndiName" with a capital J; PropertyChangeSupport sends nothing when
        // old and new are equal and non-null.
        changes().firePropertyChange("JndiName", old, jndiName);
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getStoreProtocol() {
        return storeProtocol;
    }

    public void setStoreProtocol(String storeProtocol) {
        this.storeProtocol = storeProtocol;
    }

    public String getStoreProtocolClass() {
        return storeProtocolClass;
    }

    public void setStoreProtocolClass(String storeProtocolClass) {
        this.storeProtocolClass = storeProtocolClass;
    }

    public String getTransportProtocol() {
        return transportProtocol;
    }

    public void setTransportProtocol(String transportProtocol) {
        this.transportProtocol = transportProtocol;
    }

    public String getTransportProtocolClass() {
        return transportProtocolClass;
    }

    public void setTransportProtocolClass(String transportProtocolClass) {
        this.transportProtocolClass = transportProtocolClass;
    }

    public String getDebug() {
        return debug;
    }

    public void setDebug(String debug) {
        this.debug = debug;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEnabled() {
        return enabled;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public NameValuePair[] getExtParams() {
        return extParams;
    }

    public void setExtParams(NameValuePair[] extParams) {
        NameValuePair[] old = this.extParams;
        this.extParams = extParams;
        // Arrays compare by identity, so a new array holding the same pairs still fires, while
        // passing the current array again does not.
        changes().firePropertyChange("extParams", old, extParams);
    }

    /**
     * Sets the properties from their text, "name=value" each, separated by commas.
     */
    public void setExtParams(String text) {
        List pairs = new java.util.ArrayList();
        // The text must not be null, since split is called on it. Example: "host =
        // a,debug,=x,port=25=26" gives host="a" and port="25=26", because the value runs from the
        // first '=' to the end and is trimmed.
        for (String item : text.split(",")) {
            int eq = item.indexOf('=');
            // eq > 0 drops items without '=' and items that start with it; names are not checked
            // for duplicates, so repeated names are all kept in order.
            if (eq > 0) {
                NameValuePair pair = new NameValuePair();
                pair.setParamName(item.substring(0, eq).trim());
                pair.setParamValue(item.substring(eq + 1).trim());
                pairs.add(pair);
            }
        }
        // The whole property array is replaced and one "extParams" event fires, so earlier pairs
        // are lost; text with no valid pair, such as "", sets an empty array.
        setExtParams((NameValuePair[]) pairs.toArray(new NameValuePair[pairs.size()]));
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        changes().addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        changes().removePropertyChangeListener(l);
    }

    /**
     * Synchronized so concurrent registrations share a single PropertyChangeSupport.
     */
    private synchronized PropertyChangeSupport changes() {
        if (support == null) {
            support = new PropertyChangeSupport(this);
        }
        return support;
    }
}
