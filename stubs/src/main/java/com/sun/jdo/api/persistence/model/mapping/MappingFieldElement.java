/*
 * Stand-in for the CMP mapping model (com.sun.jdo), an outside library with no usable artifact:
 * only the members that the plug-in calls, held in memory.
 */
package com.sun.jdo.api.persistence.model.mapping;

/** The mapping of a field to columns. */
public interface MappingFieldElement {

    String getName();

    void setName(String name);
}
