/*
 * Stand-in for the old IDE's J2EE server API (org.netbeans.modules.j2ee.server), which no registry serves:
 * only the members that the plug-in calls.
 */
package org.netbeans.modules.j2ee.server;

import org.openide.nodes.Node;

/** A kind of server that the IDE deploys to, with its instances. */
public interface Server {

    String getID();

    /** @return the node of the server in the IDE's runtime tree */
    Node getNode();

    /** @return the server's instances, which the registry asks for when it takes the server */
    ServerInstance[] getServerInstances();

    boolean supportsEarFiles();

    boolean supportsWarFiles();
}
