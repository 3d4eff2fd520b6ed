/*
 * Stand-in for the old IDE's database schema model (com.sun.forte4j.modules.dbmodel), which no registry
 * serves: it hands on to its successor, the served org.netbeans.modules.dbschema. A database schema: its
 * tables, read from a database through JDBC or from a schema file.
 */
package com.sun.forte4j.modules.dbmodel;

import com.sun.forte4j.modules.dbmodel.jdbcimpl.SchemaElementImpl;

import java.io.OutputStream;

public class SchemaElement {

    final org.netbeans.modules.dbschema.SchemaElement schema;

    public SchemaElement(SchemaElementImpl impl) {
        this(new org.netbeans.modules.dbschema.SchemaElement(impl.impl));
    }

    /** Wraps a schema of the served model, e.g. one read from a schema file. */
    public SchemaElement(org.netbeans.modules.dbschema.SchemaElement schema) {
        this.schema = schema;
    }

    public TableElement[] getTables() {
        org.netbeans.modules.dbschema.TableElement[] tables = schema.getTables();
        TableElement[] wrapped = new TableElement[tables.length];
        for (int i = 0; i < tables.length; i++) {
            wrapped[i] = new TableElement(tables[i]);
        }
        return wrapped;
    }

    /** @return the table of the name, or null */
    public TableElement getTable(DBIdentifier name) {
        return TableElement.wrap(schema.getTable(name.id));
    }

    /** Writes the schema as a schema file. */
    public void save(OutputStream out) {
        schema.save(out);
    }

    public boolean equals(Object o) {
        return o instanceof SchemaElement && ((SchemaElement) o).schema == schema;
    }

    public int hashCode() {
        return System.identityHashCode(schema);
    }
}
