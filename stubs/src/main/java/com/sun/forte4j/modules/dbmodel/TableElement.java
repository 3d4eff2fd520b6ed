/*
 * Stand-in for the old IDE's database schema model (com.sun.forte4j.modules.dbmodel), which no registry
 * serves: it hands on to its successor, the served org.netbeans.modules.dbschema. A table or view of a
 * schema, with its columns and keys.
 */
package com.sun.forte4j.modules.dbmodel;

public final class TableElement {

    final org.netbeans.modules.dbschema.TableElement table;

    TableElement(org.netbeans.modules.dbschema.TableElement table) {
        this.table = table;
    }

    static TableElement wrap(org.netbeans.modules.dbschema.TableElement table) {
        return table == null ? null : new TableElement(table);
    }

    public DBIdentifier getName() {
        return new DBIdentifier(table.getName());
    }

    public boolean isTable() {
        return table.isTable();
    }

    public ColumnElement[] getColumns() {
        return ColumnElement.wrap(table.getColumns());
    }

    /** @return the column of the name, or null */
    public ColumnElement getColumn(DBIdentifier name) {
        org.netbeans.modules.dbschema.ColumnElement column = table.getColumn(name.id);
        return column == null ? null : new ColumnElement(column);
    }

    public SchemaElement getDeclaringSchema() {
        return new SchemaElement(table.getDeclaringSchema());
    }

    /** @return the primary key, or null if the table has none */
    public UniqueKeyElement getPrimaryKey() {
        org.netbeans.modules.dbschema.UniqueKeyElement key = table.getPrimaryKey();
        return key == null ? null : new UniqueKeyElement(key);
    }

    public boolean equals(Object o) {
        return o instanceof TableElement && ((TableElement) o).table == table;
    }

    public int hashCode() {
        return System.identityHashCode(table);
    }

    public ForeignKeyElement[] getForeignKeys() {
        org.netbeans.modules.dbschema.ForeignKeyElement[] keys = table.getForeignKeys();
        ForeignKeyElement[] wrapped = new ForeignKeyElement[keys.length];
        for (int i = 0; i < keys.length; i++) {
            wrapped[i] = new ForeignKeyElement(keys[i]);
        }
        return wrapped;
    }
}
