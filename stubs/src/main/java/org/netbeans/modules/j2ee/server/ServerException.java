/*
 * Stand-in for the old IDE's J2EE server API (org.netbeans.modules.j2ee.server), which no registry serves:
 * only the members that the plug-in calls.
 */
package org.netbeans.modules.j2ee.server;

/** A server could not do what the IDE asked. */
public class ServerException extends Exception {

    public ServerException(String msg) {
        super(msg);
    }
}
