/*
 * Stand-in for the old IDE's database support (org.netbeans.modules.db), which no registry serves:
 * only the members that the plug-in calls.
 */
package org.netbeans.modules.db.runtime;

/** The database servers that the IDE knows, by the class of their JDBC driver. */
public class DatabaseRuntimeManager {

    private static final DatabaseRuntimeManager DEFAULT = new DatabaseRuntimeManager();

    public static DatabaseRuntimeManager getDefault() {
        return DEFAULT;
    }

    /** @return the database server of the driver class, or null: this host bundles none */
    public DatabaseRuntime getRuntime(String jdbcDriverClassName) {
        return null;
    }
}
