/*
 * Stand-in for the CMP mapping model (com.sun.jdo), an outside library with no usable artifact:
 * only the members that the plug-in calls.
 */
package com.sun.jdo.api.persistence.model.mapping.impl;

import com.sun.forte4j.modules.dbmodel.ColumnPairElement;
import com.sun.jdo.api.persistence.model.mapping.MappingClassElement;
import com.sun.jdo.api.persistence.model.mapping.MappingRelationshipElement;

import java.util.ArrayList;
import java.util.List;

/**
 * The mapping of a relationship field: the column pairs ("TABLE.COLUMN;TABLE.COLUMN") that join its
 * class's table to the related one, or to a join table and from there (the associated pairs) on.
 */
public class MappingRelationshipElementImpl extends MappingFieldElementImpl implements MappingRelationshipElement {

    private String[] associatedColumns = new String[0];

    /** A relationship read from its mapping's file. */
    public MappingRelationshipElementImpl() {
    }

    public MappingRelationshipElementImpl(String name, MappingClassElement declaringClass) {
        super(name, declaringClass);
    }

    public void addColumn(ColumnPairElement pair) {
        add(pair(pair));
    }

    public void addAssociatedColumn(ColumnPairElement pair) {
        List<String> l = new ArrayList<>(List.of(associatedColumns));
        l.add(pair(pair));
        associatedColumns = l.toArray(new String[0]);
        changed();
    }

    /** @return the associated pairs, "TABLE.COLUMN;TABLE.COLUMN" each */
    public List getAssociatedColumns() {
        return new ArrayList(List.of(associatedColumns));
    }

    private static String pair(ColumnPairElement pair) {
        return (pair.getLocalColumn() == null ? "" : qualifiedName(pair.getLocalColumn())) + ";"
            + (pair.getReferencedColumn() == null ? "" : qualifiedName(pair.getReferencedColumn()));
    }
}
