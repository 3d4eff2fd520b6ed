/*
 * Stand-in for the old IDE's database support (org.netbeans.modules.db), which no registry serves:
 * only the members that the plug-in calls.
 */
package org.netbeans.modules.db.runtime;

/** A database server that the IDE can start, such as one bundled with it. */
public interface DatabaseRuntime {

    boolean canStart();

    boolean acceptsConnectionUrl(String url);

    boolean isRunning();

    void start();
}
