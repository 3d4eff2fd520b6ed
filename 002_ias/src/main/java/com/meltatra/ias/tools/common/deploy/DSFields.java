package com.meltatra.ias.tools.common.deploy;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.List;

/**
 * A JDBC data source (JDBC resource) kept in the IDE.
 * A change of its name, JNDI name, pool, data source or properties is told to the listeners.
 */
public class DSFields implements Serializable {

    private String name;
    private String jndiName;
    private String poolName;
    private String description;
    private String enabled;
    private NameValuePair[] extParams;

    /** The IDE's resources of the kind, among which the bean's name is its own. */
    private final transient List resources;
    private transient PropertyChangeSupport support;

    public DSFields(List resources) {
        this.resources = resources;
    }

    /** @return the name given, else the JNDI name */
    public String getName() {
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
        changes().firePropertyChange("JndiName", old, jndiName);
    }

    /** Sets the JNDI name without telling the listeners. */
    public void simpleSetJndiName(String jndiName) {
        this.jndiName = jndiName;
    }

    public String getPoolName() {
        return poolName;
    }

    public void setPoolName(String poolName) {
        String old = this.poolName;
        this.poolName = poolName;
        changes().firePropertyChange("PoolName", old, poolName);
    }

    /** @return the pool's name on its server: the pool name without the "(instance:host:port)" of a registered pool */
    public String getRegPoolName() {
        return poolName == null || poolName.indexOf('(') < 0 ? poolName : poolName.substring(0, poolName.indexOf('('));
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
        changes().firePropertyChange("extParams", old, extParams);
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        changes().addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        changes().removePropertyChangeListener(l);
    }

    private synchronized PropertyChangeSupport changes() {
        if (support == null) {
            support = new PropertyChangeSupport(this);
        }
        return support;
    }
}
