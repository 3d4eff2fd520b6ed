/*
 * Stand-in for the old IDE's database schema model (com.sun.forte4j.modules.dbmodel), which no registry
 * serves: it hands on to its successor, the served org.netbeans.modules.dbschema. A JDBC connection and
 * the database schema that it reads.
 */
package com.sun.forte4j.modules.dbmodel.jdbcimpl;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

public class ConnectionProvider {

    final org.netbeans.modules.dbschema.jdbcimpl.ConnectionProvider provider;

    public ConnectionProvider(Connection con, String driver) throws SQLException {
        provider = new org.netbeans.modules.dbschema.jdbcimpl.ConnectionProvider(con, driver);
    }

    public Connection getConnection() {
        return provider.getConnection();
    }

    public DatabaseMetaData getDatabaseMetaData() throws SQLException {
        return provider.getDatabaseMetaData();
    }

    public String getSchema() {
        return provider.getSchema();
    }

    public void setSchema(String schema) {
        provider.setSchema(schema);
    }
}
