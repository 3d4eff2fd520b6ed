/*
 * Runs the EJB module actions as their context menus would, on nodes of the folder that
 * ModuleFixture mounts. Each action is taken as its SystemAction singleton, checked for enablement
 * on the chosen nodes, and then performed. Dialogs the actions open are answered by setting
 * TestDialogDisplayer.answer to a lambda, which works on the dialog's message component as a user
 * would: selecting nodes, filling fields or editing text. The outcome is checked on the nodes and
 * on the files saved on disk.
 */
package com.sun.forte4j.j2ee.ejbmodule.actions;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.forte4j.j2ee.ejb.EJBeanDataObject;
import com.sun.forte4j.j2ee.ejbmodule.EJBModuleDataObject;
import com.sun.forte4j.j2ee.ejbmodule.EJBModuleEJBNode;
import com.sun.forte4j.j2ee.ejbmodule.ModuleFixture;
import com.sun.forte4j.j2ee.ejbmodule.TestDialogDisplayer;
import com.sun.forte4j.j2ee.lib.ui.SingleNodeExplorer;

import java.awt.EventQueue;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.openide.DialogDescriptor;
import org.openide.NotifyDescriptor;
import org.openide.explorer.ExplorerManager;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.actions.SystemAction;
import org.openide.util.lookup.Lookups;

/** The module's actions, each as its context menu runs it on the selected nodes. */
class ActionsTest extends ModuleFixture {

    @Test
    void addEJBAddsTheBeanChosenInTheModulesFileSystem() throws Exception {
        EJBModuleDataObject m = module("Shop");
        // The dialog's message is an explorer; the answer selects Catalog under shop in it.
        // Checked exceptions from child are rethrown as AssertionError because the lambda cannot
        // throw them.
        TestDialogDisplayer.answer = d -> {
            ExplorerManager em = ((ExplorerManager.Provider) d.getMessage()).getExplorerManager();
            try {
                em.setSelectedNodes(new Node[] {child(child(em.getRootContext(), "shop"), "Catalog")});
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return DialogDescriptor.OK_OPTION;
        };
        AddEJBAction add = SystemAction.get(AddEJBAction.class);
        // Enablement is checked through a context-aware instance over a lookup holding only the
        // module's node.
        assertTrue(add.createContextAwareInstance(Lookups.fixed(m.getNodeDelegate())).isEnabled());
        add.performAction(new Node[] {m.getNodeDelegate()});
        // Drains the event queue so the module's children reflect the added bean.
        EventQueue.invokeAndWait(() -> { });
        // Catalog is added after the beans the module already had.
        assertEquals(List.of("Cart", "Order", "Catalog"), names(children(m.getNodeDelegate())));
        assertTrue(content("Shop.ejbmodule").contains("<filename>shop/Catalog.ejbdd</filename>"));
    }

    @Test
    void aCmpRelationshipIsNamedAfterItsBeansAndEditChangesIt() throws Exception {
        // The new module Store lists Cart, Order and Item, so its second and third child nodes are
        // Order and Item.
        EJBModuleDataObject m = newModule("Store", "Cart", "Order", "Item");
        Node[] beans = children(m.getNodeDelegate());
        Node[] orderAndItem = {beans[1], beans[2]};
        AddContainerManagedRelationship add = SystemAction.get(AddContainerManagedRelationship.class);
        assertTrue(add.enable(orderAndItem));
        TestDialogDisplayer.answer = d -> DialogDescriptor.OK_OPTION;
        add.performAction(orderAndItem);
        // Adding the same pair twice gives the second relation the name Order-Item1.
        add.performAction(orderAndItem);
        assertTrue(content("Store.ejbmodule-dd").contains("<ejb-relation-name>Order-Item</ejb-relation-name>"));
        assertTrue(content("Store.ejbmodule-dd").contains("<ejb-relation-name>Order-Item1</ejb-relation-name>"));

        Node relation = child(child(m.getNodeDelegate(), "Item"), "Order-Item");
        TestDialogDisplayer.answer = d -> {
            // The indexes pick components by their depth-first position in the edit dialog, so
            // they depend on that dialog's layout.
            List<JComboBox> combos = all((java.awt.Component) d.getMessage(), JComboBox.class);
            combos.get(3).setSelectedItem("Many");
            List<JTextField> fields = all((java.awt.Component) d.getMessage(), JTextField.class);
            fields.get(3).setText("items");
            combos.get(4).setSelectedItem("java.util.Collection");
            return DialogDescriptor.OK_OPTION;
        };
        SystemAction.get(EditContainerManagedRelationship.class).performAction(new Node[] {relation});
        String dd = content("Store.ejbmodule-dd");
        assertTrue(dd.contains("<multiplicity>Many</multiplicity>"));
        assertTrue(dd.contains("<cmr-field-name>items</cmr-field-name>"));
        assertTrue(dd.contains("<cmr-field-type>java.util.Collection</cmr-field-type>"));
        // Editing changes the relation in place; Item still lists exactly the two relations.
        assertEquals(List.of("Order-Item", "Order-Item1"), names(children(child(m.getNodeDelegate(), "Item"))));
    }

    @Test
    void aCmpRelationshipWithASessionBeanIsRefusedWithItsMessage() throws Exception {
        EJBModuleDataObject m = module("Shop");
        // Shop's children are Cart and Order. enable accepts them, so a session bean is refused
        // only when the action is performed.
        Node[] cartAndOrder = children(m.getNodeDelegate());
        AddContainerManagedRelationship add = SystemAction.get(AddContainerManagedRelationship.class);
        assertTrue(add.enable(cartAndOrder));
        assertFalse(add.enable(new Node[] {newModule("Sessions", "Cart", "Catalog").getNodeDelegate()}));
        int[] shown = {0};
        // && short-circuits, so only DialogDescriptors are counted. The first one gets OK and each
        // later one gets Cancel; the plain message gets OK. Trace: the first dialog sees 0 and
        // gets OK, the refusal message is recorded, and the reopened dialog sees 1 and gets
        // Cancel, leaving the count at 2.
        TestDialogDisplayer.answer = d -> d instanceof DialogDescriptor && shown[0]++ > 0 ? DialogDescriptor.CANCEL_OPTION : DialogDescriptor.OK_OPTION;
        add.performAction(cartAndOrder);
        assertEquals(2, shown[0]);
        assertTrue(TestDialogDisplayer.messages.contains(
            "The bean Cart is no CMP 2.x entity bean of the module: only those take part in container-managed relationships."));
        // Cancelling leaves the module's descriptor with no relation.
        assertFalse(content("Shop.ejbmodule-dd").contains("ejb-relation"));
    }

    @Test
    void jumpToReferencedEJBOpensTheBeansOwnNode() throws Exception {
        Node cart = children(module("Shop").getNodeDelegate())[0];
        SingleNodeExplorer[] opened = {null};
        // The dialog's message is the explorer opened on the bean; keeping it lets the test check
        // its root node.
        TestDialogDisplayer.answer = d -> {
            opened[0] = (SingleNodeExplorer) d.getMessage();
            return DialogDescriptor.OK_OPTION;
        };
        JumpToReferencedEJB jump = SystemAction.get(JumpToReferencedEJB.class);
        assertTrue(jump.enable(new Node[] {cart}));
        jump.performAction(new Node[] {cart});
        assertEquals(DataObject.find(shop.getFileObject("Cart", "ejbdd")),
                     opened[0].getExplorerManager().getRootContext().getLookup().lookup(EJBeanDataObject.class));

        Node shopNode = module("Shop").getNodeDelegate();
        // Deleting Order's descriptor makes its module node report a broken bean only after events
        // are handled, so the test waits for it.
        shop.getFileObject("Order", "ejbdd").delete();
        await(() -> ((EJBModuleEJBNode) shopNode.getChildren().findChild("Order")).getBean().isBroken());
        assertFalse(jump.enable(new Node[] {shopNode.getChildren().findChild("Order")}));
    }

    @Test
    void lastChanceEditAndTheDeploymentDescriptorSubmenu() throws Exception {
        EJBModuleDataObject m = module("Shop");
        Node[] node = {m.getNodeDelegate()};
        JMenu menu = (JMenu) SystemAction.get(DeploymentDescriptorSubmenuAction.class).getPopupPresenter();
        // The deployment descriptor submenu holds three items.
        assertEquals(3, menu.getItemCount());
        LastChanceEdit edit = SystemAction.get(LastChanceEdit.class);
        UseGeneratedDeploymentDescriptor useGenerated = SystemAction.get(UseGeneratedDeploymentDescriptor.class);
        String[] shown = {null};
        // Records the descriptor text the dialog shows, then adds a comment before <ejb-jar>, as a
        // hand edit would.
        TestDialogDisplayer.answer = d -> {
            JTextArea area = (JTextArea) ((JScrollPane) d.getMessage()).getViewport().getView();
            shown[0] = area.getText();
            area.setText(area.getText().replace("<ejb-jar>", "<!-- by hand -->\n<ejb-jar>"));
            return DialogDescriptor.OK_OPTION;
        };
        // Using the generated descriptor is disabled until a hand edit exists.
        assertFalse(useGenerated.enable(node));
        edit.performAction(node);
        assertTrue(shown[0].contains("<display-name>Shop</display-name>") && shown[0].contains("<ejb-name>Cart</ejb-name>"));
        // The hand edit is saved as Shop.ejbjar-lce, and the module is switched to the user's
        // descriptor both in memory and in Shop.ejbmodule.
        assertTrue(content("Shop.ejbjar-lce").contains("<!-- by hand -->"));
        assertTrue(m.isLastChanceEditState());
        assertTrue(content("Shop.ejbmodule").contains("<useUserDD>true</useUserDD>"));
        assertEquals("The EJB module's deployment descriptor is being edited by hand.", node[0].getShortDescription());

        SystemAction.get(ViewDeploymentDescriptor.class).performAction(node);
        // Viewing the descriptor now shows the hand-edited text.
        assertTrue(shown[0].contains("<!-- by hand -->"));

        assertTrue(useGenerated.enable(node));
        TestDialogDisplayer.answer = d -> NotifyDescriptor.OK_OPTION;
        // Confirming removes the hand-edited file and ends the last-chance edit state.
        useGenerated.performAction(node);
        assertNull(shop.getFileObject("Shop", "ejbjar-lce"));
        assertFalse(m.isLastChanceEditState());
    }
}
