/*
 * Stand-in for the CMP mapping model (com.sun.jdo), an outside library with no usable artifact:
 * only the members that the plug-in calls.
 */
package com.sun.jdo.api.persistence.model.mapping;

import com.sun.forte4j.modules.dbmodel.ColumnElement;

/** The mapping of a field to columns, and the group of fields it is fetched with. */
public interface MappingFieldElement {

    String getName();

    void setName(String name);

    void addColumn(ColumnElement column);

    /** @param group 1 for the default group, fetched with the object; 0 for none, fetched alone */
    void setFetchGroup(int group);
}
