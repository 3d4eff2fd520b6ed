/*
 * Tests how an ejb-jar archive on disk looks once the folder holding it is mounted. A jar that has
 * META-INF/ejb-jar.xml is claimed as an EJBJarLoaderDataObject. Its node has one child per bean,
 * and each bean's children are the class files of its interfaces. Its preferred action shows the
 * descriptor text. A jar without the descriptor is not claimed, and one whose descriptor cannot be
 * parsed is marked broken. Before each test new jars are written into a temporary folder and
 * mounted, and after it the file system is removed from the repository.
 */
package com.sun.forte4j.j2ee.ejbmodule;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.forte4j.j2ee.ejbmodule.importejbjar.EJBJarLoaderDataObject;
import com.sun.forte4j.j2ee.lib.actions.ViewDDAction;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.filesystems.LocalFileSystem;
import org.openide.filesystems.Repository;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.actions.SystemAction;
import org.openide.util.lookup.Lookups;

import stubs.ide.Launcher;

/** An ejb-jar on disk, as the folder that holds it shows it. */
class EJBJarImportTest {

    /**
     * A descriptor with a stateless session bean Teller, which has a home and a remote interface,
     * and a message-driven bean Audit, which has none.
     */
    static final String DD = "<?xml version=\"1.0\"?>\n<!DOCTYPE ejb-jar PUBLIC \"-//Sun Microsystems, Inc.//DTD Enterprise JavaBeans 2.0//EN\" "
        + "\"http://java.sun.com/dtd/ejb-jar_2_0.dtd\">\n<ejb-jar><enterprise-beans>"
        + "<session><ejb-name>Teller</ejb-name><home>bank.TellerHome</home><remote>bank.Teller</remote><ejb-class>bank.TellerBean</ejb-class>"
        + "<session-type>Stateless</session-type><transaction-type>Container</transaction-type></session>"
        + "<message-driven><ejb-name>Audit</ejb-name><ejb-class>bank.AuditBean</ejb-class><transaction-type>Container</transaction-type></message-driven>"
        + "</enterprise-beans></ejb-jar>\n";

    /**
     * JUnit makes a new folder for each test, so the jars never carry over from one test to the
     * next.
     */
    @TempDir
    Path dir;
    LocalFileSystem fs;

    @BeforeAll
    static void startModules() throws Exception {
        // The modules are started once for the whole class, before the first test.
        Launcher.startModules();
    }

    @BeforeEach
    void mount() throws Exception {
        // bank.jar holds the descriptor and empty class entries for Teller's interfaces.
        // shared.jar replaces Audit with a second session bean, Cashier, that uses the same
        // interfaces. plain.jar has no descriptor, and broken.jar's descriptor is cut off.
        jar("bank.jar", "META-INF/ejb-jar.xml", DD, "bank/TellerHome.class", "", "bank/Teller.class", "");
        jar("shared.jar", "META-INF/ejb-jar.xml", DD.replaceAll("<message-driven>.*</message-driven>", "<session><ejb-name>Cashier</ejb-name>"
            + "<home>bank.TellerHome</home><remote>bank.Teller</remote><ejb-class>bank.CashierBean</ejb-class><session-type>Stateless</session-type>"
            + "<transaction-type>Container</transaction-type></session>"), "bank/TellerHome.class", "", "bank/Teller.class", "");
        jar("plain.jar", "bank/Teller.class", "");
        jar("broken.jar", "META-INF/ejb-jar.xml", "<ejb-jar><enterprise-beans>");
        fs = Launcher.mount(dir.toFile());
    }

    @AfterEach
    void unmount() {
        Repository.getDefault().removeFileSystem(fs);
    }

    void jar(String name, String... entries) throws Exception {
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(dir.resolve(name)))) {
            // Entries are name and content pairs: ("a", "x", "b", "") writes a with x and an empty
            // b. An odd count fails at entries[i + 1].
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new JarEntry(entries[i]));
                out.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    static Object value(Node n, int property) throws Exception {
        // Reads the property at the given index in the node's first property set.
        return n.getPropertySets()[0].getProperties()[property].getValue();
    }

    @Test
    void anEjbJarShowsItsBeansWithTheirInterfacesAndViewsItsDescriptor() throws Exception {
        DataObject jar = DataObject.find(fs.findResource("bank.jar"));
        assertTrue(jar instanceof EJBJarLoaderDataObject);
        Node node = jar.getNodeDelegate();
        Node[] beans = EJBModuleTest.children(node);
        // The beans come in name order. Audit, a message-driven bean, has no interface children,
        // while Teller shows its home and remote classes in that order.
        assertEquals(List.of("Audit", "Teller"), EJBModuleTest.names(beans));
        assertEquals(List.of(), EJBModuleTest.names(beans[0].getChildren().getNodes(true)));
        assertEquals(List.of("TellerHome.class", "Teller.class"), EJBModuleTest.names(beans[1].getChildren().getNodes(true)));
        // The node has three properties; the test checks the first and the third.
        assertEquals(3, node.getPropertySets()[0].getProperties().length);
        assertEquals("bank", value(node, 0));
        assertEquals(2, value(node, 2));

        assertSame(SystemAction.get(ViewDDAction.class), node.getPreferredAction());
        // The action runs on the event thread, as a menu would run it. The shown message is a
        // scroll pane around a text area whose text must equal DD exactly.
        java.awt.EventQueue.invokeAndWait(() -> SystemAction.get(ViewDDAction.class).createContextAwareInstance(Lookups.singleton(node))
                                                  .actionPerformed(new java.awt.event.ActionEvent(node, 0, null)));
        JScrollPane shown = (JScrollPane) TestDialogDisplayer.messages.get(TestDialogDisplayer.messages.size() - 1);
        assertEquals(DD, ((JTextArea) shown.getViewport().getView()).getText());
    }

    @Test
    void beansThatShareTheirInterfacesEachShowThemAndShowingTheSheetKeepsTheBeanNodes() throws Exception {
        Node node = DataObject.find(fs.findResource("shared.jar")).getNodeDelegate();
        Node[] beans = EJBModuleTest.children(node);
        assertEquals(List.of("Cashier", "Teller"), EJBModuleTest.names(beans));
        for (Node bean : beans) {
            // Both beans list the shared interface classes, so a class file can show up under more
            // than one bean.
            assertEquals(List.of("TellerHome.class", "Teller.class"), EJBModuleTest.names(bean.getChildren().getNodes(true)));
        }
        // Asking for the property sets must not rebuild the children: the node returns the same
        // bean nodes as before.
        node.getPropertySets();
        assertArrayEquals(beans, EJBModuleTest.children(node));
    }

    @Test
    void aJarWithoutTheDescriptorIsNotClaimedAndAnUnreadableOneIsBroken() throws Exception {
        assertFalse(DataObject.find(fs.findResource("plain.jar")) instanceof EJBJarLoaderDataObject);
        EJBJarLoaderDataObject broken = (EJBJarLoaderDataObject) DataObject.find(fs.findResource("broken.jar"));
        assertTrue(broken.isBroken());
        Node node = broken.getNodeDelegate();
        // A broken jar has no bean children, and its third and fourth properties report that.
        assertEquals(List.of(), EJBModuleTest.names(EJBModuleTest.children(node)));
        assertEquals(Boolean.TRUE, value(node, 2));
        assertEquals(0, value(node, 3));
    }
}
