/*
 * Stand-in for the old IDE's J2EE server API (org.netbeans.modules.j2ee.server), which no registry serves:
 * only the members that the plug-in calls.
 */
package org.netbeans.modules.j2ee.server;

/** Shows the user how far a long task has come. */
public interface Progress {

    void startTask(String name, int totalWork);

    void addMessage(String message);

    void recordWork(int work);

    boolean checkCancelled();
}
