/*
 * Stand-in for the old IDE's J2EE server API (org.netbeans.modules.j2ee.server), which no registry serves:
 * only the members that the plug-in calls.
 */
package org.netbeans.modules.j2ee.server;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.util.actions.NodeAction;

/** The node of a server instance in the IDE's runtime tree. */
public abstract class ServerInstanceNode extends AbstractNode {

    private final ServerInstance instance;

    public ServerInstanceNode(ServerInstance instance, Children children) {
        super(children);
        this.instance = instance;
    }

    public ServerInstance getInstance() {
        return instance;
    }

    /** Makes the selected instance the default one; a server's node gives its own. */
    public abstract static class SetDefaultAction extends NodeAction {
    }
}
