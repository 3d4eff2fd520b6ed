/*
 * Stand-in for the old IDE's database schema model (com.sun.forte4j.modules.dbmodel), which no registry
 * serves: it hands on to its successor, the served org.netbeans.modules.dbschema. A foreign key of a
 * table: its columns and the columns of the table they refer to, pair by pair.
 */
package com.sun.forte4j.modules.dbmodel;

public final class ForeignKeyElement {

    final org.netbeans.modules.dbschema.ForeignKeyElement key;

    ForeignKeyElement(org.netbeans.modules.dbschema.ForeignKeyElement key) {
        this.key = key;
    }

    public TableElement getReferencedTable() {
        return TableElement.wrap(key.getReferencedTable());
    }

    public ColumnElement[] getLocalColumns() {
        return ColumnElement.wrap(key.getLocalColumns());
    }

    public ColumnElement[] getReferencedColumns() {
        return ColumnElement.wrap(key.getReferencedColumns());
    }
}
