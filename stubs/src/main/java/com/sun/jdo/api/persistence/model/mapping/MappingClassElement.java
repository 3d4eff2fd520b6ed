/*
 * Stand-in for the CMP mapping model (com.sun.jdo), an outside library with no usable artifact:
 * only the members that the plug-in calls, held in memory.
 */
package com.sun.jdo.api.persistence.model.mapping;

import java.util.ArrayList;

/** The mapping of a class to tables: its tables and the mappings of its fields. */
public interface MappingClassElement {

    String getName();

    /** @return the mapped tables, MappingTableElementImpl each, the primary table first */
    ArrayList getTables();

    MappingFieldElement getField(String name);

    void addField(MappingFieldElement field);

    void removeField(MappingFieldElement field);

    /** @return true when its fields changed since it was last stored */
    boolean isModified();

    void addPropertyChangeListener(java.beans.PropertyChangeListener l);

    void removePropertyChangeListener(java.beans.PropertyChangeListener l);
}
