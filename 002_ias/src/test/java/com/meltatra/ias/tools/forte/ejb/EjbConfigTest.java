/*
 * Mounts, for each test, a folder with the module Shop, the stateless bean Cart and the
 * message-driven bean Mail. The tests check the server's "IAS" tab on bean and module nodes,
 * custom property editors and panels, validation before packaging, and the packaged jar. The
 * static helpers tab, prop, customEditor, ok and type are also used by the other tests in this
 * package. They imitate the property sheet: open a custom editor loaded with the current value,
 * fill its fields, then write getPropertyValue back into the property. Edits are checked by
 * reading the .ejbsun and .ejbmodsun files written beside the descriptors.
 */
package com.meltatra.ias.tools.forte.ejb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltatra.ias.tools.common.dd.ejb.BeanCache;
import com.meltatra.ias.tools.common.dd.ejb.Ejb;
import com.meltatra.ias.tools.forte.IdeTestBase;
import com.meltatra.ias.tools.forte.TestDialogDisplayer;
import com.meltatra.ias.tools.forte.common.SunResourceRefCategory;
import com.sun.forte4j.j2ee.ejb.EJBeanDataObject;
import com.sun.forte4j.j2ee.ejbmodule.EJBModuleDataObject;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.beans.PropertyEditor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.netbeans.modules.j2ee.impl.ServerRegistryImpl;
import org.netbeans.modules.j2ee.server.CustomDialogPanel;
import org.netbeans.modules.j2ee.server.MessageReporter;
import org.netbeans.modules.j2ee.server.Server;
import org.netbeans.modules.j2ee.server.datamodel.EjbModuleStandardData;
import org.netbeans.modules.j2ee.server.datamodel.EjbStandardData;
import org.openide.NotifyDescriptor;
import org.openide.explorer.propertysheet.editors.EnhancedCustomPropertyEditor;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.LocalFileSystem;
import org.openide.filesystems.Repository;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;

import stubs.ide.Launcher;

/**
 * The server's data of beans and EJB modules, as the IDE host shows and keeps it: a folder with the
 * module Shop of the stateless bean Cart (a resource reference and an EJB reference) and the
 * message-driven bean Mail.
 */
public class EjbConfigTest extends IdeTestBase {

    private Path dir;
    private LocalFileSystem fs;
    private FileObject shop;

    /**
     * Starts modules once per class and registers servers only if no IASServer is registered yet.
     */
    @BeforeAll
    static void startModules() throws Exception {
        Launcher.startModules();
        for (Server s : ServerRegistryImpl.getRegistry().getServers()) {
            if (s instanceof IASServer) {
                return;
            }
        }
        Launcher.registerServers();
    }

    @BeforeEach
    void mount() throws Exception {
        dir = Files.createTempDirectory("ejbs");
        Path p = Files.createDirectories(dir.resolve("shop"));
        Files.writeString(p.resolve("Shop.ejbmodule"), "<EJBModuleDataBean><name>Shop</name>"
            + "<EJBDataBean><filename>shop/Cart.ejbdd</filename></EJBDataBean>"
            + "<EJBDataBean><filename>shop/Mail.ejbdd</filename></EJBDataBean></EJBModuleDataBean>\n");
        // The module declares the security role customer, which the role-mapping test assigns to a
        // user.
        Files.writeString(p.resolve("Shop.ejbmodule-dd"), "<ejb-jar><enterprise-beans/><assembly-descriptor>"
            + "<security-role><role-name>customer</role-name></security-role></assembly-descriptor></ejb-jar>\n");
        // Cart has one EJB reference, ejb/Catalog, and one resource reference, jdbc/Orders, with
        // no JNDI name yet. The packaging test expects that missing name to be reported.
        Files.writeString(p.resolve("Cart.ejbdd"), "<ejb-jar><enterprise-beans><session><ejb-name>Cart</ejb-name>"
            + "<home>shop.CartHome</home><remote>shop.Cart</remote><ejb-class>shop.CartBean</ejb-class>"
            + "<session-type>Stateless</session-type><transaction-type>Container</transaction-type>"
            + "<ejb-ref><ejb-ref-name>ejb/Catalog</ejb-ref-name><ejb-ref-type>Session</ejb-ref-type><home>shop.CatalogHome</home>"
            + "<remote>shop.Catalog</remote><ejb-link>Catalog</ejb-link></ejb-ref>"
            + "<resource-ref><res-ref-name>jdbc/Orders</res-ref-name><res-type>javax.sql.DataSource</res-type>"
            + "<res-auth>Container</res-auth></resource-ref></session></enterprise-beans></ejb-jar>\n");
        Files.writeString(p.resolve("Mail.ejbdd"), "<ejb-jar><enterprise-beans><message-driven><ejb-name>Mail</ejb-name>"
            + "<ejb-class>shop.MailBean</ejb-class><transaction-type>Container</transaction-type>"
            + "</message-driven></enterprise-beans></ejb-jar>\n");
        fs = Launcher.mount(dir.toFile());
        shop = fs.findResource("shop");
    }

    @AfterEach
    void unmount() {
        Repository.getDefault().removeFileSystem(fs);
    }

    private String content(String nameExt) throws Exception {
        return Files.readString(dir.resolve("shop").resolve(nameExt), StandardCharsets.UTF_8);
    }

    /** @return the server's tab of the node's sheet */
    static Node.PropertySet tab(Node n) {
        // Selects the server's set by its fixed name "IAS"; the failure message lists the sets
        // present.
        for (Node.PropertySet set : n.getPropertySets()) {
            if (set.getName().equals("IAS")) {
                return set;
            }
        }
        throw new AssertionError(List.of(n.getPropertySets()));
    }

    /**
     * The cast is unchecked, so callers can set values of any type. Lookup is by exact name, and a
     * miss lists every property of the set.
     */
    public static Node.Property<Object> prop(Node.PropertySet set, String name) {
        for (Node.Property<?> p : set.getProperties()) {
            if (p.getName().equals(name)) {
                return (Node.Property<Object>) p;
            }
        }
        throw new AssertionError(name + " " + java.util.Arrays.toString(set.getProperties()));
    }

    /** @return the custom editor of the property, with its value, as the property sheet opens it */
    public static Component customEditor(Node.Property<Object> p) throws Exception {
        // The value is set first, so the custom editor opens showing the property's current value.
        PropertyEditor editor = p.getPropertyEditor();
        editor.setValue(p.getValue());
        return editor.getCustomEditor();
    }

    /** Sets the property to the value of its custom editor, as OK in the property sheet's dialog does. */
    public static void ok(Node.Property<Object> p, Component customEditor) throws Exception {
        // The editor must implement EnhancedCustomPropertyEditor. Whatever getPropertyValue throws
        // reaches the caller, as with the refused JNDI name in the reference test.
        p.setValue(((EnhancedCustomPropertyEditor) customEditor).getPropertyValue());
    }

    /** Types the text into the field, as the user does. */
    public static void type(JTextField field, String text) {
        // setText alone fires no key events. Each key listener is therefore called directly with
        // one KEY_RELEASED event, without going through the event queue.
        field.setText(text);
        for (java.awt.event.KeyListener l : field.getKeyListeners()) {
            l.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_0, '0'));
        }
    }

    private Node bean(String name) throws Exception {
        return DataObject.find(shop.getFileObject(name, "ejbdd")).getNodeDelegate();
    }

    @Test
    void beanSheetShowsTheServersDefaultsAndSavesAnEditToTheBeansServerDescriptor() throws Exception {
        Node.PropertySet ias = tab(bean("Cart"));
        // Defaults before any edit: the JNDI name is ejb/ plus the bean name, passByReference is
        // 0, and the resource reference maps to null.
        assertEquals("ejb/Cart", prop(ias, "JndiName").getValue());
        assertEquals(0, prop(ias, "passByReference").getValue());
        assertEquals("jdbc/Orders=null", prop(ias, "ResourceRefMap").getPropertyEditor().getAsText());
        prop(ias, "JndiName").setValue("ejb/MyCart");
        // A single setValue already writes Cart.ejbsun. The file also carries the EJB reference's
        // JNDI name, equal to its reference name, and pass-by-reference false for 0.
        String saved = content("Cart.ejbsun");
        assertTrue(saved.contains("<jndi-name>ejb/MyCart</jndi-name>"), saved);
        assertTrue(saved.contains("<ejb-ref-name>ejb/Catalog</ejb-ref-name>\n        <jndi-name>ejb/Catalog</jndi-name>"), saved);
        assertTrue(saved.contains("<pass-by-reference>false</pass-by-reference>"), saved);
        // A message-driven bean's default name starts with jms/ instead.
        assertEquals("jms/Mail", prop(tab(bean("Mail")), "JndiName").getValue());
    }

    @Test
    void aCmp1xBeanWhoseServerDescriptorHasNoCmpEntryGetsTheOneOneCmpFlag() throws Exception {
        Path p = dir.resolve("shop");
        Files.writeString(p.resolve("Legacy.ejbdd"), "<ejb-jar><enterprise-beans><entity><ejb-name>Legacy</ejb-name>"
            + "<home>shop.LegacyHome</home><remote>shop.Legacy</remote><ejb-class>shop.LegacyBean</ejb-class>"
            + "<persistence-type>Container</persistence-type><prim-key-class>java.lang.String</prim-key-class>"
            + "<reentrant>False</reentrant><cmp-version>1.x</cmp-version><cmp-field><field-name>id</field-name></cmp-field>"
            + "<primkey-field>id</primkey-field></entity></enterprise-beans></ejb-jar>\n");
        Files.writeString(p.resolve("Legacy.ejbsun"), "<sun-ejb-jar><enterprise-beans><ejb><ejb-name>Legacy</ejb-name>"
            + "<jndi-name>ejb/Legacy</jndi-name></ejb></enterprise-beans></sun-ejb-jar>\n");
        // The new files were written behind the IDE's back, so the folder is refreshed before the
        // bean is looked up.
        shop.refresh();
        assertEquals("ejb/Legacy", prop(tab(bean("Legacy")), "JndiName").getValue());
        String saved = content("Legacy.ejbsun");
        // Merely reading the CMP 1.x bean must write back the one-one-cmp flag its descriptor
        // lacked.
        assertTrue(saved.contains("<is-one-one-cmp>true</is-one-one-cmp>"), saved);
    }

    @Test
    void aRenamedBeanKeepsItsServerSettingsAndItsModuleShowsItsNewName() throws Exception {
        prop(tab(bean("Cart")), "JndiName").setValue("ejb/MyCart");
        Node moduleNode = module().getNodeDelegate();
        assertEquals("Cart", moduleNode.getChildren().getNodes(true)[0].getName());
        bean("Cart").setName("Basket");
        // The server descriptor moves with the bean: no Cart.ejbsun is left behind, and the JNDI
        // name set before is in Basket.ejbsun.
        assertFalse(Files.exists(dir.resolve("shop/Cart.ejbsun")));
        assertTrue(content("Basket.ejbsun").contains("<jndi-name>ejb/MyCart</jndi-name>"), content("Basket.ejbsun"));
        // The module's child node may take its new name later than the bean, so the test waits for
        // it before asserting.
        await(() -> moduleNode.getChildren().getNodes(true)[0].getName().equals("Basket"));
        assertEquals("Basket", moduleNode.getChildren().getNodes(true)[0].getName());
    }

    @Test
    void aNegativePoolSizeIsRefusedWithTheRangeMessage() throws Exception {
        Node.Property<Object> pool = prop(tab(bean("Cart")), "Bean Pool");
        Component editor = customEditor(pool);
        // The first two text fields are the steady and maximum pool sizes, in that order.
        List<JTextField> fields = find((java.awt.Container) editor, JTextField.class);
        type(fields.get(0), "4");
        type(fields.get(1), "-1");
        TestDialogDisplayer.messages.clear();
        ok(pool, editor);
        assertEquals("[Maximum pool size must be a whole number from 0 to 2147483647.]", TestDialogDisplayer.shown());
        String saved = content("Cart.ejbsun");
        assertTrue(saved.contains("<steady-pool-size>4</steady-pool-size>"), saved);
        // The refused -1 leaves max-pool-size at 640, while steady-pool-size 4 from the same
        // editor is still saved.
        assertTrue(saved.contains("<max-pool-size>640</max-pool-size>"), saved);
    }

    @Test
    void mdbConnectionFactoryKeepsWhatIsTypedWhileTheSheetReadsTheEditor() throws Exception {
        Node.Property<Object> factory = prop(tab(bean("Mail")), "MdbConnectionFactory");
        PropertyEditor editor = factory.getPropertyEditor();
        // Imitates the sheet, which writes the editor's value back on each change.
        // Node.Property.setValue throws IllegalAccessException or InvocationTargetException, both
        // ReflectiveOperationException.
        editor.addPropertyChangeListener(e -> {
            try {
                factory.setValue(editor.getValue());
            } catch (ReflectiveOperationException x) {
                throw new IllegalStateException(x);
            }
        });
        Component panel = editor.getCustomEditor();
        List<JTextField> fields = find((java.awt.Container) panel, JTextField.class);
        // The fields are the JNDI name, principal name and password, in that order.
        type(fields.get(0), "jms/QCF");
        type(fields.get(1), "mailer");
        type(fields.get(2), "secret");
        ok(factory, panel);
        String saved = content("Mail.ejbsun");
        assertTrue(saved.contains("<jndi-name>jms/QCF</jndi-name>\n        <default-resource-principal>\n          <name>mailer</name>"), saved);
    }

    @Test
    void referencePanelsAndMapWriteJndiNamesThatFollowARenamedReference() throws Exception {
        EjbStandardData.Ejb cart = ((EJBeanDataObject) DataObject.find(shop.getFileObject("Cart", "ejbdd"))).getDDBean();
        IASEJBTopItem item = (IASEJBTopItem) cart.getCustomData(IASServer.getSingleton());
        // addChild returns the category of resource references, whose panel for jdbc/Orders is
        // filled in. dialogClosed(true) then stands for pressing OK.
        JPanel panel = ((SunResourceRefCategory) item.addChild(cart, cart.getResourceRefCategory())).getPanel("jdbc/Orders").getPanel();
        List<JTextField> fields = find(panel, JTextField.class);
        fields.get(0).setText("jdbc/Sample");
        fields.get(1).setText("shop");
        fields.get(2).setText("secret");
        ((CustomDialogPanel) panel).dialogClosed(true);

        Node.Property<Object> ejbRefs = prop(tab(bean("Cart")), "EjbRefMap");
        Component map = customEditor(ejbRefs);
        JTextField jndi = find((java.awt.Container) map, JTextField.class).get(0);
        jndi.setText("ejb/My Catalog");
        // A JNDI name with a space makes getPropertyValue throw IllegalStateException. The same
        // editor then accepts the corrected name.
        assertThrows(IllegalStateException.class, () -> ok(ejbRefs, map));
        jndi.setText("ejb/MyCatalog");
        ok(ejbRefs, map);
        String saved = content("Cart.ejbsun");
        assertTrue(saved.contains("<ejb-ref-name>ejb/Catalog</ejb-ref-name>\n        <jndi-name>ejb/MyCatalog</jndi-name>"), saved);
        assertTrue(saved.contains("<jndi-name>jdbc/Sample</jndi-name>\n        <default-resource-principal>\n          <name>shop</name>\n          <password>secret</password>"), saved);

        ((com.sun.forte4j.j2ee.lib.dd.ejb2.gen.ResourceRef) cart.getResourceRefCategory().getResourceRef()[0]).setResRefName("jdbc/Sales");
        saved = content("Cart.ejbsun");
        assertTrue(saved.contains("<res-ref-name>jdbc/Sales</res-ref-name>\n        <jndi-name>jdbc/Sample</jndi-name>"), saved);
    }

    @Test
    void eachCacheEditorEditsItsOwnBeansCache() throws Exception {
        // Each support gets its own new bean, so a and b are distinct caches.
        BeanCache a = (BeanCache) new BeanCachePropertySupport(new Ejb(), "BeanCache").getValue();
        BeanCache b = (BeanCache) new BeanCachePropertySupport(new Ejb(), "BeanCache").getValue();
        BeanCachePropertyEditor editor = new BeanCachePropertyEditor();
        editor.setValue(a);
        Component panel = editor.getCustomEditor();
        // A second editor set to b after the first editor's panel exists must not redirect that
        // panel. b must keep 512 while a gets 100.
        new BeanCachePropertyEditor().setValue(b);
        type(find((java.awt.Container) panel, JTextField.class).get(0), "100");
        ((EnhancedCustomPropertyEditor) panel).getPropertyValue();
        assertEquals("100", a.getMaxCacheSize());
        assertEquals("512", b.getMaxCacheSize());
    }

    @Test
    void resourceReferenceMapOffersTheResourcesOfTheAdminServers() throws Exception {
        addAdmin();
        Node.Property<Object> map = prop(tab(bean("Cart")), "ResourceRefMap");
        Component editor = customEditor(map);
        JComboBox jndi = find((java.awt.Container) editor, JComboBox.class).get(0);
        // Each offered resource names its admin server in parentheses. After OK, only the JNDI
        // name jdbc/Sample is stored and saved.
        assertEquals("jdbc/Sample(server1:localhost:8080)", jndi.getItemAt(0));
        jndi.setSelectedIndex(0);
        ok(map, editor);
        assertEquals("jdbc/Orders=jdbc/Sample", map.getPropertyEditor().getAsText());
        String saved = content("Cart.ejbsun");
        assertTrue(saved.contains("<res-ref-name>jdbc/Orders</res-ref-name>\n        <jndi-name>jdbc/Sample</jndi-name>"), saved);
    }

    private EJBModuleDataObject module() throws Exception {
        return (EJBModuleDataObject) DataObject.find(shop.getFileObject("Shop", "ejbmodule"));
    }

    /** @return the module as the servers see it, and the server's data of it */
    private static Object appSrvs(EJBModuleDataObject m, String method, Object... args) throws Exception {
        // Reads the private support field, then calls a public method on it by name. With no
        // arguments it looks up a method without parameters; otherwise it looks up one with a
        // single Server parameter. For example, appSrvs(m, "getCustomData", server) calls
        // getCustomData(Server).
        Field f = EJBModuleDataObject.class.getDeclaredField("appSrvs");
        f.setAccessible(true);
        Object srvs = f.get(m);
        Method get = srvs.getClass().getMethod(method, args.length == 0 ? new Class[0] : new Class[] {Server.class});
        // setAccessible lets the call go through even if the support's runtime class is not itself
        // public.
        get.setAccessible(true);
        return get.invoke(srvs, args);
    }

    @Test
    void moduleSheetAndTheServerDescriptorOfItsJar() throws Exception {
        EJBModuleDataObject m = module();
        Node.PropertySet ias = tab(m.getNodeDelegate());
        assertEquals("Shop", prop(ias, "Name").getValue());
        // The module's UniqueId must consist only of digits.
        assertTrue(prop(ias, "UniqueId").getValue().toString().matches("[0-9]+"));
        Node.Property<Object> cmp = prop(ias, "CmpResource");
        PropertyEditor editor = cmp.getPropertyEditor();
        // Text is parsed by the editor, and the parsed value is written back, as the sheet does
        // with typed text.
        editor.setAsText("jdbc/Sample");
        cmp.setValue(editor.getValue());
        assertTrue(content("Shop.ejbmodsun").contains("<cmp-resource>\n      <jndi-name>jdbc/Sample</jndi-name>"), content("Shop.ejbmodsun"));
        // A bean edit made after the module edit must also reach the jar's descriptor.
        prop(tab(bean("Cart")), "JndiName").setValue("ejb/MyCart");

        EjbModuleStandardData.Module sd = (EjbModuleStandardData.Module) appSrvs(m, "getStandardData");
        try (ZipFile jar = new ZipFile(sd.getResource(IASServer.getSingleton()).getFile())) {
            String dd = new String(jar.getInputStream(jar.getEntry("META-INF/sun-ejb-jar.xml")).readAllBytes(), StandardCharsets.UTF_8);
            // The jar's server descriptor must carry the EJB 2.0 DOCTYPE, the module name, each
            // bean's JNDI name and the CMP resource, next to the standard ejb-jar.xml.
            assertTrue(dd.contains("<!DOCTYPE sun-ejb-jar PUBLIC \"-//Meltatra//DTD IAS Application Server 7.0 EJB 2.0//EN\""), dd);
            assertTrue(dd.contains("<name>Shop</name>"), dd);
            assertTrue(dd.contains("<ejb-name>Cart</ejb-name>\n      <jndi-name>ejb/MyCart</jndi-name>"), dd);
            assertTrue(dd.contains("<ejb-name>Mail</ejb-name>\n      <jndi-name>jms/Mail</jndi-name>"), dd);
            assertTrue(dd.contains("<jndi-name>jdbc/Sample</jndi-name>"), dd);
            assertNotNull(jar.getEntry("META-INF/ejb-jar.xml"));
        }
    }

    @Test
    void packagingIsRefusedWhileAResourceReferenceHasNoJndiNameAndAllowedOnceTheBeanMapsIt() throws Exception {
        EJBModuleDataObject m = module();
        EjbModuleStandardData.Module sd = (EjbModuleStandardData.Module) appSrvs(m, "getStandardData");
        IASEJBModuleItem item = (IASEJBModuleItem) appSrvs(m, "getCustomData", IASServer.getSingleton());
        List<String> reported = new ArrayList<>();
        MessageReporter reporter = (bundle, key, args) -> reported.add(MessageFormat.format(bundle.getString(key), args));
        // The reporter formats each bundle message with its arguments. The unnamed jdbc/Orders
        // must fail validation with exactly that one message.
        assertFalse(item.getPackagingData(sd).validate(sd, List.of(), reporter));
        assertEquals(List.of("The resource reference jdbc/Orders of the bean Cart of the module Shop has no JNDI name."), reported);

        Node.Property<Object> map = prop(tab(bean("Cart")), "ResourceRefMap");
        Component editor = customEditor(map);
        find((java.awt.Container) editor, JComboBox.class).get(0).setSelectedItem("jdbc/Sample");
        ok(map, editor);
        reported.clear();
        // The same item and standard data are validated again and must now pass with nothing
        // reported, so validation reads the bean's current mapping.
        assertTrue(item.getPackagingData(sd).validate(sd, List.of(), reporter));
        assertEquals(List.of(), reported);
    }

    @Test
    void roleMappingMapsTheModulesRolesToUsersAndGroups() throws Exception {
        EJBModuleDataObject m = module();
        Node.Property<Object> roles = prop(tab(m.getNodeDelegate()), "SecurityRoleMapping");
        Component view = customEditor(roles);
        // Queued dialog answers: the first Add User gets bob and Cancel, the second alice and OK,
        // so only alice must reach the list.
        TestDialogDisplayer.answers.add(new Object[] {"bob", NotifyDescriptor.CANCEL_OPTION});
        TestDialogDisplayer.answers.add(new Object[] {"alice", NotifyDescriptor.OK_OPTION});
        button(view, "Add User...").doClick();
        button(view, "Add User...").doClick();
        JList users = find((java.awt.Container) view, JList.class).get(0);
        assertEquals(1, users.getModel().getSize());
        users.setSelectedIndex(0);
        JTree tree = find((java.awt.Container) view, JTree.class).get(0);
        // Selects the only user and the first row of the role tree before assigning the user to
        // the role.
        tree.setSelectionRow(0);
        button(view, "<< User to Role").doClick();
        ok(roles, view);
        String saved = content("Shop.ejbmodsun");
        // The failure message adds the saved file and any dialog messages shown, for diagnosis.
        assertEquals("customer: alice", asText(roles), saved + TestDialogDisplayer.shown());
        assertTrue(saved.contains("<security-role-mapping>\n    <role-name>customer</role-name>\n    <principal-name>alice</principal-name>"), saved);
    }

    @Test
    void aRoleRemovedFromTheMappingKeepsNoUsersOrGroups() throws Exception {
        // Builds a descriptor directly, with customer mapped to alice, and opens the role view on
        // it without going through the IDE.
        com.meltatra.ias.tools.common.dd.ejb.SunEjbJar descriptor = new com.meltatra.ias.tools.common.dd.ejb.SunEjbJar();
        com.meltatra.ias.tools.common.dd.SecurityRoleMapping mapping = new com.meltatra.ias.tools.common.dd.SecurityRoleMapping();
        mapping.setRoleName("customer");
        mapping.addPrincipalName("alice");
        descriptor.setValue("SecurityRoleMapping", new Object[] {mapping});
        Component view = new com.meltatra.ias.tools.forte.ejb.security.RoleMapperView(
            new com.meltatra.ias.tools.forte.ejb.security.RoleMapperModel(new java.util.Vector(List.of("customer")), descriptor), true);
        find((java.awt.Container) view, JTree.class).get(0).setSelectionRow(0);
        button(view, "Remove").doClick();
        // After Remove, the view's value must hold no mapping at all, not one with customer and no
        // principals.
        assertEquals(0, ((Object[]) ((EnhancedCustomPropertyEditor) view).getPropertyValue()).length);
    }

    private static String asText(Node.Property<Object> p) throws Exception {
        // Loads the current value into the editor first, so getAsText shows what the property
        // holds now.
        PropertyEditor editor = p.getPropertyEditor();
        editor.setValue(p.getValue());
        return editor.getAsText();
    }

    private static javax.swing.JButton button(Component c, String text) {
        // Returns the first button whose text equals the given text exactly; a miss fails with
        // that text.
        for (javax.swing.JButton b : find((java.awt.Container) c, javax.swing.JButton.class)) {
            if (text.equals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError(text);
    }
}
