/*
 * Stand-in for the old IDE's database schema model (com.sun.forte4j.modules.dbmodel), which no registry
 * serves: it hands on to its successor, the served org.netbeans.modules.dbschema. The schema that a
 * connection reads from the database's metadata.
 */
package com.sun.forte4j.modules.dbmodel.jdbcimpl;

import com.sun.forte4j.modules.dbmodel.DBException;
import com.sun.forte4j.modules.dbmodel.DBIdentifier;

import java.util.LinkedList;

public class SchemaElementImpl {

    /** The served model's schema, which SchemaElement wraps. */
    public final org.netbeans.modules.dbschema.jdbcimpl.SchemaElementImpl impl;

    public SchemaElementImpl(ConnectionProvider provider) {
        impl = new org.netbeans.modules.dbschema.jdbcimpl.SchemaElementImpl(provider.provider);
    }

    public void setName(DBIdentifier name) throws DBException {
        try {
            impl.setName(org.netbeans.modules.dbschema.DBIdentifier.create(name.getName()));
        } catch (org.netbeans.modules.dbschema.DBException e) {
            throw new DBException(e);
        }
    }

    /**
     * Reads the tables and views of the names from the database.
     * @param allTables false to read besides them only the tables they refer to
     */
    public void initTables(ConnectionProvider provider, LinkedList tables, LinkedList views, boolean allTables) {
        impl.initTables(provider.provider, tables, views, allTables);
    }
}
