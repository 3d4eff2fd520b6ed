/*
 * Checks the server actions against the admin server reached at the inherited port. Each action is
 * looked up with SystemAction.get and run through performAction on a runtime, admin or instance
 * node. Dialog answers are added to TestDialogDisplayer.users before the action that opens them.
 * The shown messages, the opened URLs, System.out and the status line are read to check what the
 * user would see. Results are checked both in IasGlobalOptionsSettings and, through a
 * ServerInstanceManager opened with the same credentials, in the server's own configuration.
 */
package com.meltatra.ias.tools.forte.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.servermodel.ServerInstanceManager;
import com.meltatra.ias.admin.servermodel.ServerInstanceManagerFactory;
import com.meltatra.ias.admin.util.HostAndPort;
import com.meltatra.ias.tools.forte.IdeTestBase;
import com.meltatra.ias.tools.forte.TestDialogDisplayer;
import com.meltatra.ias.tools.forte.TestURLDisplayer;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;
import com.meltatra.ias.tools.forte.server.AdminInstanceBean;
import com.meltatra.ias.tools.forte.server.OneServerInstanceNode;
import com.meltatra.ias.tools.forte.server.RuntimeTabNodeNode;
import com.meltatra.ias.tools.forte.server.ServerInstanceBean;
import com.meltatra.ias.tools.forte.server.ServerInstanceProp;
import com.meltatra.ias.tools.forte.server.ServerInstancesNode;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.openide.NotifyDescriptor;
import org.openide.awt.StatusDisplayer;
import org.openide.nodes.Node;
import org.openide.util.actions.SystemAction;

/**
 * The actions on the runtime node, an admin server's node and a server instance's node.
 */
class ServerActionsTest extends IdeTestBase {

    /** Lets the user fill in the admin server dialog and press OK. */
    private static void enterAdmin(String host, int port, String user, String password) {
        TestDialogDisplayer.users.add(d -> {
            // The dialog's first four text fields are taken in order as host, port, user and
            // password. Setting OK_OPTION is what the action sees as the user confirming.
            List<JTextField> fields = find((java.awt.Container) d.getMessage(), JTextField.class);
            fields.get(0).setText(host);
            fields.get(1).setText(String.valueOf(port));
            fields.get(2).setText(user);
            fields.get(3).setText(password);
            d.setValue(NotifyDescriptor.OK_OPTION);
        });
    }

    @Test
    void addAdminServerAddsItsNodeWithItsInstances() {
        IasGlobalOptionsSettings.getSingleton().setIASInstallDirectory(IAS_HOME);
        RuntimeTabNodeNode root = new RuntimeTabNodeNode();
        enterAdmin("localhost", port, "admin", "adminadmin");
        SystemAction.get(ConfigureServerAction.class).performAction(new Node[] {root});
        // Admin servers are keyed host:port and server instances name(host:port). So server1 on
        // 8080 was read from the admin server when the admin server was added.
        assertNotNull(IasGlobalOptionsSettings.getSingleton().getAdminInstanceBean("localhost:" + port));
        assertNotNull(IasGlobalOptionsSettings.getSingleton().getServerInstanceBean("server1(localhost:8080)"));
        // The empty list shows that no message was shown along the way.
        assertEquals("[]", TestDialogDisplayer.shown());
    }

    @Test
    void addAdminServerRefusesAWrongPasswordOrPort() throws Exception {
        IasGlobalOptionsSettings.getSingleton().setIASInstallDirectory(IAS_HOME);
        RuntimeTabNodeNode root = new RuntimeTabNodeNode();
        enterAdmin("localhost", port, "admin", "wrong");
        // Two answers for one action: after the wrong password is refused the dialog opens again,
        // and the second answer points at an unused port.
        enterAdmin("localhost", freePort(), "admin", "adminadmin");
        SystemAction.get(ConfigureServerAction.class).performAction(new Node[] {root});
        assertTrue(IasGlobalOptionsSettings.getSingleton().getAdminInstances().isEmpty());
        String shown = TestDialogDisplayer.shown();
        // The first message names the admin port whose password was refused. The licence message
        // comes from the attempt at the free port, and neither attempt leaves an admin server in
        // the settings.
        assertTrue(shown.contains("The admin server localhost:" + port + " is not running or refused the user name and password."), shown);
        assertTrue(shown.contains("No license is installed"), shown);
    }

    @Test
    void refreshReadsTheInstancesAgainAndAddInstanceCreatesOne() throws Exception {
        AdminInstanceBean admin = addAdmin();
        admin.updateRuntimeInstances();
        ServerInstancesNode node = new ServerInstancesNode(admin);
        // server2 is created directly on the server, outside the IDE, so only the refresh can
        // bring it into the settings.
        manager().createServerInstance(new HostAndPort("localhost", 9091), "server2");
        SystemAction.get(SIRefreshAction.class).performAction(new Node[] {node});
        assertNotNull(IasGlobalOptionsSettings.getSingleton().getServerInstanceBean("server2(localhost:9091)"));

        AddInstanceAction add = SystemAction.get(AddInstanceAction.class);
        // The action's fields are filled directly instead of through its dialog. The instance name
        // and port go into ServerInstanceProp's static fields, which the creation reads.
        add.bn = admin;
        add.hPort = new HostAndPort("localhost", port);
        add.user = "admin";
        add.password = "adminadmin";
        add.serverPort = new HostAndPort("localhost", 9092);
        ServerInstanceProp.inst_name = "server3";
        ServerInstanceProp.inst_port = 9092;
        // Calling run() rather than start() keeps the creation on the test thread, so the checks
        // below follow it.
        add.new CreateServerThread().run();
        // The test expects redo to stay false after a creation that succeeded.
        assertFalse(add.redo);
        assertEquals("server3", manager().getServerInstance("server3").getName());
        // Four instances are expected for this admin server, among them server1, server2 and
        // server3.
        assertEquals(3 + 1, IasGlobalOptionsSettings.getSingleton().getAServerInstances(admin).size());
    }

    @Test
    void viewLogShowsTheLogTheServerNamesAndAMissingLogGivesAMessage() throws Exception {
        ServerInstanceBean server = server1();
        // Stopping the instance first puts the line looked for below into its log.
        server.stopInstance();
        OneServerInstanceNode node = new OneServerInstanceNode(server, "localhost:" + port);
        PrintStream out = System.out;
        ByteArrayOutputStream shown = new ByteArrayOutputStream();
        // The log's text is expected on System.out. The stream is swapped and restored in finally,
        // and await runs while output is still captured because the text may arrive later.
        System.setOut(new PrintStream(shown, true));
        try {
            SystemAction.get(ViewLogAction.class).performAction(new Node[] {node});
            await(() -> shown.toString().contains("Server instance server1 stopped"));
        } finally {
            System.setOut(out);
        }
        assertTrue(shown.toString().contains("Server instance server1 stopped"), shown.toString());

        SystemAction.get(ViewAccessAction.class).performAction(new Node[] {node});
        SystemAction.get(ViewAdminLogAction.class).performAction(new Node[] {new ServerInstancesNode(addAdmin())});
        String messages = TestDialogDisplayer.shown();
        // The dots in these patterns match any character, so the path separators match on any
        // platform.
        assertTrue(messages.matches(".*The log file .*server1.logs.access does not exist.*"), messages);
        assertTrue(messages.matches(".*The log file .*domain1.admin-server.logs.server.log does not exist.*"), messages);
    }

    @Test
    void adminToolProfilerAndPointBaseSamples() throws Exception {
        ServerInstanceBean server = server1();
        SystemAction.get(ShowAdminToolAction.class).performAction(new Node[] {new ServerInstancesNode(addAdmin())});
        // The admin tool is opened as a URL, and the last URL handed to TestURLDisplayer must be
        // the admin server's address.
        assertEquals("http://localhost:" + port, TestURLDisplayer.shown.get(TestURLDisplayer.shown.size() - 1).toString());

        OneServerInstanceNode node = new OneServerInstanceNode(server, "localhost:" + port);
        AppServerInstance instance = manager().getServerInstance("server1");
        SystemAction.get(EnablePreprocessorAction.class).performAction(new Node[] {node});
        // Enabling writes the preprocessor class into the JVM component's bytecodePreprocessors
        // attribute; disabling sets it to the empty string.
        assertEquals("com.sun.tools.profiler.server.J2EEPreprocessor", instance.getJVMComponent().getAttribute("bytecodePreprocessors"));
        assertTrue(SystemAction.get(DisablePreprocessorAction.class).enable(new Node[] {node}));
        SystemAction.get(DisablePreprocessorAction.class).performAction(new Node[] {node});
        assertEquals("", instance.getJVMComponent().getAttribute("bytecodePreprocessors"));

        SystemAction.get(PreconfigurePointBaseAction.class).performAction(new Node[] {node});
        // The PointBase samples form a chain: a pool, a JDBC resource naming the pool, and a
        // persistence manager factory naming the JDBC resource by its JNDI name.
        assertEquals("com.pointbase.jdbc.jdbcDataSource", instance.getResource("jdbc-connection-pool", "PointBasePool").getAttribute("dsClassName"));
        assertEquals("jdbc:pointbase:server://localhost/sample", instance.getResource("jdbc-connection-pool", "PointBasePool").getAttribute("property.DatabaseName"));
        assertEquals("PointBasePool", instance.getResource("jdbc-resource", "jdbc/PointBase").getAttribute("pool"));
        assertEquals("jdbc/PointBase", instance.getResource("persistence-manager-factory-resource", "jdo/PointBasePM").getAttribute("JdbcResourceJndiName"));
    }

    @Test
    void disablingTheProfilerWhenTheAdminServerIsDownReportsNoSuccess() throws Exception {
        OneServerInstanceNode node = new OneServerInstanceNode(server1(), "localhost:" + port);
        SystemAction.get(EnablePreprocessorAction.class).performAction(new Node[] {node});
        // With the admin server stopped, disabling cannot succeed. The status line is cleared
        // first so any success text would show; it stays empty, and the disable action is still
        // enabled.
        adminServer.stop();
        StatusDisplayer.getDefault().setStatusText("");
        SystemAction.get(DisablePreprocessorAction.class).performAction(new Node[] {node});
        assertEquals("", StatusDisplayer.getDefault().getStatusText());
        assertTrue(SystemAction.get(DisablePreprocessorAction.class).enable(new Node[] {node}));
    }

    @Test
    void startLocalAdminIsRefusedWithoutALicenceAndStopStopsIt() throws Exception {
        // A bean for an admin server at a free port, stored in the settings with nothing running
        // there.
        AdminInstanceBean stopped = new AdminInstanceBean("localhost", freePort(), "admin", "adminadmin", "domain1");
        IasGlobalOptionsSettings.getSingleton().insertIntoAdminInstances(stopped);
        SystemAction.get(StartLocalAdminServerAction.class).performAction(new Node[] {new ServerInstancesNode(stopped)});
        String shown = TestDialogDisplayer.shown();
        assertTrue(shown.contains("No license is installed"), shown);
        assertTrue(shown.contains("The local admin server could not be started."), shown);

        AdminInstanceBean running = addAdmin();
        // Both the bean and the running admin server report it down afterwards.
        SystemAction.get(StopLocalAdminServerAction.class).performAction(new Node[] {new ServerInstancesNode(running)});
        assertFalse(running.adminRunning());
        assertFalse(adminServer.isActive());
    }

    private ServerInstanceManager manager() {
        // A manager opened directly with the admin credentials, to check the server's own view
        // apart from the IDE settings.
        return ServerInstanceManagerFactory.getFactory().getServerInstanceManager(new HostAndPort("localhost", port), "admin", "adminadmin");
    }

    private ServerInstanceBean server1() {
        // Adding the admin server and reading its runtime instances is what puts server1 into the
        // settings.
        AdminInstanceBean admin = addAdmin();
        admin.updateRuntimeInstances();
        return (ServerInstanceBean) IasGlobalOptionsSettings.getSingleton().getServerInstanceBean("server1(localhost:8080)");
    }
}
