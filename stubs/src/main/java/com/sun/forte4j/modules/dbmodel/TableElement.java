/*
 * Stand-in for the database schema model (com.sun.forte4j.modules.dbmodel), an outside library with no
 * usable artifact: only the members that the plug-in calls.
 */
package com.sun.forte4j.modules.dbmodel;

import java.util.LinkedHashMap;
import java.util.Map;

/** A table of a schema: its columns by name. */
public class TableElement {

    private final DBIdentifier name;
    private final Map<DBIdentifier, ColumnElement> columns = new LinkedHashMap<>();
    private SchemaElement schema;

    public TableElement(DBIdentifier name) {
        this.name = name;
    }

    public DBIdentifier getName() {
        return name;
    }

    public ColumnElement getColumn(DBIdentifier columnName) {
        return columns.get(columnName);
    }

    public void addColumn(ColumnElement column) {
        columns.put(column.getName(), column);
    }

    public SchemaElement getDeclaringSchema() {
        return schema;
    }

    void setDeclaringSchema(SchemaElement schema) {
        this.schema = schema;
    }
}
