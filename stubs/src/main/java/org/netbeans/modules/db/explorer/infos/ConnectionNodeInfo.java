/*
 * Stand-in for the old IDE's database explorer (org.netbeans.modules.db), which no registry serves:
 * a live connection of the explorer, with the driver and the database schema it works in.
 */
package org.netbeans.modules.db.explorer.infos;

import java.sql.Connection;
import java.sql.SQLException;

import org.netbeans.modules.db.DatabaseException;

public class ConnectionNodeInfo {

    private final Connection connection;
    private final String driver;
    private final String schema;

    public ConnectionNodeInfo(Connection connection, String driver, String schema) {
        this.connection = connection;
        this.driver = driver;
        this.schema = schema;
    }

    public Connection getConnection() {
        return connection;
    }

    public String getDriver() {
        return driver;
    }

    public String getSchema() {
        return schema;
    }

    /** Closes the connection. */
    public void disconnect() throws DatabaseException {
        try {
            connection.close();
        } catch (SQLException e) {
            throw new DatabaseException(e.getMessage());
        }
    }
}
