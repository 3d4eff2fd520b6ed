/*
 * Stand-in for the CMP mapping model (com.sun.jdo), an outside library with no usable artifact:
 * only the members that the plug-in calls, held in memory and stored with the class's mapping.
 */
package com.sun.jdo.api.persistence.model.jdo;

/** A persistent field of a class: its name and whether it is part of the key. */
public class PersistenceFieldElement {

    private String name;
    private boolean key;

    /** A field read from its class's mapping file. */
    public PersistenceFieldElement() {
    }

    public PersistenceFieldElement(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isKey() {
        return key;
    }

    public void setKey(boolean key) {
        this.key = key;
    }
}
