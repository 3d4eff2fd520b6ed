/*
 * Stand-in for the CMP mapping model (com.sun.jdo), an outside library with no usable artifact:
 * only the members that the plug-in calls.
 */
package com.sun.jdo.api.persistence.model.mapping.impl;

import com.sun.forte4j.modules.dbmodel.DBIdentifier;
import com.sun.forte4j.modules.dbmodel.SchemaElement;
import com.sun.forte4j.modules.dbmodel.TableElement;

/** A table that a class is mapped to, by its name in the mapping's schema. */
public class MappingTableElementImpl {

    private String name;
    private MappingClassElementImpl declaringClass;

    /** A table read from its mapping's file. */
    public MappingTableElementImpl() {
    }

    public MappingTableElementImpl(String name, MappingClassElementImpl declaringClass) {
        this.name = name;
        this.declaringClass = declaringClass;
    }

    public String getName() {
        return name;
    }

    /** @return the table of the mapping's schema, or null if it is not there */
    public TableElement getTableObject() {
        SchemaElement schema = declaringClass.getSchema();
        return schema == null ? null : schema.getTable(DBIdentifier.create(name));
    }
}
