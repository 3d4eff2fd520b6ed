/*
 * Stand-in for the CMP mapping model (com.sun.jdo), an outside library with no usable artifact:
 * only the members that the plug-in calls.
 */
package com.sun.jdo.api.persistence.model.mapping;

import com.sun.forte4j.modules.dbmodel.ColumnPairElement;

/** The mapping of a relationship field to the column pairs that join its tables. */
public interface MappingRelationshipElement extends MappingFieldElement {

    void addColumn(ColumnPairElement pair);

    /** Adds a pair of the second join, from a join table to the related table. */
    void addAssociatedColumn(ColumnPairElement pair);
}
