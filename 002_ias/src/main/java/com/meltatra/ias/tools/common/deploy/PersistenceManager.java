package com.meltatra.ias.tools.common.deploy;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.List;

/**
 * A persistence manager factory resource kept in the IDE.
 * A change of its name, JNDI name, factory class, data source, description, enabled state or properties is
 * told to the listeners.
 */
public class PersistenceManager implements Serializable {

    private String name;
    private String jndiName;
    private String factoryClassName;
    private String dataSourceName;
    private String description;
    private String enabled;
    private NameValuePair[] extParams;

    /** The IDE's resources of the kind, among which the bean's name is its own. */
    private final transient List resources;
    private transient PropertyChangeSupport support;

    public PersistenceManager(List resources) {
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

    public String getFactoryClassName() {
        return factoryClassName;
    }

    public void setFactoryClassName(String factoryClassName) {
        String old = this.factoryClassName;
        this.factoryClassName = factoryClassName;
        changes().firePropertyChange("FactoryClassName", old, factoryClassName);
    }

    public String getDataSourceName() {
        return dataSourceName;
    }

    public void setDataSourceName(String dataSourceName) {
        String old = this.dataSourceName;
        this.dataSourceName = dataSourceName;
        changes().firePropertyChange("DataSourceName", old, dataSourceName);
    }

    /**
     * @return the data source's JNDI name on its server: without the "(instance:host:port)" of a
     * registered data source
     */
    public String getRegDataSourceName() {
        return dataSourceName == null || dataSourceName.indexOf('(') < 0 ? dataSourceName
            : dataSourceName.substring(0, dataSourceName.indexOf('('));
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        String old = this.description;
        this.description = description;
        changes().firePropertyChange("Description", old, description);
    }

    public String getEnabled() {
        return enabled;
    }

    public void setEnabled(String enabled) {
        String old = this.enabled;
        this.enabled = enabled;
        changes().firePropertyChange("Enabled", old, enabled);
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
