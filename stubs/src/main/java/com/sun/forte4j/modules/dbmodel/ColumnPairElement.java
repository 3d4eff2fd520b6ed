/*
 * Stand-in for the database schema model (com.sun.forte4j.modules.dbmodel), an outside library with no
 * usable artifact: only the members that the plug-in calls.
 */
package com.sun.forte4j.modules.dbmodel;

/** A local column and the column it refers to, as a foreign key pairs them. */
public class ColumnPairElement {

    private ColumnElement localColumn;
    private ColumnElement referencedColumn;

    public ColumnElement getLocalColumn() {
        return localColumn;
    }

    public void setLocalColumn(ColumnElement column) {
        localColumn = column;
    }

    public ColumnElement getReferencedColumn() {
        return referencedColumn;
    }

    public void setReferencedColumn(ColumnElement column) {
        referencedColumn = column;
    }
}
