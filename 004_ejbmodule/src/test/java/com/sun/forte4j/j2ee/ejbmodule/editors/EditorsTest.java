/*
 * Tests each custom property editor by opening it from a property of the Shop module node or its
 * Cart bean node, changing its tables, fields or buttons as a user would, and confirming it with
 * ok. Each test then checks the stored module files or the deployment descriptor the module
 * generates. Dialogs go through TestDialogDisplayer: its messages list holds the texts shown in
 * order, and its answer function picks the reply to each descriptor. The inherited helpers find
 * nodes, properties, components and file contents.
 */
package com.sun.forte4j.j2ee.ejbmodule.editors;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.forte4j.j2ee.ejbmodule.EJBModuleDataObject;
import com.sun.forte4j.j2ee.ejbmodule.ModuleFixture;
import com.sun.forte4j.j2ee.ejbmodule.TestDialogDisplayer;
import com.sun.forte4j.j2ee.ejbmodule.properties.Availability;
import com.sun.forte4j.j2ee.ejbmodule.properties.PropertyMethodPermissions;
import com.sun.forte4j.j2ee.ejbmodule.properties.PropertySecurityRoles;

import java.awt.Component;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.openide.DialogDescriptor;
import org.openide.NotifyDescriptor;
import org.openide.explorer.ExplorerManager;
import org.openide.nodes.Node;

/** The editors of the module's and its beans' property sheets, each opened from its property as the sheet opens it. */
class EditorsTest extends ModuleFixture {

    /**
     * Writes the descriptor the module generates into memory and returns it as UTF-8 text, so it
     * can be matched with regular expressions apart from the stored file that content reads.
     */
    static String generated(EJBModuleDataObject m) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        m.generateDeploymentDescriptor().write(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    /**
     * The most recent dialog message; with no message yet, get(-1) throws an index error.
     */
    static Object last() {
        return TestDialogDisplayer.messages.get(TestDialogDisplayer.messages.size() - 1);
    }

    /**
     * Matches the method name followed by '(' so that a name that is only the prefix of another,
     * such as add, does not match addItem(...). Fails the test, naming the method, when no row
     * matches.
     */
    static int row(MethodPermissionModel model, String method) {
        for (int r = 0; r < model.getRowCount(); r++) {
            if (((String) model.getValueAt(r, MethodPermissionModel.METHOD_COLUMN)).startsWith(method + "(")) {
                return r;
            }
        }
        throw new AssertionError(method);
    }

    @Test
    void theMethodPermissionEditorSetsEachMethodsAccessAndTheRowOfAllMethods() throws Exception {
        Node.Property<Object> p = prop(child(module("Shop").getNodeDelegate(), "Cart"), "method-permissions");
        MethodPermissionPanel panel = (MethodPermissionPanel) customEditor(p);
        MethodPermissionModel methods = (MethodPermissionModel) panel.tblModel;
        MethodPermissionGlobalTableModel all = (MethodPermissionGlobalTableModel) panel.gblModel;
        // Rows are found by name, so the test does not depend on the order in which the model
        // lists the methods.
        int create = row(methods, "create"), addItem = row(methods, "addItem"), getTotal = row(methods, "getTotal");
        assertEquals(3, methods.getRowCount());

        // Ticking column 3 in the all-methods row also ticks it in each method row, as the check
        // on addItem shows.
        all.setValueAt(Boolean.TRUE, 0, 3);
        assertEquals(Boolean.TRUE, methods.getValueAt(addItem, 3));
        // Closing a method to all users while the all-methods row holds a role is refused, and the
        // refusal is the first message shown.
        methods.setValueAt("No users", addItem, MethodPermissionModel.ACCESS_COLUMN);
        assertEquals("No method can be closed to all users while a role is set for all methods.", TestDialogDisplayer.messages.get(0));
        // With the all-methods role cleared: addItem is excluded, getTotal left open to all users,
        // and create alone gets the column 3 role.
        all.setValueAt(Boolean.FALSE, 0, 3);
        methods.setValueAt("No users", addItem, MethodPermissionModel.ACCESS_COLUMN);
        methods.setValueAt("All users", getTotal, MethodPermissionModel.ACCESS_COLUMN);
        methods.setValueAt(Boolean.TRUE, create, 3);
        // The reverse conflict: the all-methods role is refused because addItem is excluded, so
        // the all-methods cell stays unticked.
        all.setValueAt(Boolean.TRUE, 0, 3);
        assertEquals("A role cannot be set for all methods while a method is closed to all users.", TestDialogDisplayer.messages.get(1));
        assertEquals(Boolean.FALSE, all.getValueAt(0, 3));
        ok(p, panel);

        // The stored descriptor must list addItem under exclude-list, getTotal as unchecked, and
        // create under role customer, which shows that column 3 is that role.
        String dd = content("Shop.ejbmodule-dd");
        assertTrue(dd.matches("(?s).*<exclude-list>\\s*<method>\\s*<ejb-name>Cart</ejb-name>\\s*<method-intf>Remote</method-intf>\\s*<method-name>addItem</method-name>.*"));
        assertTrue(dd.matches("(?s).*<unchecked/>\\s*<method>\\s*<ejb-name>Cart</ejb-name>\\s*<method-intf>Remote</method-intf>\\s*<method-name>getTotal</method-name>.*"));
        assertTrue(dd.matches("(?s).*<role-name>customer</role-name>\\s*<method>\\s*<ejb-name>Cart</ejb-name>\\s*<method-intf>Home</method-intf>\\s*<method-name>create</method-name>.*"));
        PropertyMethodPermissions.Settings read = (PropertyMethodPermissions.Settings) p.getValue();
        // The stored settings are read at the table row plus one, so a method at table row 0 is
        // entry 1.
        assertEquals(Availability.EXCLUDED, read.getAvailability(addItem + 1));
        assertEquals(Availability.UNCHECKED, read.getAvailability(getTotal + 1));

        // Reopening the editor starts from the saved settings.
        panel = (MethodPermissionPanel) customEditor(p);
        // Opening all methods to all users locks each method's access cell and shows All users
        // even for the excluded addItem.
        panel.setGlobal(MethodPermissionModel.ALL_USERS);
        assertFalse(panel.tblModel.isCellEditable(create, MethodPermissionModel.ACCESS_COLUMN));
        assertEquals("All users", panel.tblModel.getValueAt(addItem, MethodPermissionModel.ACCESS_COLUMN));
        ok(p, panel);
        // The descriptor then has a single unchecked permission for method name * with no
        // method-intf, and no exclude list.
        assertTrue(content("Shop.ejbmodule-dd").matches("(?s).*<unchecked/>\\s*<method>\\s*<ejb-name>Cart</ejb-name>\\s*<method-name>\\*</method-name>\\s*</method>\\s*</method-permission>.*"));
        assertFalse(content("Shop.ejbmodule-dd").contains("exclude-list"));
    }

    @Test
    void theContainerTransactionEditorSetsTheAttributesOfAllMethodsAndOfEach() throws Exception {
        EJBModuleDataObject m = module("Shop");
        Node.Property<Object> p = prop(child(m.getNodeDelegate(), "Cart"), "container-transactions");
        ContainerTransactionPanel panel = (ContainerTransactionPanel) customEditor(p);
        // Row 0 gets Required, which the descriptor must show for method name *; row 2 gets Never.
        panel.table.setValueAt("Required", 0, 2);
        panel.table.setValueAt("Never", 2, 2);
        ok(p, panel);
        String dd = generated(m);
        assertTrue(dd.matches("(?s).*<method-name>\\*</method-name>\\s*</method>\\s*<trans-attribute>Required</trans-attribute>.*"));
        // Column 1 holds the method's signature; cutting it at the first '(' leaves the name, e.g.
        // getTotal() gives getTotal.
        assertTrue(dd.matches("(?s).*<method-name>" + panel.table.getValueAt(2, 1).toString().replaceAll("\\(.*", "")
                              + "</method-name>.*<trans-attribute>Never</trans-attribute>.*"));
    }

    @Test
    void theSecurityRolesEditorAddsAndRemovesRolesAndCountsTheirLinks() throws Exception {
        EJBModuleDataObject m = module("Shop");
        Node.Property<Object> p = prop(m.getNodeDelegate(), PropertySecurityRoles.class.getName());
        Component panel = customEditor(p);
        // A one-element array, so the answer lambda reads the role name the test changes between
        // clicks.
        String[] role = {"clerk"};
        // Types the current role into the first text field of an add-role dialog and presses OK,
        // answers yes to any confirmation, and returns any other descriptor's own value.
        TestDialogDisplayer.answer = d -> {
            if (d instanceof DialogDescriptor) {
                all((Component) d.getMessage(), JTextField.class).get(0).setText(role[0]);
                return DialogDescriptor.OK_OPTION;
            }
            return d instanceof NotifyDescriptor.Confirmation ? NotifyDescriptor.YES_OPTION : d.getValue();
        };
        button(panel, "Add Role...").doClick();
        role[0] = "customer";
        button(panel, "Add Role...").doClick();
        // The module already has a customer role, so this second add is refused; only clerk is
        // added, which makes two rows.
        assertEquals("The module has a security role named customer.", last());

        JTable roles = all(panel, JTable.class).get(0);
        assertEquals(2, roles.getRowCount());
        // Row 0 is customer; removing it asks for confirmation because one role reference links to
        // it, the answer above says yes, and a label then counts that reference as linked to no
        // role.
        roles.setRowSelectionInterval(0, 0);
        button(panel, "Remove Role").doClick();
        assertEquals("The security role customer is in use:\n- 1 role references link to it\nRemove it and clear the links to it?",
                     last());
        assertTrue(all(panel, JLabel.class).stream().anyMatch(l -> "1 role references link to no role.".equals(l.getText())));
        ok(p, panel);
        String dd = content("Shop.ejbmodule-dd");
        assertTrue(dd.contains("<role-name>clerk</role-name>") && !dd.contains("<role-name>customer</role-name>"));
        // The reference stays in the generated descriptor with role-name buyer and no role-link
        // left in it.
        assertTrue(generated(m).matches("(?s).*<security-role-ref>\\s*<role-name>buyer</role-name>\\s*</security-role-ref>.*"));
    }

    @Test
    void theReferenceEditorsOverrideEnvironmentEntriesAndEJBReferences() throws Exception {
        EJBModuleDataObject m = module("Shop");
        Node.Property<Object> env = prop(child(m.getNodeDelegate(), "Cart"), "env-entries");
        Component panel = customEditor(env);
        JTable entries = all(panel, JTable.class).get(0);
        // Column 3 turns on an override of the first environment entry; column 4 then shows 0
        // until it is set to 50.
        entries.setValueAt(Boolean.TRUE, 0, 3);
        assertEquals("0", entries.getValueAt(0, 4));
        entries.setValueAt("50", 0, 4);
        ok(env, panel);

        Node.Property<Object> refs = prop(m.getNodeDelegate(), "ejb-local-refs");
        panel = customEditor(refs);
        JTable table = all(panel, JTable.class).get(0);
        // Column 5 shows the bean the first local reference links to; the warning label shows that
        // some reference links to no bean in the module.
        assertEquals("Product", table.getValueAt(0, 5));
        assertTrue(all(panel, JLabel.class).stream().anyMatch(l -> l.getText().startsWith("Some references link to no bean")));
        // Overriding the link in column 6 with the Order bean in column 7 removes the warning, and
        // Product drops out of the generated descriptor.
        table.setValueAt(Boolean.TRUE, 0, 6);
        table.setValueAt("Order", 0, 7);
        assertTrue(all(panel, JLabel.class).stream().noneMatch(l -> l.getText().startsWith("Some references")));
        ok(refs, panel);

        String dd = generated(m);
        assertTrue(dd.contains("<env-entry-value>50</env-entry-value>"));
        assertTrue(dd.contains("<ejb-link>Order</ejb-link>") && !dd.contains("Product"));
    }

    @Test
    void theLibraryJarsExtraFilesAndIconEditorsChangeTheModule() throws Exception {
        EJBModuleDataObject m = module("Shop");
        Node.Property<Object> jars = prop(m.getNodeDelegate(), "library-jars");
        Component panel = customEditor(jars);
        // One jar per line; the module file joins them with ';', and the trailing newline adds no
        // empty entry.
        all(panel, JTextArea.class).get(0).setText("lib/a.jar\nlib/b.jar\n");
        ok(jars, panel);
        assertTrue(content("Shop.ejbmodule").contains("<libraryJars>lib/a.jar;lib/b.jar</libraryJars>"));

        Node.Property<Object> icon = prop(m.getNodeDelegate(), "large-icon");
        panel = customEditor(icon);
        all(panel, JTextField.class).get(0).setText("shop/big.gif");
        ok(icon, panel);
        assertTrue(content("Shop.ejbmodule-dd").contains("<large-icon>shop/big.gif</large-icon>"));

        Node.Property<Object> extra = prop(m.getNodeDelegate(), "extra-files");
        panel = customEditor(extra);
        ExplorerManager em = ((ExplorerManager.Provider) panel).getExplorerManager();
        // Selects Catalog under the shop folder in the editor's tree, so that Add puts that file
        // into the contents list.
        em.setSelectedNodes(new Node[] {child(child(em.getRootContext(), "shop"), "Catalog")});
        button(panel, "Add").doClick();
        ok(extra, panel);
        assertEquals("shop/Catalog.ejbdd\n", content("Shop.ejbjar-contents"));
    }
}
