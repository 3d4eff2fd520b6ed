/*
 * Stand-in for the CMP mapping model (com.sun.jdo), an outside library with no usable artifact:
 * only the members that the plug-in calls, held in memory.
 */
package com.sun.jdo.api.persistence.model;

import com.sun.jdo.api.persistence.model.jdo.PersistenceClassElement;
import com.sun.jdo.api.persistence.model.jdo.PersistenceFieldElement;
import com.sun.jdo.api.persistence.model.mapping.MappingClassElement;
import com.sun.jdo.api.persistence.model.mapping.MappingFieldElement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The persistence and mapping classes of the classes being developed, by class name.
 */
public class Model {

    /** The model of the classes being developed in the IDE. */
    public static final Model DEVELOPMENT = new Model();

    private final Map<String, PersistenceClassElement> persistenceClasses = new HashMap<>();
    private final Map<String, MappingClassElement> mappingClasses = new HashMap<>();
    private final Map<String, MappingClassElement> stored = new HashMap<>();

    public synchronized PersistenceClassElement getPersistenceClass(String className) {
        return persistenceClasses.get(className);
    }

    public synchronized PersistenceFieldElement getPersistenceField(String className, String fieldName) {
        PersistenceClassElement pce = persistenceClasses.get(className);
        return pce == null ? null : pce.getField(fieldName);
    }

    /** @return the mapping of the class, a new one the first time */
    public synchronized MappingClassElement getMappingClass(String className) {
        return mappingClasses.computeIfAbsent(className, Mapping::new);
    }

    /** Makes persistent fields of the class's fields of those names. */
    public synchronized void convertFields(String className, ArrayList fieldNames) {
        PersistenceClassElement pce = persistenceClasses.computeIfAbsent(className, PersistenceClassElement::new);
        for (Object name : fieldNames) {
            if (pce.getField((String) name) == null) {
                pce.addField(new PersistenceFieldElement((String) name));
            }
        }
    }

    public synchronized void removeFieldElement(PersistenceFieldElement field) {
        for (PersistenceClassElement pce : persistenceClasses.values()) {
            pce.removeField(field);
        }
    }

    public void storeMappingClass(String className) throws IOException {
        storeMappingClass(getMappingClass(className));
    }

    /** Keeps the mapping as the stored one of its class. */
    public synchronized void storeMappingClass(MappingClassElement mapping) throws IOException {
        stored.put(mapping.getName(), mapping);
        if (mapping instanceof Mapping) {
            ((Mapping) mapping).modified = false;
        }
    }

    /** The mapping of a class, held in memory. */
    private static class Mapping implements MappingClassElement {

        private final String name;
        private final ArrayList tables = new ArrayList();
        private final Map<String, MappingFieldElement> fields = new LinkedHashMap<>();
        private final java.beans.PropertyChangeSupport changes = new java.beans.PropertyChangeSupport(this);
        private boolean modified;

        Mapping(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public ArrayList getTables() {
            return tables;
        }

        public MappingFieldElement getField(String fieldName) {
            return fields.get(fieldName);
        }

        public void addField(MappingFieldElement field) {
            fields.put(field.getName(), field);
            changed();
        }

        public void removeField(MappingFieldElement field) {
            fields.values().remove(field);
            changed();
        }

        private void changed() {
            modified = true;
            changes.firePropertyChange("fields", null, null); // NOI18N
        }

        public boolean isModified() {
            return modified;
        }

        public void addPropertyChangeListener(java.beans.PropertyChangeListener l) {
            changes.addPropertyChangeListener(l);
        }

        public void removePropertyChangeListener(java.beans.PropertyChangeListener l) {
            changes.removePropertyChangeListener(l);
        }
    }
}
