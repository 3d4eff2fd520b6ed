/*
 * Exercises the nodes of the runtime tree against the admin server at localhost and the base
 * class's port. The root node's properties show the IAS home and let the latency be edited, and an
 * admin node's children list its instances. Actions and destroy on these nodes change both the
 * global settings and the admin server. Each test adds its admin through addAdmin before it looks
 * at nodes.
 */
package com.meltatra.ias.tools.forte.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltatra.ias.admin.servermodel.ServerInstanceManagerFactory;
import com.meltatra.ias.admin.util.HostAndPort;
import com.meltatra.ias.tools.forte.IdeTestBase;
import com.meltatra.ias.tools.forte.TestDialogDisplayer;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.netbeans.modules.j2ee.server.ServerRegistry;
import org.openide.nodes.Node;
import org.openide.util.actions.SystemAction;

/**
 * The runtime tree: the root node, an admin server's node and its instances' nodes.
 */
class RuntimeTreeTest extends IdeTestBase {

    @Test
    void rootShowsIasHomeAndLatency() throws Exception {
        IasGlobalOptionsSettings.getSingleton().setIASInstallDirectory(IAS_HOME);
        // The first property of the first set is the install directory as a path string, and the
        // second is the latency, which is set and read as a string.
        Node.Property[] props = new RuntimeTabNodeNode().getPropertySets()[0].getProperties();
        assertEquals(IAS_HOME.getPath(), props[0].getValue());
        props[1].setValue("250");
        assertEquals("250", props[1].getValue());
    }

    @Test
    void adminNodeListsTheInstancesNamedWithTheirAdminHostAndPort() {
        AdminInstanceBean admin = addAdmin();
        admin.updateRuntimeInstances();
        ServerInstancesNode node = new ServerInstancesNode(admin);
        List<String> names = new ArrayList<>();
        // Passing true asks getNodes for the complete list of children rather than whatever is
        // ready so far.
        for (Node n : node.getChildren().getNodes(true)) {
            names.add(n.getName());
        }
        // Each name is the instance name followed by its host and port in parentheses, in this
        // order.
        assertEquals(List.of("admin-server(localhost:4848)", "server1(localhost:8080)"), names);
    }

    @Test
    void setAsDefaultAndDeleteAnInstance() throws Exception {
        AdminInstanceBean admin = addAdmin();
        // server2 is created directly on the admin server at port 9091, so the refresh below has
        // to pick it up as a new bean under the key server2(localhost:9091).
        ServerInstanceManagerFactory.getFactory().getServerInstanceManager(new HostAndPort("localhost", port), "admin",
            "adminadmin").createServerInstance(new HostAndPort("localhost", 9091), "server2");
        admin.updateRuntimeInstances();
        ServerInstanceBean bean = (ServerInstanceBean) IasGlobalOptionsSettings.getSingleton()
            .getServerInstanceBean("server2(localhost:9091)");
        OneServerInstanceNode node = new OneServerInstanceNode(bean, admin.getName());

        SystemAction.get(OneServerInstanceNode.SetDefaultActionLocal.class).performAction(new Node[] {node});
        assertSame(bean, ServerRegistry.getServerRegistry().getDefaultAppInstance());
        assertSame(bean, ServerRegistry.getServerRegistry().getDefaultWebInstance());

        // Destroying the node removes the instance both from the settings and from the admin
        // server, as the two checks below show.
        node.destroy();
        assertNull(IasGlobalOptionsSettings.getSingleton().getServerInstanceBean("server2(localhost:9091)"));
        assertFalse(adminServerHas("server2"));
    }

    @Test
    void deletingAnAdminNodeRemovesItFromTheSettings() throws Exception {
        AdminInstanceBean admin = addAdmin();
        admin.updateRuntimeInstances();
        new ServerInstancesNode(admin).destroy();
        assertTrue(IasGlobalOptionsSettings.getSingleton().getAdminInstances().isEmpty());
        assertTrue(IasGlobalOptionsSettings.getSingleton().getServerInstances().isEmpty());
    }

    /**
     * Returns true when the admin server finds the named instance and false when it throws
     * AFTargetNotFoundException; any other exception propagates to the test.
     */
    private boolean adminServerHas(String instance) throws Exception {
        try {
            ServerInstanceManagerFactory.getFactory().getServerInstanceManager(new HostAndPort("localhost", port), "admin",
                "adminadmin").getServerInstance(instance);
            return true;
        } catch (com.meltatra.ias.admin.common.exception.AFTargetNotFoundException e) {
            return false;
        }
    }
}
