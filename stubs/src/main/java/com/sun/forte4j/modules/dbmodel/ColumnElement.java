/*
 * Stand-in for the old IDE's database schema model (com.sun.forte4j.modules.dbmodel), which no registry
 * serves: it hands on to its successor, the served org.netbeans.modules.dbschema. A column of a table.
 */
package com.sun.forte4j.modules.dbmodel;

public final class ColumnElement {

    final org.netbeans.modules.dbschema.ColumnElement column;

    ColumnElement(org.netbeans.modules.dbschema.ColumnElement column) {
        this.column = column;
    }

    static ColumnElement[] wrap(org.netbeans.modules.dbschema.ColumnElement[] columns) {
        ColumnElement[] wrapped = new ColumnElement[columns.length];
        for (int i = 0; i < columns.length; i++) {
            wrapped[i] = new ColumnElement(columns[i]);
        }
        return wrapped;
    }

    public DBIdentifier getName() {
        return new DBIdentifier(column.getName());
    }

    public boolean isNullable() {
        return column.isNullable();
    }

    /** @return the column's type, one of java.sql.Types */
    public int getType() {
        return column.getType();
    }

    /** @return true for a column of a large object or binary type */
    public boolean isBlobType() {
        return column.isBlobType();
    }

    /** @return the column's table */
    public TableElement getDeclaringTable() {
        return TableElement.wrap(column.getDeclaringTable());
    }

    public boolean equals(Object o) {
        return o instanceof ColumnElement && ((ColumnElement) o).column == column;
    }

    public int hashCode() {
        return System.identityHashCode(column);
    }
}
