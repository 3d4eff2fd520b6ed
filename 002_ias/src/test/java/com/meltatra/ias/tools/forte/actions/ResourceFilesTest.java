/*
 * Tests resources kept in the global settings: exporting every resource folder to one XML file and
 * importing it back, and registering a data source or persistence manager on a server instance.
 * data, addPool and importFile build settings entries through the same bean factories the IDE
 * uses. exportFolders writes each folder's nodes through ExportResource into one file and returns
 * its text. The registration test answers dialogs through the TestDialogDisplayer queues and
 * checks the results on server1 through the admin API.
 */
package com.meltatra.ias.tools.forte.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.servermodel.ServerInstanceManagerFactory;
import com.meltatra.ias.admin.servermodel.beans.ServerComponent;
import com.meltatra.ias.admin.util.HostAndPort;
import com.meltatra.ias.tools.common.dd.datasource.JdbcConnectionPool;
import com.meltatra.ias.tools.common.dd.datasource.JdbcResource;
import com.meltatra.ias.tools.common.dd.datasource.JmsResource;
import com.meltatra.ias.tools.common.dd.datasource.MailResource;
import com.meltatra.ias.tools.common.dd.datasource.PmfResource;
import com.meltatra.ias.tools.common.dd.datasource.Resources;
import com.meltatra.ias.tools.common.deploy.NameValuePair;
import com.meltatra.ias.tools.forte.IdeTestBase;
import com.meltatra.ias.tools.forte.TestDialogDisplayer;
import com.meltatra.ias.tools.forte.datasource.DSBean;
import com.meltatra.ias.tools.forte.datasource.DSNodeNode;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;
import com.meltatra.ias.tools.forte.jdomanager.AddPMFactoryAction;
import com.meltatra.ias.tools.forte.jdomanager.PMFactoryBean;
import com.meltatra.ias.tools.forte.jdomanager.PMFactoryNodeNode;
import com.meltatra.ias.tools.forte.jms.JmsResourceBean;
import com.meltatra.ias.tools.forte.jms.JmsResourceNodeNode;
import com.meltatra.ias.tools.forte.mail.MailResourceBean;
import com.meltatra.ias.tools.forte.mail.MailResourceNodeNode;
import com.meltatra.ias.tools.forte.pool.CPBean;
import com.meltatra.ias.tools.forte.pool.CPNodeNode;
import com.meltatra.ias.tools.forte.resreg.utils.ConvertUtil;
import com.meltatra.ias.tools.forte.resreg.utils.ExportResource;
import com.meltatra.ias.tools.forte.resreg.utils.ResourceConfigData;
import com.meltatra.ias.tools.forte.server.AdminInstanceBean;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.openide.DialogDescriptor;
import org.openide.NotifyDescriptor;
import org.openide.nodes.Node;

/**
 * The resources files: export and import, and registering on a server instance.
 */
class ResourceFilesTest extends IdeTestBase {

    /** @return data of a resource: its fields, given name after value */
    private static ResourceConfigData data(String... fields) {
        // Reads the arguments two at a time, so an odd count throws
        // ArrayIndexOutOfBoundsException; for example data("name", "p") sets name to p.
        ResourceConfigData data = new ResourceConfigData();
        for (int i = 0; i < fields.length; i += 2) {
            data.setString(fields[i], fields[i + 1]);
        }
        return data;
    }

    private static void addPool(String name) {
        ResourceConfigData data = data("name", name, "datasource-classname", "org.example.DS", "res-type", "javax.sql.DataSource",
            "steady-pool-size", "8", "max-pool-size", "32");
        NameValuePair user = new NameValuePair();
        user.setParamName("User");
        user.setParamValue("sa");
        // This User property is what the registration test later reads on the server as
        // property.User.
        data.addProperty(user);
        IasGlobalOptionsSettings.getSingleton().insertIntoJdbcConnectionPoolInstance(CPBean.createBean(data));
    }

    /** Adds the resources of the file to the IDE's, as Import does. */
    private static void importFile(File file) throws Exception {
        // Reads the resources graph from the file, then inserts pools, data sources, JMS
        // resources, persistence managers and mail resources in that order.
        Resources r = Resources.createGraph(file);
        IasGlobalOptionsSettings s = IasGlobalOptionsSettings.getSingleton();
        // A name already present in settings is inserted as a copy with a _1 suffix, as the second
        // import in the first test shows.
        for (JdbcConnectionPool p : r.getJdbcConnectionPool()) {
            s.insertIntoJdbcConnectionPoolInstance(CPBean.createBean(new ResourceConfigData(p, true)));
        }
        for (JdbcResource p : r.getJdbcResource()) {
            s.insertIntoDSInstance(DSBean.createBean(new ResourceConfigData(p, true)));
        }
        for (JmsResource p : r.getJmsResource()) {
            s.insertIntoJmsResourceInstance(JmsResourceBean.createBean(new ResourceConfigData(p, true)));
        }
        for (PmfResource p : r.getPmfResource()) {
            s.insertIntoPMFactoryInstance(PMFactoryBean.createBean(new ResourceConfigData(p, true)));
        }
        for (MailResource p : r.getMailResource()) {
            s.insertIntoMailResourceInstance(MailResourceBean.createBean(new ResourceConfigData(p, true)));
        }
    }

    /** Exports each folder, as Export on the folder does, into the file. */
    private static String exportFolders(File file) throws Exception {
        // The folder order fixes the order of entries in the file, so two exports of equal
        // settings give equal text.
        Node[] folders = {new CPNodeNode(), new DSNodeNode(), new JmsResourceNodeNode(), new MailResourceNodeNode(), new PMFactoryNodeNode()};
        for (Node folder : folders) {
            for (Node child : folder.getChildren().getNodes(true)) {
                // Every resource is exported into the same file path, and each export must report
                // success.
                assertTrue(ExportResource.export(ConvertUtil.getBeanType(folder), child.getName(), file.getPath()));
            }
        }
        // Returns the whole file as text so two exports can be compared exactly.
        return Files.readString(file.toPath());
    }

    @Test
    void exportedFoldersImportedIntoEmptySettingsGiveTheSameResourcesAndAgainCopies() throws Exception {
        addPool("pool1");
        IasGlobalOptionsSettings s = IasGlobalOptionsSettings.getSingleton();
        // The data source refers to pool1 and the persistence manager to jdbc/ds1, so every
        // reference resolves within the exported set.
        s.insertIntoDSInstance(DSBean.createBean(data("jndi-name", "jdbc/ds1", "pool-name", "pool1", "enabled", "true", "description", "Orders")));
        s.insertIntoJmsResourceInstance(JmsResourceBean.createBean(data("jndi-name", "jms/Q1", "res-type", "javax.jms.Queue", "enabled", "true")));
        s.insertIntoMailResourceInstance(MailResourceBean.createBean(data("jndi-name", "mail/S", "host", "smtp.example.com", "enabled", "true")));
        s.insertIntoPMFactoryInstance(PMFactoryBean.createBean(data("jndi-name", "jdo/pm", "jdbc-resource-jndi-name", "jdbc/ds1", "enabled", "true")));
        File exported = userDir.resolve("all.xml").toFile();
        String xml = exportFolders(exported);

        // Starts over with a new user directory and a cleared singleton, as the base class does
        // before each test, so the import lands in empty settings.
        userDir = Files.createTempDirectory("ide-user");
        System.setProperty("netbeans.user", userDir.toString());
        Field singleton = IasGlobalOptionsSettings.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        importFile(exported);
        // Round trip: importing into empty settings and exporting again must give the same text.
        assertEquals(xml, exportFolders(userDir.resolve("again.xml").toFile()));

        // Importing again into settings that already hold these names keeps the originals and adds
        // copies: pool1 stays and pool1_1 is added.
        importFile(exported);
        assertEquals("pool1 pool1_1 jdbc/ds1_1 mail/S_1", ConvertUtil.getCPBean("pool1").getName() + " "
            + ConvertUtil.getCPBean("pool1_1").getName() + " " + ConvertUtil.getDSBean("jdbc/ds1_1").getJndiName() + " "
            + ConvertUtil.getMailResourceBean("mail/S_1").getJndiName());
    }

    @Test
    void registeringADataSourceOrAPersistenceManagerRegistersWhatItUsesWithItOnTheChosenInstance() throws Exception {
        AdminInstanceBean admin = addAdmin();
        admin.updateRuntimeInstances();
        addPool("pool1");
        IasGlobalOptionsSettings.getSingleton().insertIntoDSInstance(
            DSBean.createBean(data("jndi-name", "jdbc/ds1", "pool-name", "pool1", "enabled", "true", "description", "Orders")));
        TestDialogDisplayer.answers.add(NotifyDescriptor.OK_OPTION);  // register the pool too
        List<String> messages = new ArrayList<>();
        // Acts in the register dialog: picks server1 in the first combo box, presses the first
        // option, then records the first text area's text as the result.
        Consumer<DialogDescriptor> register = d -> {
            java.awt.Container panel = (java.awt.Container) d.getMessage();
            find(panel, JComboBox.class).get(0).setSelectedItem("server1(localhost:8080)");
            ((JButton) d.getOptions()[0]).doClick();
            messages.add(find(panel, JTextArea.class).get(0).getText());
        };
        TestDialogDisplayer.users.add(register);
        Node ds = new DSNodeNode().getChildren().getNodes(true)[0];
        // The node is the one data source under a fresh data-source folder. The question queued
        // above is answered OK, so its pool is registered with it.
        ResourceWizardsTest.perform(RegisterAction.class, ds);
        // One message means the register dialog ran once.
        assertEquals("[The resource is registered.]", messages.toString());

        // a new persistence manager of the data source, registered when its wizard finishes: with it
        // go its data source and pool, which the instance has already
        IasGlobalOptionsSettings.getSingleton().setPromptForRegister("false");
        IasGlobalOptionsSettings.getSingleton().setRegisterResource("true");
        // Queues the wizard's user, which types the JNDI name into the first text field and
        // presses the button at index 2.
        ResourceWizardsTest.wizard(wd -> {
            ResourceWizardsTest.type(ResourceWizardsTest.fields(wd, JTextField.class).get(0), "jdo/pm1");
            ResourceWizardsTest.press(wd, 2);
        });
        // Each modal dialog takes the next queued user, so the register user is queued again for
        // the second registration.
        TestDialogDisplayer.users.add(register);
        ResourceWizardsTest.perform(AddPMFactoryAction.class, new PMFactoryNodeNode());
        assertEquals("[The resource is registered., The resource is registered.]", messages.toString());

        AppServerInstance server1 = ServerInstanceManagerFactory.getFactory()
            .getServerInstanceManager(new HostAndPort("localhost", port), "admin", "adminadmin").getServerInstance("server1");
        // On failure the message lists the pools the server holds.
        assertTrue(names(server1.getJDBCConnectionPools()).contains("pool1"), names(server1.getJDBCConnectionPools()).toString());
        ServerComponent registered = server1.getResource("jdbc-resource", "jdbc/ds1");
        assertEquals("pool1", registered.getAttribute("pool"));
        assertEquals("Orders", registered.getAttribute("description"));
        // The pool's User property arrives on the server under the property. prefix.
        assertEquals("sa", server1.getResource("jdbc-connection-pool", "pool1").getAttribute("property.User"));
        // The new persistence manager refers to jdbc/ds1, the one data source in this test's
        // settings.
        assertEquals("jdbc/ds1", server1.getResource("persistence-manager-factory-resource", "jdo/pm1").getAttribute("JdbcResourceJndiName"));
    }

    /**
     * Lists the iterator's items by toString, which the assertions compare with resource names.
     */
    private static List<String> names(Iterator i) {
        List<String> names = new ArrayList<>();
        while (i.hasNext()) {
            names.add(i.next().toString());
        }
        return names;
    }
}
