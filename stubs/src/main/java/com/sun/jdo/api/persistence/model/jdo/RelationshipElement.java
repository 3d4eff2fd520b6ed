/*
 * Stand-in for the CMP mapping model (com.sun.jdo), an outside library with no usable artifact:
 * only the members that the plug-in calls, held in memory.
 */
package com.sun.jdo.api.persistence.model.jdo;

import com.sun.jdo.api.persistence.model.Model;

/** A persistent field that refers to other persistent objects. */
public class RelationshipElement extends PersistenceFieldElement {

    private String elementClass;
    private String collectionClass;
    private int lowerBound;
    private int upperBound = 1;
    private RelationshipElement inverse;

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

    public RelationshipElement getInverseRelationship(Model model) {
        return inverse;
    }

    /** Makes the relationship the inverse of this one; null takes the inverse away. */
    public void changeInverseRelationship(RelationshipElement inverse) {
        this.inverse = inverse;
    }
}
