/*
 * Stand-in for the CMP mapping model (com.sun.jdo), an outside library with no usable artifact:
 * only the members that the plug-in calls, held in memory and stored with the class's mapping.
 */
package com.sun.jdo.api.persistence.model.jdo;

import java.util.ArrayList;
import java.util.List;

/** A persistent class: its persistent fields. */
public class PersistenceClassElement {

    private String name;
    private PersistenceFieldElement[] fields = new PersistenceFieldElement[0];

    /** A class read from its mapping file, which sets its name and fields. */
    public PersistenceClassElement() {
    }

    public PersistenceClassElement(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public PersistenceFieldElement[] getFields() {
        return fields.clone();
    }

    /** @return the field of that name, or null */
    public PersistenceFieldElement getField(String fieldName) {
        for (PersistenceFieldElement f : fields) {
            if (f.getName().equals(fieldName)) {
                return f;
            }
        }
        return null;
    }

    /** Adds the field, in place of one of its name. */
    public void addField(PersistenceFieldElement field) {
        List<PersistenceFieldElement> l = new ArrayList<>(List.of(fields));
        l.remove(getField(field.getName()));
        l.add(field);
        fields = l.toArray(new PersistenceFieldElement[0]);
    }

    public void removeField(PersistenceFieldElement field) {
        List<PersistenceFieldElement> l = new ArrayList<>(List.of(fields));
        l.remove(field);
        fields = l.toArray(new PersistenceFieldElement[0]);
    }

    /** @return the field of that name when it is a relationship, else null */
    public RelationshipElement getRelationship(String fieldName) {
        PersistenceFieldElement field = getField(fieldName);
        return field instanceof RelationshipElement ? (RelationshipElement) field : null;
    }
}
