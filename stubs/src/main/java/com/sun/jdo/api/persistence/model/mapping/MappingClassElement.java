/*
 * Stand-in for the CMP mapping model (com.sun.jdo), an outside library with no usable artifact:
 * only the members that the plug-in calls.
 */
package com.sun.jdo.api.persistence.model.mapping;

import com.sun.forte4j.modules.dbmodel.SchemaElement;
import com.sun.forte4j.modules.dbmodel.TableElement;

import java.util.ArrayList;

/**
 * The mapping of a class to the tables of a schema: its tables and the mappings of its fields. A change
 * is told to its listeners.
 */
public interface MappingClassElement {

    /** @return the name of the class */
    String getName();

    /** @return the name of the schema, or null while it has none */
    String getDatabaseRoot();

    void setDatabaseRoot(SchemaElement schema);

    /** @return the mapped tables, MappingTableElementImpl each, the primary table first */
    ArrayList getTables();

    /** Maps the class to the table too; the first table is its primary table. */
    void addTable(TableElement table);

    /** @return the mappings of its fields */
    ArrayList getFields();

    MappingFieldElement getField(String name);

    void addField(MappingFieldElement field);

    void removeField(MappingFieldElement field);

    /** @return true when it changed since it was last stored */
    boolean isModified();

    void addPropertyChangeListener(java.beans.PropertyChangeListener l);

    void removePropertyChangeListener(java.beans.PropertyChangeListener l);
}
