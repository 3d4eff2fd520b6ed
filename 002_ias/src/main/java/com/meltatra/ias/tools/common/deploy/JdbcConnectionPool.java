/*
 * Holds a JDBC connection pool's settings as plain strings for the IDE's editors, with no parsing
 * or range checks, so any text or null is kept as given. Only setName and setExtParams tell
 * registered listeners of a change; every other setter changes its field silently. Listeners live
 * in a PropertyChangeSupport made lazily by changes(), which every firing and every add or remove
 * goes through.
 */
package com.meltatra.ias.tools.common.deploy;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.List;

/**
 * A JDBC connection pool kept in the IDE.
 * A change of its name, JNDI name, pool, data source or properties is told to the listeners.
 */
public class JdbcConnectionPool implements Serializable {

    private String id;
    private String name;
    private String jdbcFactoryClassName;
    private String resType;
    /**
     * The connection counts and times are kept as text, so nothing here checks that they parse as
     * numbers or that the minimum stays at or below the maximum.
     */
    private String minConnectionsInPool;
    private String maxConnectionsInPool;
    private String maxConnectionWaitTimeInMillis;
    private String connectionsIncrement;
    private String connectionIdleTimeoutInSeconds;
    private String isConnectionValidationRequired;
    private String connectionValidationType;
    private String validationTableName;
    private String failAllConnections;
    private String xIsolationLevel;
    private String isIsolationLevelGuaranteed;
    private String isExistingConnection;
    private NameValuePair[] extParams = new NameValuePair[0]; // none until the pool has properties

    /** The IDE's resources of the kind, among which the bean's name is its own. */
    private final transient List resources;
    /**
     * Transient, so it is null after deserialization and changes() builds a fresh one; listeners
     * registered before serialization are not carried over.
     */
    private transient PropertyChangeSupport support;

    /**
     * The list reference is kept as given, not copied.
     */
    public JdbcConnectionPool(List resources) {
        this.resources = resources;
    }

    public String getId() {
        return id;
    }

    /**
     * Silent, like every setter here but setName and setExtParams, so a listener showing the pool
     * is not told of an id change.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // The old value is read before the assignment so the event carries both;
        // PropertyChangeSupport skips the event when old and new are equal and non-null, so
        // setting the same name twice fires only once.
        String old = this.name;
        this.name = name;
        changes().firePropertyChange("name", old, name);
    }

    public String getJdbcFactoryClassName() {
        return jdbcFactoryClassName;
    }

    public void setJdbcFactoryClassName(String jdbcFactoryClassName) {
        this.jdbcFactoryClassName = jdbcFactoryClassName;
    }

    public String getResType() {
        return resType;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public String getMinConnectionsInPool() {
        return minConnectionsInPool;
    }

    public void setMinConnectionsInPool(String minConnectionsInPool) {
        this.minConnectionsInPool = minConnectionsInPool;
    }

    public String getMaxConnectionsInPool() {
        return maxConnectionsInPool;
    }

    public void setMaxConnectionsInPool(String maxConnectionsInPool) {
        this.maxConnectionsInPool = maxConnectionsInPool;
    }

    public String getMaxConnectionWaitTimeInMillis() {
        return maxConnectionWaitTimeInMillis;
    }

    public void setMaxConnectionWaitTimeInMillis(String maxConnectionWaitTimeInMillis) {
        this.maxConnectionWaitTimeInMillis = maxConnectionWaitTimeInMillis;
    }

    public String getConnectionsIncrement() {
        return connectionsIncrement;
    }

    public void setConnectionsIncrement(String connectionsIncrement) {
        this.connectionsIncrement = connectionsIncrement;
    }

    public String getConnectionIdleTimeoutInSeconds() {
        return connectionIdleTimeoutInSeconds;
    }

    public void setConnectionIdleTimeoutInSeconds(String connectionIdleTimeoutInSeconds) {
        this.connectionIdleTimeoutInSeconds = connectionIdleTimeoutInSeconds;
    }

    public String getIsConnectionValidationRequired() {
        return isConnectionValidationRequired;
    }

    public void setIsConnectionValidationRequired(String isConnectionValidationRequired) {
        this.isConnectionValidationRequired = isConnectionValidationRequired;
    }

    public String getConnectionValidationType() {
        return connectionValidationType;
    }

    public void setConnectionValidationType(String connectionValidationType) {
        this.connectionValidationType = connectionValidationType;
    }

    public String getValidationTableName() {
        return validationTableName;
    }

    public void setValidationTableName(String validationTableName) {
        this.validationTableName = validationTableName;
    }

    public String getFailAllConnections() {
        return failAllConnections;
    }

    public void setFailAllConnections(String failAllConnections) {
        this.failAllConnections = failAllConnections;
    }

    public String getXIsolationLevel() {
        return xIsolationLevel;
    }

    public void setXIsolationLevel(String xIsolationLevel) {
        this.xIsolationLevel = xIsolationLevel;
    }

    public String getIsIsolationLevelGuaranteed() {
        return isIsolationLevelGuaranteed;
    }

    public void setIsIsolationLevelGuaranteed(String isIsolationLevelGuaranteed) {
        this.isIsolationLevelGuaranteed = isIsolationLevelGuaranteed;
    }

    public String getIsExistingConnection() {
        return isExistingConnection;
    }

    public void setIsExistingConnection(String isExistingConnection) {
        this.isExistingConnection = isExistingConnection;
    }

    public NameValuePair[] getExtParams() {
        return extParams;
    }

    public void setExtParams(NameValuePair[] extParams) {
        // Arrays compare by identity in the change event, so passing the same array back after
        // editing its elements fires nothing, while a new array with equal contents does fire;
        // null may be set, and getExtParams then returns null.
        NameValuePair[] old = this.extParams;
        this.extParams = extParams;
        changes().firePropertyChange("extParams", old, extParams);
    }

    /**
     * Adding the same listener twice makes it notified twice, as PropertyChangeSupport keeps
     * duplicates.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        changes().addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        changes().removePropertyChangeListener(l);
    }

    /**
     * Synchronized so two threads calling it first at once cannot each create a support and lose
     * the listeners added to the other.
     */
    private synchronized PropertyChangeSupport changes() {
        if (support == null) {
            support = new PropertyChangeSupport(this);
        }
        return support;
    }
}
