/*
 * Stand-in for the database schema model (com.sun.forte4j.modules.dbmodel), an outside library with no
 * usable artifact: only the members that the plug-in calls.
 */
package com.sun.forte4j.modules.dbmodel;

/** A column of a table: its name and whether it takes null. */
public class ColumnElement {

    private final DBIdentifier name;
    private final boolean nullable;

    public ColumnElement(DBIdentifier name, boolean nullable) {
        this.name = name;
        this.nullable = nullable;
    }

    public DBIdentifier getName() {
        return name;
    }

    public boolean isNullable() {
        return nullable;
    }
}
