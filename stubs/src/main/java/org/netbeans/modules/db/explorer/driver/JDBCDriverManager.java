/*
 * Stand-in for the old IDE's database support (org.netbeans.modules.db), which no registry serves:
 * only the members that the plug-in calls.
 */
package org.netbeans.modules.db.explorer.driver;

/** The JDBC drivers registered in the IDE. */
public class JDBCDriverManager {

    private static final JDBCDriverManager DEFAULT = new JDBCDriverManager();

    public static JDBCDriverManager getDefault() {
        return DEFAULT;
    }

    /** @return the drivers of the class registered in the IDE: none on this host */
    public JDBCDriver[] getDriver(String className) {
        return new JDBCDriver[0];
    }
}
