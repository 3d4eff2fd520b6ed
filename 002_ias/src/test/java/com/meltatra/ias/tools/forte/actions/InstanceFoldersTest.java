/*
 * Tests the folders under one server instance's node against a running AdminServer: deployed
 * applications and modules, and registered resources. openServer1 registers the admin instance,
 * finds the node of server1, and also opens the same server through the admin API. Each test
 * therefore changes state on one side and checks it on the other. Node actions run through
 * perform, which checks enable first as a menu would, and folder contents are compared by node
 * names. Deployments use empty zip archives written to temporary files.
 */
package com.meltatra.ias.tools.forte.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.servermodel.ServerInstanceManagerFactory;
import com.meltatra.ias.admin.servermodel.beans.ServerComponent;
import com.meltatra.ias.admin.util.HostAndPort;
import com.meltatra.ias.tools.common.deploy.NameValuePair;
import com.meltatra.ias.tools.forte.IdeTestBase;
import com.meltatra.ias.tools.forte.TestDialogDisplayer;
import com.meltatra.ias.tools.forte.server.AdminInstanceBean;
import com.meltatra.ias.tools.forte.server.OneServerInstanceNode;
import com.meltatra.ias.tools.forte.server.ServerInstancesNode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.openide.awt.StatusDisplayer;
import org.openide.nodes.Node;
import org.openide.util.actions.NodeAction;
import org.openide.util.actions.SystemAction;

import stubs.adminserver.AdminServer;

/**
 * The folders under a server instance's node: what is deployed on the server and what is
 * registered on it, through the nodes and their actions.
 */
class InstanceFoldersTest extends IdeTestBase {

    /**
     * The same server1 as instanceNode, reached through the admin API to set up and check state
     * directly.
     */
    private AppServerInstance server;
    /**
     * The node of server1 under the admin instance; its children are the deployed and registered
     * folders.
     */
    private OneServerInstanceNode instanceNode;

    private void openServer1() throws Exception {
        AdminInstanceBean admin = addAdmin();
        // Fetches the runtime instances before the instance nodes are built from the admin bean.
        admin.updateRuntimeInstances();
        // The child's name is the instance name followed by host and port in parentheses, as the
        // seeded domain gives them.
        instanceNode = (OneServerInstanceNode) new ServerInstancesNode(admin).getChildren().findChild("server1(localhost:8080)");
        server = ServerInstanceManagerFactory.getFactory().getServerInstanceManager(new HostAndPort("localhost", port),
            "admin", "adminadmin").getServerInstance("server1");
    }

    private Node folder(String name) {
        return instanceNode.getChildren().findChild(name);
    }

    private Node first(String folder) {
        // Takes the first node of the full list, so the folder must not be empty.
        return folder(folder).getChildren().getNodes(true)[0];
    }

    private static List<String> names(Node folder) {
        List<String> names = new ArrayList<>();
        for (Node n : folder.getChildren().getNodes(true)) {
            names.add(n.getName());
        }
        return names;
    }

    private static File archive(String name, String... entries) throws Exception {
        // The suffix is the text from the last dot, for example ".ear" for shop.ear, so the
        // temporary file keeps the archive's extension.
        File file = File.createTempFile(name, name.substring(name.lastIndexOf('.')));
        file.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (String entry : entries) {
                // Each entry is empty; only its name goes into the archive.
                zip.putNextEntry(new ZipEntry(entry));
            }
        }
        return file;
    }

    /** Performs the action on the node as its menu does: it is asked whether it is enabled first. */
    private static void perform(Class<? extends NodeAction> action, Node node) throws Exception {
        Node[] nodes = {node};
        // getDeclaredMethod finds only methods the action class itself declares, so each action
        // tested must declare enable and performAction itself.
        java.lang.reflect.Method enable = action.getDeclaredMethod("enable", Node[].class);
        java.lang.reflect.Method perform = action.getDeclaredMethod("performAction", Node[].class);
        // The action's simple name is the failure message, so a disabled action is named in the
        // report.
        assertTrue((Boolean) enable.invoke(SystemAction.get(action), (Object) nodes), action.getSimpleName());
        perform.invoke(SystemAction.get(action), (Object) nodes);
    }

    @Test
    void deployedFoldersListWhatTheServerHoldsAndRefreshReadsAgain() throws Exception {
        openServer1();
        // The application bundles a web and an EJB module, yet the checks below expect only
        // shop.ear among the applications and not those inner modules in the module folders.
        server.deployApplication(archive("shop.ear", "web.war", "beans.jar").getPath(), "shop", true, null, false, false, false, false);
        server.deployWarModule(archive("hello.war").getPath(), "hello", "/hi", true, null, false, false, false, false);
        server.deployEJBJarModule(archive("cart.jar").getPath(), "cart", false, false, false);
        server.deployConnectorModule(archive("res.rar").getPath(), "res", false, false, false);

        // The applications folder is looked up by this literal child name.
        assertEquals(List.of("shop.ear"), names(folder("preferablyUniqueNameForThisNodeAmongSiblings")));
        assertEquals(List.of("hello.war"), names(folder("DeployedWebModulesNode")));
        assertEquals(List.of("cart.jar"), names(folder("DeployedEjbModulesNode")));
        assertEquals(List.of("res.rar"), names(folder("DeployedRarModulesNode")));

        // Deployed from shop2.war under the name admin. The node is named after the deployment
        // name with the extension, so the list shows admin.war ahead of hello.war.
        server.deployWarModule(archive("shop2.war").getPath(), "admin", null, true, null, false, false, false, false);
        // Refresh makes the folder read the server again, so the module deployed after the first
        // listing shows up.
        perform(RefreshAction.class, folder("DeployedWebModulesNode"));
        assertEquals(List.of("admin.war", "hello.war"), names(folder("DeployedWebModulesNode")));
    }

    @Test
    void listsComeBackWhenTheAdminServerRunsAgain() throws Exception {
        openServer1();
        Node applications = folder("preferablyUniqueNameForThisNodeAmongSiblings");
        // The seeded domain has no applications but one persistence manager factory.
        assertEquals(List.of(), names(applications));
        assertEquals(List.of("jdo/SamplePM"), names(folder("RegPMFNode")));
        adminServer.stop();
        // With the admin server down, Refresh must still be enabled and must run without throwing.
        perform(RefreshAction.class, applications);
        // A new server on the same port, seeded again, so the domain starts from the seed.
        adminServer = new AdminServer(port, "admin", "adminadmin",
            new InputStreamReader(AdminServer.class.getResourceAsStream("domain.seed"), "UTF-8"));
        // Deploys through a manager fetched anew for the restarted server; the refresh after it
        // must show the application again.
        ServerInstanceManagerFactory.getFactory().getServerInstanceManager(new HostAndPort("localhost", port), "admin",
            "adminadmin").getServerInstance("server1").deployApplication(archive("shop.ear", "web.war").getPath(), "shop",
            true, null, false, false, false, false);
        perform(RefreshAction.class, applications);
        assertEquals(List.of("shop.ear"), names(applications));
        assertEquals(List.of("jdo/SamplePM"), names(folder("RegPMFNode")));
    }

    @Test
    void disableEnableAndUndeployChangeTheServer() throws Exception {
        openServer1();
        server.deployApplication(archive("shop.ear", "web.war").getPath(), "shop", true, null, false, false, false, false);
        server.deployWarModule(archive("hello.war").getPath(), "hello", "/hi", true, null, false, false, false, false);
        String applications = "preferablyUniqueNameForThisNodeAmongSiblings";

        // An application that is already enabled does not offer Enable.
        assertFalse(SystemAction.get(EnableAction.class).enable(new Node[] {first(applications)}));
        perform(DisableAction.class, first(applications));
        assertFalse(server.getDeployedApplication("shop").isEnabled());
        perform(EnableAction.class, first(applications));
        assertTrue(server.getDeployedApplication("shop").isEnabled());
        // The web module folder disables its modules like the applications folder does.
        perform(DisableAction.class, first("DeployedWebModulesNode"));
        assertFalse(server.getDeployedWebModule("hello").isEnabled());

        // Undeploy empties both the server's lists and the folder's nodes.
        perform(UndeployAction.class, first(applications));
        perform(UndeployAction.class, first("DeployedWebModulesNode"));
        assertFalse(server.getDeployedApplications().hasNext());
        assertFalse(server.getDeployedWebModules().hasNext());
        assertEquals(List.of(), names(folder("DeployedWebModulesNode")));
    }

    @Test
    void registeredFoldersListWhatTheServerHoldsWithTheirProperties() throws Exception {
        openServer1();
        // Set on the server before the node is read, so extParams shows it.
        server.getResource("jms-resource", "jms/SampleQueue").setAttribute("property.imqDestinationName", "Q1");
        assertEquals(List.of("SamplePool"), names(folder("RegCPNode")));
        assertEquals(List.of("jdbc/Sample"), names(folder("RegDSNode")));
        assertEquals(List.of("jms/SampleQueue"), names(folder("RegJmsNode")));
        assertEquals(List.of("mail/Session"), names(folder("RegMailNode")));
        assertEquals(List.of("jdo/SamplePM"), names(folder("RegPMFNode")));

        assertEquals("SamplePool", property(first("RegDSNode"), "poolName"));
        Node jms = first("RegJmsNode");
        assertEquals("javax.jms.Queue", property(jms, "resType"));
        // The editor shows each property as name=value, without the property. prefix the server
        // attribute carries.
        assertEquals("imqDestinationName=Q1", editorText(jms, "extParams"));
        Node mail = first("RegMailNode");
        assertEquals("mailer@localhost", property(mail, "from"));
        // The mail host is listed but cannot be edited.
        assertFalse(find(mail, "host").canWrite());
    }

    @Test
    void pmfPropertiesEditOnTheServerAndApplySavesThem() throws Exception {
        openServer1();
        ServerComponent resource = server.getResource("persistence-manager-factory-resource", "jdo/SamplePM");
        // The existing property.cache is replaced, not merged: after extParams is set, only
        // property.trace remains on the server.
        resource.setAttribute("property.cache", "on");
        Node pmf = first("RegPMFNode");
        assertEquals("com.example.jdo.PMFactory", property(pmf, "factoryClassName"));
        // Setting a node property writes through to the server resource at once; factoryClassName
        // lands in the factoryClass attribute.
        find(pmf, "factoryClassName").setValue("com.example.jdo.OtherFactory");
        find(pmf, "description").setValue("The sample factory");
        NameValuePair trace = new NameValuePair();
        trace.setParamName("trace");
        trace.setParamValue("1");
        find(pmf, "extParams").setValue(new NameValuePair[] {trace});
        assertEquals("com.example.jdo.OtherFactory", resource.getAttribute("factoryClass"));
        assertEquals("The sample factory", resource.getAttribute("description"));
        assertEquals("[property.trace = 1]", resource.getAttributes(new String[] {"property."}).toString());

        // Apply on the instance node reports through the status line, naming the instance.
        perform(ApplyAction.class, instanceNode);
        assertEquals("The changes of server1(localhost:8080) are applied.", StatusDisplayer.getDefault().getStatusText());
    }

    @Test
    void deleteRemovesARegisteredResourceAndARefusedDeleteShowsItsMessage() throws Exception {
        openServer1();
        Node mail = first("RegMailNode");
        // Deleted on the server first, so the node's delete is refused and the server's message
        // goes through the dialog displayer.
        server.deleteJavaMailResource("mail/Session");
        perform(DeleteRegMailAction.class, mail);
        assertTrue(TestDialogDisplayer.shown().contains("mail/Session does not exist"), TestDialogDisplayer.shown());

        perform(DeleteRegJmsAction.class, first("RegJmsNode"));
        perform(DeleteRegPMFAction.class, first("RegPMFNode"));
        assertFalse(server.getJMSResources().hasNext());
        assertFalse(server.getPersistenceManagerFactoryResources().hasNext());
        assertEquals(List.of(), names(folder("RegJmsNode")));
        // The mail folder is empty too, since the server no longer holds the mail resource.
        assertEquals(List.of(), names(folder("RegMailNode")));
    }

    private static Node.Property find(Node node, String name) {
        // Only the first property set is searched; an unknown name fails the test with that name
        // as the message.
        for (Node.Property p : node.getPropertySets()[0].getProperties()) {
            if (p.getName().equals(name)) {
                return p;
            }
        }
        throw new AssertionError(name);
    }

    private static Object property(Node node, String name) throws Exception {
        return find(node, name).getValue();
    }

    private static String editorText(Node node, String name) throws Exception {
        java.beans.PropertyEditor editor = find(node, name).getPropertyEditor();
        // The editor is given the current value first, because getAsText renders the value it was
        // last given.
        editor.setValue(find(node, name).getValue());
        return editor.getAsText();
    }
}
