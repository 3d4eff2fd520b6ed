/*
 * Sets up a mounted folder of EJB module and bean files on disk for each test, and gives the tests
 * helpers for node trees, property editors and Swing components. The class-wide start of the
 * modules runs first. Then, before each test, the folder's files are written with java.nio, the
 * temporary directory is mounted, and the static dialog state in TestDialogDisplayer is reset.
 * After each test that file system is removed again. Files written later with java.nio reach the
 * mounted view only after a refresh of shop. Helpers that read children or wait on a condition
 * first drain the AWT event queue, so work queued on the event thread has run before they look.
 */
package com.sun.forte4j.j2ee.ejbmodule;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;
import org.openide.NotifyDescriptor;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.LocalFileSystem;
import org.openide.filesystems.Repository;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;

import stubs.ide.Launcher;

/**
 * A folder of EJB modules and beans, mounted as the IDE mounts a project's folder: the module Shop
 * with the session bean Cart and the CMP entity bean Order, the module Other with the CMP entity
 * bean Item, and the session bean Catalog of no module.
 */
public abstract class ModuleFixture {

    /**
     * JUnit injects a new temporary directory for each test; every fixture file lives under its
     * subfolder shop.
     */
    @TempDir
    protected Path dir;
    /**
     * Kept so that unmount removes the same file system that mount added.
     */
    protected LocalFileSystem fs;
    /**
     * The folder shop as the mounted file system sees it; module and newModule look files up
     * through it.
     */
    protected FileObject shop;

    /**
     * Runs once for the test class, before the first mount.
     */
    @BeforeAll
    static void startModules() throws Exception {
        Launcher.startModules();
    }

    @BeforeEach
    void mount() throws Exception {
        // TestDialogDisplayer keeps its messages and its answer in static fields, so both are
        // reset here and tests never see each other's dialogs.
        TestDialogDisplayer.messages.clear();
        TestDialogDisplayer.answer = NotifyDescriptor::getValue;
        Path p = dir.resolve("shop");
        Files.createDirectories(p);
        // Shop lists Cart and Order, and Other lists Item; Catalog's descriptor is written below
        // but belongs to no module.
        module(p, "Shop", "Cart", "Order");
        module(p, "Other", "Item");
        for (String bean : new String[] {"Cart", "Order", "Item", "Catalog"}) {
            Files.writeString(p.resolve(bean + ".ejbdd"), bean(bean));
        }
        // The mount comes after every file is on disk, so the file system sees them all the first
        // time it looks.
        fs = Launcher.mount(dir.toFile());
        shop = fs.findResource("shop");
    }

    @AfterEach
    void unmount() {
        // Puts back the default answer, so a lambda set by one test does not answer dialogs in the
        // next; messages are cleared by the next mount.
        TestDialogDisplayer.answer = NotifyDescriptor::getValue;
        Repository.getDefault().removeFileSystem(fs);
    }

    /**
     * Writes name.ejbmodule, which lists each bean as shop/<bean>.ejbdd (a path from the mounted
     * root), and name.ejbmodule-dd, which has no beans and one security role, customer. For
     * example, module(p, "Other", "Item") writes a single EJBDataBean entry with shop/Item.ejbdd.
     * With no beans, only the name is written. Files of the same name are overwritten.
     */
    static void module(Path p, String name, String... beans) throws Exception {
        StringBuilder b = new StringBuilder("<EJBModuleDataBean>\n  <name>" + name + "</name>\n");
        for (String bean : beans) {
            b.append("  <EJBDataBean><filename>shop/" + bean + ".ejbdd</filename></EJBDataBean>\n");
        }
        Files.writeString(p.resolve(name + ".ejbmodule"), b + "</EJBModuleDataBean>\n");
        Files.writeString(p.resolve(name + ".ejbmodule-dd"), "<ejb-jar><enterprise-beans/><assembly-descriptor>"
            + "<security-role><role-name>customer</role-name></security-role></assembly-descriptor></ejb-jar>\n");
    }

    /** @return the descriptor of a bean: Order and Item CMP 2.x entity beans, the others session beans */
    protected static String bean(String name) {
        // Order and Item get local interfaces, container-managed persistence and an Integer
        // primary key.
        if (name.equals("Order") || name.equals("Item")) {
            return "<ejb-jar><enterprise-beans><entity><ejb-name>" + name + "</ejb-name><local-home>shop." + name + "Home</local-home>"
                + "<local>shop." + name + "</local><ejb-class>shop." + name + "Bean</ejb-class><persistence-type>Container</persistence-type>"
                + "<prim-key-class>java.lang.Integer</prim-key-class><reentrant>False</reentrant><cmp-version>2.x</cmp-version>"
                + "</entity></enterprise-beans></ejb-jar>\n";
        }
        // Only Cart gets extras: the env entry maxItems with value 20, a local reference
        // ejb/Order, and a role reference buyer linked to the customer role that every module's
        // -dd declares.
        String extra = !name.equals("Cart") ? ""
            : "<env-entry><env-entry-name>maxItems</env-entry-name><env-entry-type>java.lang.Integer</env-entry-type>"
              + "<env-entry-value>20</env-entry-value></env-entry>"
              + "<ejb-local-ref><ejb-ref-name>ejb/Order</ejb-ref-name><ejb-ref-type>Entity</ejb-ref-type><local-home>shop.OrderHome</local-home>"
              + "<local>shop.Order</local><ejb-link>Product</ejb-link></ejb-local-ref>"
              + "<security-role-ref><role-name>buyer</role-name><role-link>customer</role-link></security-role-ref>";
        return "<ejb-jar><enterprise-beans><session><ejb-name>" + name + "</ejb-name><home>shop." + name + "Home</home>"
            + "<remote>shop." + name + "</remote><ejb-class>shop." + name + "Bean</ejb-class><session-type>Stateless</session-type>"
            + "<transaction-type>Container</transaction-type>" + extra + "</session></enterprise-beans></ejb-jar>\n";
    }

    /**
     * Looks up name.ejbmodule in shop; the cast holds only when the loader of that file gives an
     * EJBModuleDataObject.
     */
    protected EJBModuleDataObject module(String name) throws Exception {
        return (EJBModuleDataObject) DataObject.find(shop.getFileObject(name, "ejbmodule"));
    }

    /** Makes a module of the beans, as the IDE's file system sees it. */
    protected EJBModuleDataObject newModule(String name, String... beans) throws Exception {
        // The files are written straight to disk, so shop must be refreshed before module(name)
        // can find the new file.
        module(dir.resolve("shop"), name, beans);
        shop.refresh();
        return module(name);
    }

    /**
     * An empty invokeAndWait returns only after every event queued before it has run, so children
     * built on the event thread are current. It is skipped on the event thread because
     * invokeAndWait throws an Error there. getNodes(true) asks for the complete list.
     */
    protected static Node[] children(Node n) throws Exception {
        if (!EventQueue.isDispatchThread()) {
            EventQueue.invokeAndWait(() -> { });
        }
        return n.getChildren().getNodes(true);
    }

    /**
     * Returns the first child with that exact name, or fails the test with the missing name as the
     * message.
     */
    protected static Node child(Node n, String name) throws Exception {
        for (Node c : children(n)) {
            if (c.getName().equals(name)) {
                return c;
            }
        }
        throw new AssertionError(name);
    }

    protected static List<String> names(Node[] nodes) {
        List<String> names = new ArrayList<>();
        for (Node n : nodes) {
            names.add(n.getName());
        }
        return names;
    }

    /**
     * Returns at once if the condition already holds. Otherwise it checks up to 100 times,
     * draining the event queue and sleeping 50 ms each time, so about 5 seconds at most before the
     * final assertion fails.
     */
    protected static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            EventQueue.invokeAndWait(() -> { });
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /** @return the node's property of that name, with its value set in its editor */
    protected static Node.Property<Object> prop(Node n, String name) {
        // Looks only in the first property set; the first property with the name wins.
        for (Node.Property<?> p : n.getPropertySets()[0].getProperties()) {
            if (p.getName().equals(name)) {
                return (Node.Property<Object>) p;
            }
        }
        throw new AssertionError(name);
    }

    /** @return the custom editor of the node's property, as the property sheet opens it */
    protected static Component customEditor(Node.Property<Object> p) throws Exception {
        // The editor gets the property's current value before the custom editor is made, so the
        // editor starts from that value.
        java.beans.PropertyEditor editor = p.getPropertyEditor();
        editor.setValue(p.getValue());
        assertTrue(editor.supportsCustomEditor());
        return editor.getCustomEditor();
    }

    /** Sets the property to the value of its custom editor, as OK in the property sheet's dialog does. */
    protected static void ok(Node.Property<Object> p, Component customEditor) throws Exception {
        // The custom editor must implement EnhancedCustomPropertyEditor, or the cast throws; the
        // new value is read from the editor's current state.
        p.setValue(((org.openide.explorer.propertysheet.editors.EnhancedCustomPropertyEditor) customEditor).getPropertyValue());
    }

    /**
     * Matches the exact button text and returns the first match in depth-first order.
     */
    protected static javax.swing.JButton button(Component c, String text) {
        for (javax.swing.JButton b : all(c, javax.swing.JButton.class)) {
            if (b.getText().equals(text)) {
                return b;
            }
        }
        throw new AssertionError(text);
    }

    /**
     * Reads the saved file from disk as UTF-8, so tests check what was written, not what is held
     * in memory.
     */
    protected String content(String nameExt) throws Exception {
        return Files.readString(dir.resolve("shop").resolve(nameExt), StandardCharsets.UTF_8);
    }

    /**
     * Writes through the FileObject, so the file system and its listeners see the change;
     * try-with-resources closes the stream, which ends the write.
     */
    protected static void write(FileObject fo, String text) throws Exception {
        try (OutputStream out = fo.getOutputStream()) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** @return the components of a type in a panel, in the order they were added */
    protected static <T> List<T> all(Component c, Class<T> type) {
        // Walks depth-first: a container comes before its children, and the children come in
        // getComponents order. A test that picks components by index depends on this order.
        List<T> found = new ArrayList<>();
        if (type.isInstance(c)) {
            found.add(type.cast(c));
        }
        if (c instanceof Container) {
            for (Component k : ((Container) c).getComponents()) {
                found.addAll(all(k, type));
            }
        }
        return found;
    }
}
