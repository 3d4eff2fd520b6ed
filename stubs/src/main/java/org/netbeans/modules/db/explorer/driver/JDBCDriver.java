/*
 * Stand-in for the old IDE's database support (org.netbeans.modules.db), which no registry serves:
 * only the members that the plug-in calls.
 */
package org.netbeans.modules.db.explorer.driver;

import java.io.File;
import java.net.URL;

/** A JDBC driver registered in the IDE: its class and the jars that hold it. */
public class JDBCDriver {

    private final String className;
    private final URL[] urls;

    public JDBCDriver(String className, URL[] urls) {
        this.className = className;
        this.urls = urls.clone();
    }

    public String getClassName() {
        return className;
    }

    public URL[] getURLs() {
        return urls.clone();
    }

    /** @return true when each of the driver's jars exists */
    public boolean isAvailable() {
        for (URL url : urls) {
            if (!new File(url.getFile()).exists()) {
                return false;
            }
        }
        return true;
    }
}
