/*
 * Stand-in for the old IDE's database schema model (com.sun.forte4j.modules.dbmodel), which no registry
 * serves: it hands on to its successor, the served org.netbeans.modules.dbschema. A unique key of a
 * table, such as its primary key.
 */
package com.sun.forte4j.modules.dbmodel;

public final class UniqueKeyElement {

    final org.netbeans.modules.dbschema.UniqueKeyElement key;

    UniqueKeyElement(org.netbeans.modules.dbschema.UniqueKeyElement key) {
        this.key = key;
    }

    public ColumnElement[] getColumns() {
        return ColumnElement.wrap(key.getColumns());
    }
}
