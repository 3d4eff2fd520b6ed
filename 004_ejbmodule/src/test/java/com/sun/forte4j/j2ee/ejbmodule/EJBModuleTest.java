package com.sun.forte4j.j2ee.ejbmodule;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.forte4j.j2ee.ejb.EJBeanDataObject;

import java.awt.EventQueue;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.filesystems.LocalFileSystem;
import org.openide.filesystems.Repository;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataLoader;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.Exceptions;
import org.openide.util.datatransfer.PasteType;

import stubs.ide.Launcher;

/** The jobs of the EJB module file type through its loader and data object, on a folder of modules and beans. */
class EJBModuleTest {

    @TempDir
    Path dir;
    LocalFileSystem fs;
    FileObject shop;

    @BeforeAll
    static void startModules() throws Exception {
        Launcher.startModules();
    }

    @BeforeEach
    void mount() throws Exception {
        Path p = dir.resolve("shop");
        Files.createDirectories(p);
        module(p, "Shop", "Cart", "Order");
        module(p, "Other", "Item");
        for (String bean : new String[] {"Cart", "Order", "Item", "Catalog"}) {
            Files.writeString(p.resolve(bean + ".ejbdd"), bean(bean));
        }
        fs = Launcher.mount(dir.toFile());
        shop = fs.findResource("shop");
    }

    @AfterEach
    void unmount() {
        Repository.getDefault().removeFileSystem(fs);
    }

    static void module(Path p, String name, String... beans) throws Exception {
        StringBuilder b = new StringBuilder("<EJBModuleDataBean>\n  <name>" + name + "</name>\n");
        for (String bean : beans) {
            b.append("  <EJBDataBean><filename>shop/" + bean + ".ejbdd</filename></EJBDataBean>\n");
        }
        Files.writeString(p.resolve(name + ".ejbmodule"), b + "</EJBModuleDataBean>\n");
        Files.writeString(p.resolve(name + ".ejbmodule-dd"), "<ejb-jar><enterprise-beans/><assembly-descriptor>"
            + "<security-role><role-name>customer</role-name></security-role></assembly-descriptor></ejb-jar>\n");
    }

    static String bean(String name) {
        return "<ejb-jar><enterprise-beans><session><ejb-name>" + name + "</ejb-name><home>shop." + name + "Home</home>"
            + "<remote>shop." + name + "</remote><ejb-class>shop." + name + "Bean</ejb-class><session-type>Stateless</session-type>"
            + "<transaction-type>Container</transaction-type></session></enterprise-beans></ejb-jar>\n";
    }

    EJBModuleDataObject module(String name) throws Exception {
        return (EJBModuleDataObject) DataObject.find(shop.getFileObject(name, "ejbmodule"));
    }

    static List<String> names(Node[] nodes) {
        List<String> names = new ArrayList<>();
        for (Node n : nodes) {
            names.add(n.getName());
        }
        return names;
    }

    static Node[] children(Node n) throws Exception {
        EventQueue.invokeAndWait(() -> { });
        return n.getChildren().getNodes(true);
    }

    static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            EventQueue.invokeAndWait(() -> { });
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    String content(String nameExt) throws Exception {
        return Files.readString(dir.resolve("shop").resolve(nameExt), StandardCharsets.UTF_8);
    }

    @Test
    void folderShowsTheModuleAsOneNodeWithOneChildPerBean() throws Exception {
        List<String> shown = new ArrayList<>();
        for (DataObject d : DataFolder.findFolder(shop).getChildren()) {
            shown.add(d.getPrimaryFile().getNameExt());
        }
        assertEquals(List.of("Cart.ejbdd", "Catalog.ejbdd", "Item.ejbdd", "Order.ejbdd", "Other.ejbmodule", "Shop.ejbmodule"), shown);
        EJBModuleDataObject m = module("Shop");
        assertEquals(1, m.secondaryEntries().size());
        assertEquals(List.of("Cart", "Order"), names(children(m.getNodeDelegate())));
        assertFalse(m.isBroken());
    }

    @Test
    void loaderClaimsTheModuleAndItsSecondaryFilesOnly() throws Exception {
        EJBModuleDataLoader loader = DataLoader.getLoader(EJBModuleDataLoader.class);
        FileObject primary = shop.getFileObject("Shop", "ejbmodule");
        assertEquals(primary, loader.findPrimaryFile(primary));
        assertEquals(primary, loader.findPrimaryFile(shop.getFileObject("Shop", "ejbmodule-dd")));
        assertEquals(primary, loader.findPrimaryFile(shop.createData("Shop", "ejbjar")));
        assertNull(loader.findPrimaryFile(shop.createData("Lone", "ejbjar")));
        assertNull(loader.findPrimaryFile(shop.getFileObject("Cart", "ejbdd")));
    }

    @Test
    void anEditInThePropertySheetIsSavedToTheModulesFiles() throws Exception {
        Node node = module("Shop").getNodeDelegate();
        Node.Property<?>[] props = node.getPropertySets()[0].getProperties();
        assertEquals(List.of("name", "library-jars", "extra-files", "large-icon", PropertySecurityRolesName()), names(props));
        assertEquals("customer", props[4].getValue().toString());
        ((Node.Property<Object>) props[1]).setValue("lib/a.jar\nlib/b.jar\n");
        ((Node.Property<Object>) props[3]).setValue("shop/big.gif");
        assertTrue(content("Shop.ejbmodule").contains("<libraryJars>lib/a.jar;lib/b.jar</libraryJars>"));
        assertTrue(content("Shop.ejbmodule-dd").contains("<large-icon>shop/big.gif</large-icon>"));
        assertTrue(content("Shop.ejbmodule").contains("<filename>shop/Order.ejbdd</filename>"));
        assertEquals("lib/a.jar\nlib/b.jar", props[1].getValue());
    }

    private static String PropertySecurityRolesName() {
        return com.sun.forte4j.j2ee.ejbmodule.properties.PropertySecurityRoles.class.getName();
    }

    private static List<String> names(Node.Property<?>[] props) {
        List<String> names = new ArrayList<>();
        for (Node.Property<?> p : props) {
            names.add(p.getName());
        }
        return names;
    }

    @Test
    void aNameThatIsNoNmtokenIsRefusedWithTheModulesMessage() throws Exception {
        Node node = module("Shop").getNodeDelegate();
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> node.setName("my shop"));
        assertEquals("The EJB module Shop cannot be renamed to \"my shop\": a module name may hold only letters, digits, dots, hyphens, underscores and colons.",
                     Exceptions.findLocalizedMessage(e));
        assertNotNull(shop.getFileObject("Shop", "ejbmodule"));
        node.setName("Store");
        assertNotNull(shop.getFileObject("Store", "ejbmodule-dd"));
        assertTrue(content("Store.ejbmodule").contains("<name>Store</name>"));
    }

    @Test
    void removingABeansFileMarksItBrokenAndBringingItBackRepairsIt() throws Exception {
        EJBModuleDataObject m = module("Shop");
        Node node = m.getNodeDelegate();
        children(node);
        shop.getFileObject("Cart", "ejbdd").delete();
        await(m::isBroken);
        children(node);
        assertTrue(((EJBModuleEJBNode) node.getChildren().findChild("Cart")).getBean().isBroken());
        assertEquals("The EJB module has beans whose files are missing.", node.getShortDescription());
        assertTrue(content("Shop.ejbmodule").contains("shop/Cart.ejbdd"));

        FileObject back = shop.createData("Cart", "ejbdd");
        try (var out = back.getOutputStream()) {
            out.write(bean("Cart").getBytes(StandardCharsets.UTF_8));
        }
        await(() -> !m.isBroken());
        await(() -> node.getChildren().findChild("Cart") != null
                    && ((EJBModuleEJBNode) node.getChildren().findChild("Cart")).getBean() instanceof EJBeanDataObject);
    }

    @Test
    void copyingOrMovingABeansNodeOntoTheModuleAddsTheBean() throws Exception {
        EJBModuleDataObject m = module("Shop");
        Node target = m.getNodeDelegate();
        Node catalog = DataObject.find(shop.getFileObject("Catalog", "ejbdd")).getNodeDelegate();
        PasteType[] copy = target.getPasteTypes(catalog.clipboardCopy());
        assertEquals(1, copy.length);
        copy[0].paste();
        assertEquals(List.of("Cart", "Order", "Catalog"), names(children(target)));
        assertTrue(content("Shop.ejbmodule").contains("<filename>shop/Catalog.ejbdd</filename>"));

        EJBModuleDataObject other = module("Other");
        Node item = children(other.getNodeDelegate())[0];
        PasteType[] move = target.getPasteTypes(item.clipboardCut());
        move[move.length - 1].paste();
        assertEquals(List.of("Cart", "Order", "Catalog", "Item"), names(children(target)));
        assertEquals(List.of(), names(children(other.getNodeDelegate())));
        assertFalse(content("Other.ejbmodule").contains("Item"));

        copy = target.getPasteTypes(catalog.clipboardCopy());
        copy[0].paste();
        assertEquals(4, m.getEntJavaBeanArray().length);
        assertEquals("The EJB module Shop already has a bean named Catalog, or the bean is broken; it was not added.",
                     TestDialogDisplayer.messages.get(TestDialogDisplayer.messages.size() - 1));
    }

    @Test
    void aNewModuleFromTheTemplateIsNamedAfterItsFile() throws Exception {
        DataObject template = DataObject.find(FileUtil.getConfigFile("Templates/J2EE/EJBModule.ejbmodule"));
        assertTrue(template instanceof EJBModuleDataObject && template.isTemplate());
        DataObject made = template.createFromTemplate(DataFolder.findFolder(shop), "Billing");
        assertTrue(made instanceof EJBModuleDataObject);
        assertTrue(content("Billing.ejbmodule").contains("<name>Billing</name>"));
        assertEquals(0, ((EJBModuleDataObject) made).getEntJavaBeanArray().length);
    }
}
