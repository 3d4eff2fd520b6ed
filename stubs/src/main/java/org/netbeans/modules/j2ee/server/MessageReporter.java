/*
 * Stand-in for the old IDE's J2EE server API (org.netbeans.modules.j2ee.server), which no registry serves:
 * only the members that the plug-in calls.
 */
package org.netbeans.modules.j2ee.server;

/** Takes the messages of a check that a server makes of a component before it is packaged. */
public interface MessageReporter {

    /** Reports the message of the key of the bundle, formatted with the arguments. */
    void message(java.util.ResourceBundle bundle, String key, Object[] args);
}
