/*
 * Stand-in for the CMP mapping model (com.sun.jdo), an outside library with no usable artifact:
 * only the members that the plug-in calls, held in memory and stored with the class's mapping.
 */
package com.sun.jdo.api.persistence.model.jdo;

import com.sun.jdo.api.persistence.model.Model;

/**
 * A persistent field that refers to other persistent objects: those of its element class, one or (with a
 * collection class) many. Its inverse is the field of the element class that refers back.
 */
public class RelationshipElement extends PersistenceFieldElement {

    private String elementClass;
    private String collectionClass;
    private int lowerBound;
    private int upperBound = 1;
    private String inverseField;

    /** A relationship read from its class's mapping file. */
    public RelationshipElement() {
    }

    public RelationshipElement(String name) {
        super(name);
    }

    public String getElementClass() {
        return elementClass;
    }

    public void setElementClass(String elementClass) {
        this.elementClass = elementClass;
    }

    public String getCollectionClass() {
        return collectionClass;
    }

    public void setCollectionClass(String collectionClass) {
        this.collectionClass = collectionClass;
    }

    public int getLowerBound() {
        return lowerBound;
    }

    public void setLowerBound(int lowerBound) {
        this.lowerBound = lowerBound;
    }

    public int getUpperBound() {
        return upperBound;
    }

    public void setUpperBound(int upperBound) {
        this.upperBound = upperBound;
    }

    /** @return the element class's relationship that refers back, or null */
    public RelationshipElement getInverseRelationship(Model model) {
        PersistenceClassElement other = inverseField == null || elementClass == null ? null : model.getPersistenceClass(elementClass);
        return other == null ? null : other.getRelationship(inverseField);
    }

    /** Makes the relationship (of the element class) the inverse of this one; null takes the inverse away. */
    public void changeInverseRelationship(RelationshipElement inverse) {
        inverseField = inverse == null ? null : inverse.getName();
    }
}
