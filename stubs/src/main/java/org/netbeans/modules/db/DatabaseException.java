/*
 * Stand-in for the old IDE's database explorer (org.netbeans.modules.db), which no registry serves:
 * a failure of a database connection.
 */
package org.netbeans.modules.db;

public class DatabaseException extends Exception {

    public DatabaseException(String message) {
        super(message);
    }
}
