/*
 * Tests the EJB module file type on a folder of modules and bean files from ModuleFixture. The
 * module Shop lists the beans Cart and Order, and Other lists Item. The tests cover what the
 * folder and the module's node show, which files the loader groups under a module, and how
 * property edits are saved to the .ejbmodule and .ejbmodule-dd files. They also cover an
 * unreadable descriptor, which is left as it is, a rename that is refused, and a node made while
 * the module is locked. The rest check a bean whose file goes missing and comes back, bean nodes
 * pasted onto the module, and a new module made from the template.
 */
package com.sun.forte4j.j2ee.ejbmodule;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.forte4j.j2ee.ejb.EJBeanDataObject;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;
import org.openide.NotifyDescriptor;
import org.openide.actions.CopyAction;
import org.openide.actions.CutAction;
import org.openide.actions.DeleteAction;
import org.openide.actions.RenameAction;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataLoader;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.Exceptions;
import org.openide.util.actions.SystemAction;
import org.openide.util.datatransfer.PasteType;
import org.openide.util.lookup.Lookups;

import stubs.ide.Launcher;

/** The jobs of the EJB module file type through its loader and data object, on a folder of modules and beans. */
class EJBModuleTest extends ModuleFixture {

    @Test
    void folderShowsTheModuleAsOneNodeWithOneChildPerBean() throws Exception {
        List<String> shown = new ArrayList<>();
        for (DataObject d : DataFolder.findFolder(shop).getChildren()) {
            shown.add(d.getPrimaryFile().getNameExt());
        }
        // The folder lists each bean file and each module once. Shop.ejbmodule-dd is not listed,
        // because it is the Shop module's one secondary entry.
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
        // The module file is its own primary file. The .ejbmodule-dd and .ejbjar files with the
        // same base name map to it, while Lone.ejbjar, which has no module, and a bean's .ejbdd
        // file map to nothing.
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
        // The names of the properties, in order. Index 4 is the security roles, whose property is
        // named after its class, and its value shows the role customer.
        assertEquals(List.of("name", "library-jars", "extra-files", "large-icon", PropertySecurityRolesName(), "ejb-refs", "ejb-local-refs"),
                     names(props));
        assertEquals("customer", props[4].getValue().toString());
        ((Node.Property<Object>) props[1]).setValue("lib/a.jar\nlib/b.jar\n");
        ((Node.Property<Object>) props[3]).setValue("shop/big.gif");
        assertTrue(content("Shop.ejbmodule").contains("<libraryJars>lib/a.jar;lib/b.jar</libraryJars>"));
        assertTrue(content("Shop.ejbmodule-dd").contains("<large-icon>shop/big.gif</large-icon>"));
        // Saving keeps the bean entries in the .ejbmodule file.
        assertTrue(content("Shop.ejbmodule").contains("<filename>shop/Order.ejbdd</filename>"));
        assertEquals("lib/a.jar\nlib/b.jar", props[1].getValue());
    }

    @Test
    void aModuleDescriptorThatCannotBeReadIsNotOverwritten() throws Exception {
        String unreadable = "<ejb-jar><enterprise-beans>\n";
        // The descriptor is replaced with cut-off XML before the module is found. Setting a
        // property still saves the .ejbmodule file, but leaves the .ejbmodule-dd file byte for
        // byte as it was.
        Files.writeString(dir.resolve("shop/Shop.ejbmodule-dd"), unreadable);
        EJBModuleDataObject m = module("Shop");
        prop(m.getNodeDelegate(), "library-jars").setValue("lib/a.jar");
        assertTrue(content("Shop.ejbmodule").contains("<libraryJars>lib/a.jar</libraryJars>"));
        assertEquals(unreadable, content("Shop.ejbmodule-dd"));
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
        // The space in "my shop" is not allowed in an NMTOKEN, so setName throws. The localized
        // message names the module and the characters it may hold.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> node.setName("my shop"));
        String refused = "The EJB module Shop cannot be renamed to \"my shop\": a module name may hold only letters, digits, dots, hyphens, underscores and colons.";
        assertEquals(refused, Exceptions.findLocalizedMessage(e));
        // Rename... in the host shows it
        Handler shown = new Launcher.UserMessages();
        // The handler is added to the root logger only while the action runs and is removed in
        // finally, so later tests do not get it.
        Logger.getLogger("").addHandler(shown);
        // An input dialog is answered with "my shop" and OK, and any other dialog with its own
        // value.
        TestDialogDisplayer.answer = d -> d instanceof NotifyDescriptor.InputLine ? input((NotifyDescriptor.InputLine) d, "my shop") : d.getValue();
        try {
            EventQueue.invokeAndWait(() -> SystemAction.get(RenameAction.class).createContextAwareInstance(Lookups.singleton(node))
                                               .actionPerformed(new ActionEvent(node, 0, null)));
            // The test waits, because the message may appear after the action has returned.
            await(() -> TestDialogDisplayer.messages.contains(refused));
        } finally {
            Logger.getLogger("").removeHandler(shown);
        }
        // The refused rename leaves the files as they were. A valid name renames both files and
        // the name stored in the module.
        assertNotNull(shop.getFileObject("Shop", "ejbmodule"));
        node.setName("Store");
        assertNotNull(shop.getFileObject("Store", "ejbmodule-dd"));
        assertTrue(content("Store.ejbmodule").contains("<name>Store</name>"));
    }

    @Test
    void theModulesNodeIsMadeWhileTheModuleIsBusy() throws Exception {
        EJBModuleDataObject m = module("Shop");
        // the platform makes the node under its lock, which a module that saves asks for
        synchronized (m) {
            // The node is asked for on another thread, with a limit of ten seconds, while this
            // thread holds the module's monitor. If making the node needed that monitor, get would
            // time out.
            Future<Node> node = Executors.newSingleThreadExecutor().submit(m::getNodeDelegate);
            assertNotNull(node.get(10, TimeUnit.SECONDS));
        }
    }

    private static Object input(NotifyDescriptor.InputLine d, String text) {
        d.setInputText(text);
        return NotifyDescriptor.OK_OPTION;
    }

    @Test
    void removingABeansFileMarksItBrokenAndBringingItBackRepairsIt() throws Exception {
        EJBModuleDataObject m = module("Shop");
        Node node = m.getNodeDelegate();
        // The children are made before the file is deleted, so the Cart node already exists.
        // Afterwards it stays, holding a broken bean, and the module still lists the file.
        children(node);
        shop.getFileObject("Cart", "ejbdd").delete();
        await(m::isBroken);
        children(node);
        assertTrue(((EJBModuleEJBNode) node.getChildren().findChild("Cart")).getBean().isBroken());
        assertEquals("The EJB module has beans whose files are missing.", node.getShortDescription());
        assertTrue(content("Shop.ejbmodule").contains("shop/Cart.ejbdd"));

        // deleting a broken bean's node takes it out of the module, which is then whole
        EJBModuleDataObject other = newModule("Broken", "Cart");
        // A second module, Broken, lists a Cart bean and starts broken. Destroying Cart's node
        // removes the bean, and the module is whole again.
        Node broken = child(other.getNodeDelegate(), "Cart");
        assertTrue(other.isBroken());
        broken.destroy();
        assertEquals(0, other.getEntJavaBeanArray().length);
        assertFalse(other.isBroken());

        // When the file is made again, the module is repaired and Cart's node again holds an
        // EJBeanDataObject; both changes are awaited.
        write(shop.createData("Cart", "ejbdd"), bean("Cart"));
        await(() -> !m.isBroken());
        await(() -> node.getChildren().findChild("Cart") != null
                    && ((EJBModuleEJBNode) node.getChildren().findChild("Cart")).getBean() instanceof EJBeanDataObject);
    }

    @Test
    void copyingOrMovingABeansNodeOntoTheModuleAddsTheBean() throws Exception {
        EJBModuleDataObject m = module("Shop");
        Node target = m.getNodeDelegate();
        Node catalog = DataObject.find(shop.getFileObject("Catalog", "ejbdd")).getNodeDelegate();
        // A bean's own node offers cut, copy, delete and rename.
        assertTrue(Arrays.asList(catalog.getActions(false)).containsAll(List.of(SystemAction.get(CutAction.class), SystemAction.get(CopyAction.class),
                                                                                SystemAction.get(DeleteAction.class), SystemAction.get(RenameAction.class))));
        PasteType[] copy = target.getPasteTypes(catalog.clipboardCopy());
        // A copy offers exactly one paste type, and the pasted bean is added after the existing
        // ones.
        assertEquals(1, copy.length);
        copy[0].paste();
        assertEquals(List.of("Cart", "Order", "Catalog"), names(children(target)));
        assertTrue(content("Shop.ejbmodule").contains("<filename>shop/Catalog.ejbdd</filename>"));

        EJBModuleDataObject other = module("Other");
        Node item = children(other.getNodeDelegate())[0];
        PasteType[] move = target.getPasteTypes(item.clipboardCut());
        // A cut offers several paste types, and the test takes the last. The bean then leaves
        // Other's node and its file.
        move[move.length - 1].paste();
        assertEquals(List.of("Cart", "Order", "Catalog", "Item"), names(children(target)));
        assertEquals(List.of(), names(children(other.getNodeDelegate())));
        assertFalse(content("Other.ejbmodule").contains("Item"));

        // Pasting Catalog a second time adds nothing: the count stays at four, and the last
        // message says why.
        copy = target.getPasteTypes(catalog.clipboardCopy());
        copy[0].paste();
        assertEquals(4, m.getEntJavaBeanArray().length);
        assertEquals("The EJB module Shop already has a bean named Catalog, or the bean is broken; it was not added.",
                     TestDialogDisplayer.messages.get(TestDialogDisplayer.messages.size() - 1));
    }

    @Test
    void aNewModuleFromTheTemplateIsNamedAfterItsFile() throws Exception {
        // The template is read from the configuration file system. The module made from it takes
        // the file name Billing and has no beans.
        DataObject template = DataObject.find(FileUtil.getConfigFile("Templates/J2EE/EJBModule.ejbmodule"));
        assertTrue(template instanceof EJBModuleDataObject && template.isTemplate());
        DataObject made = template.createFromTemplate(DataFolder.findFolder(shop), "Billing");
        assertTrue(made instanceof EJBModuleDataObject);
        assertTrue(content("Billing.ejbmodule").contains("<name>Billing</name>"));
        assertEquals(0, ((EJBModuleDataObject) made).getEntJavaBeanArray().length);
    }
}
