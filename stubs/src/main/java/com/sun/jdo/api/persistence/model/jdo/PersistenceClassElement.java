/*
 * Stand-in for the CMP mapping model (com.sun.jdo), an outside library with no usable artifact:
 * only the members that the plug-in calls, held in memory.
 */
package com.sun.jdo.api.persistence.model.jdo;

import java.util.LinkedHashMap;
import java.util.Map;

/** A persistent class: its persistent fields by name. */
public class PersistenceClassElement {

    private final String name;
    private final Map<String, PersistenceFieldElement> fields = new LinkedHashMap<>();

    public PersistenceClassElement(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PersistenceFieldElement getField(String fieldName) {
        return fields.get(fieldName);
    }

    public void addField(PersistenceFieldElement field) {
        fields.put(field.getName(), field);
    }

    public void removeField(PersistenceFieldElement field) {
        fields.values().remove(field);
    }

    /** @return the field of that name when it is a relationship, else null */
    public RelationshipElement getRelationship(String fieldName) {
        PersistenceFieldElement field = fields.get(fieldName);
        return field instanceof RelationshipElement ? (RelationshipElement) field : null;
    }
}
