/*
 * Stand-in for the old IDE's J2EE server API (org.netbeans.modules.j2ee.server), which no registry serves:
 * only the members that the plug-in calls.
 */
package org.netbeans.modules.j2ee.server;

import java.awt.Component;
import java.io.IOException;

import org.netbeans.modules.j2ee.server.datamodel.StandardData;
import org.openide.nodes.Node;
import org.openide.nodes.Sheet;

/** A server's own data of a component, as the IDE keeps it beside the component. */
public interface CustomDataRoot extends CustomData {

    /** @return the server's tabs of the component's property sheet */
    Sheet.Set[] createSheetSets(StandardData data);

    Component createCustomizer(StandardData data);

    Node[] getChildren(StandardData data);

    /** Writes the data to the component's files of the server, in the order of the extensions. */
    void saved(ConfigOutputStream[] files) throws IOException;

    boolean forServer(Server server);

    Server getServer();
}
