/*
 * Stand-in for the CMP mapping model (com.sun.jdo), an outside library with no usable artifact:
 * only the members that the plug-in calls, held in memory.
 */
package com.sun.jdo.api.persistence.model.mapping.impl;

import com.sun.forte4j.modules.dbmodel.ColumnPairElement;
import com.sun.jdo.api.persistence.model.mapping.MappingClassElement;
import com.sun.jdo.api.persistence.model.mapping.MappingRelationshipElement;

import java.util.ArrayList;
import java.util.List;

/** The mapping of a relationship field of a mapped class. */
public class MappingRelationshipElementImpl implements MappingRelationshipElement {

    private String name;
    private final MappingClassElement declaringClass;
    private final List<ColumnPairElement> columns = new ArrayList<>();
    private final List<ColumnPairElement> associatedColumns = new ArrayList<>();

    public MappingRelationshipElementImpl(String name, MappingClassElement declaringClass) {
        this.name = name;
        this.declaringClass = declaringClass;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public MappingClassElement getDeclaringClass() {
        return declaringClass;
    }

    public void addColumn(ColumnPairElement pair) {
        columns.add(pair);
    }

    public void addAssociatedColumn(ColumnPairElement pair) {
        associatedColumns.add(pair);
    }
}
