/*
 * Stand-in for the database schema model (com.sun.forte4j.modules.dbmodel), an outside library with no
 * usable artifact: only the members that the plug-in calls.
 */
package com.sun.forte4j.modules.dbmodel;

import java.util.LinkedHashMap;
import java.util.Map;

/** A database schema: its tables by name. */
public class SchemaElement {

    private final Map<DBIdentifier, TableElement> tables = new LinkedHashMap<>();

    public TableElement getTable(DBIdentifier name) {
        return tables.get(name);
    }

    public void addTable(TableElement table) {
        tables.put(table.getName(), table);
        table.setDeclaringSchema(this);
    }
}
