/*
 * Builds, for each test, a temporary folder with two EJB modules: Shop holds Order and LineItem,
 * and Sales holds Order alone. The folder also has their bean descriptors and a schema file
 * captured from an in-memory H2 database, and it is mounted in the IDE. The tests map beans to
 * tables through the property sheets of the bean nodes, or change the descriptor beans directly.
 * They then check the mapped columns, the validation messages, the entries of the packaged jar,
 * and the shadow sources and persistence model of each module that holds the bean. The helpers
 * reach a module's server support through a private field by reflection and read standard data,
 * the server's item and shadow sources from it.
 */
package com.meltatra.ias.tools.forte.ejb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltatra.ias.tools.forte.IdeTestBase;
import com.meltatra.ias.tools.forte.TpCmpShadowFileManager;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.CmpField;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.CmrField;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.EjbRelation;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.EjbRelationshipRole;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.Entity;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.RelationshipRoleSource;
import com.sun.forte4j.j2ee.ejb.EJBeanDataObject;
import com.sun.forte4j.j2ee.ejbmodule.EJBModuleDataObject;
import com.sun.forte4j.j2ee.lib.util.AppServerSupport;
import com.sun.forte4j.modules.dbmodel.DBIdentifier;
import com.sun.forte4j.modules.dbmodel.SchemaElement;
import com.sun.forte4j.modules.dbmodel.jdbcimpl.ConnectionProvider;
import com.sun.forte4j.modules.dbmodel.jdbcimpl.SchemaElementImpl;
import com.sun.jdo.api.persistence.model.Model;
import com.sun.jdo.api.persistence.model.jdo.RelationshipElement;

import java.awt.EventQueue;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.text.MessageFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.netbeans.modules.j2ee.impl.ServerRegistryImpl;
import org.netbeans.modules.j2ee.server.MessageReporter;
import org.netbeans.modules.j2ee.server.Server;
import org.netbeans.modules.j2ee.server.datamodel.EjbModuleStandardData;
import org.netbeans.modules.j2ee.server.datamodel.EjbStandardData;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.LocalFileSystem;
import org.openide.filesystems.Repository;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;

import stubs.ide.Launcher;

/**
 * The CMP mapping of beans in modules, as the IDE host shows and keeps it: the CMP 2.x beans Order (key
 * field id) and LineItem (key class LineItemKey), in the module Shop and, Order alone, in the module
 * Sales, and a schema of the tables ORDERS and LINE_ITEM.
 */
public class CmpMappingTest extends IdeTestBase {

    /** The class of the bean Order. */
    public abstract static class OrderBean {
        /**
         * These getters match the CMP fields of the descriptors. getNote has no field in Order's
         * descriptor unless a test adds one, and the expected shadow types follow these return
         * types.
         */
        public abstract int getId();
        public abstract double getTotal();
        public abstract String getNote();
    }

    /** The class of the bean LineItem. */
    public abstract static class LineItemBean {
        public abstract int getOrderId();
        public abstract int getLine();
        public abstract int getQuantity();
        /**
         * LINE_ITEM has no PRICE column, so price is the field left unmapped in the mapping test.
         */
        public abstract double getPrice();
    }

    /** The key class of the bean LineItem. */
    public static class LineItemKey {
        /**
         * These fields match LINE_ITEM's two-column primary key (ORDER_ID, LINE) and the CMP
         * fields orderId and line.
         */
        public int orderId;
        public int line;
    }

    /**
     * A fresh temporary directory per test; fs is the mount that unmount removes, and shop is the
     * mounted folder holding all descriptors.
     */
    private Path dir;
    private LocalFileSystem fs;
    private FileObject shop;

    /**
     * Modules start once per class. Servers are registered only if the registry holds no IASServer
     * yet, so a class that runs after another one that registered them does not register them
     * again.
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

    /**
     * Builds a one-bean ejb-jar for a CMP 2.x entity. Its local interfaces are in package shop,
     * and its bean class is named as this test class's nested <name>Bean. A key class starting
     * with "java" adds primkey-field id. For example, entity("Order", "java.lang.Integer", "id",
     * "total") gives a single-field key on id, while LineItem keeps the compound key class with no
     * primkey-field.
     */
    private static String entity(String name, String key, String... fields) {
        StringBuilder b = new StringBuilder("<ejb-jar><enterprise-beans><entity><ejb-name>" + name + "</ejb-name>"
            + "<local-home>shop." + name + "Home</local-home><local>shop." + name + "</local>"
            + "<ejb-class>" + CmpMappingTest.class.getName() + "." + name + "Bean</ejb-class>"
            + "<persistence-type>Container</persistence-type><prim-key-class>" + key + "</prim-key-class>"
            + "<reentrant>False</reentrant><cmp-version>2.x</cmp-version><abstract-schema-name>" + name + "</abstract-schema-name>");
        for (String f : fields) {
            b.append("<cmp-field><field-name>").append(f).append("</field-name></cmp-field>");
        }
        return b.append(key.startsWith("java") ? "<primkey-field>id</primkey-field>" : "")
            .append("</entity></enterprise-beans></ejb-jar>\n").toString();
    }

    /**
     * Lists each bean as a reference to shop/<bean>.ejbdd; for example, module("Sales", "Order")
     * refers only to shop/Order.ejbdd.
     */
    private static String module(String name, String... beans) {
        StringBuilder b = new StringBuilder("<EJBModuleDataBean><name>" + name + "</name>");
        for (String bean : beans) {
            b.append("<EJBDataBean><filename>shop/").append(bean).append(".ejbdd</filename></EJBDataBean>");
        }
        return b.append("</EJBModuleDataBean>\n").toString();
    }

    @BeforeEach
    void mount() throws Exception {
        dir = Files.createTempDirectory("cmp");
        Path p = Files.createDirectories(dir.resolve("shop"));
        Files.writeString(p.resolve("Shop.ejbmodule"), module("Shop", "Order", "LineItem"));
        Files.writeString(p.resolve("Sales.ejbmodule"), module("Sales", "Order"));
        for (String m : new String[] {"Shop", "Sales"}) {
            // Each module gets a module descriptor with no beans of its own and an empty assembly
            // descriptor; its beans come only from the .ejbdd files.
            Files.writeString(p.resolve(m + ".ejbmodule-dd"), "<ejb-jar><enterprise-beans/><assembly-descriptor/></ejb-jar>\n");
        }
        Files.writeString(p.resolve("Order.ejbdd"), entity("Order", "java.lang.Integer", "id", "total"));
        Files.writeString(p.resolve("LineItem.ejbdd"), entity("LineItem", LineItemKey.class.getName(), "orderId", "line", "quantity", "price"));
        Files.createDirectories(dir.resolve("db"));
        String user = System.clearProperty("netbeans.user"); // the served schema capture asks the IDE's database explorer when one runs
        // A named in-memory database; IF NOT EXISTS keeps setup from failing if the tables are
        // still there from an earlier connection.
        try (Connection con = DriverManager.getConnection("jdbc:h2:mem:cmp"); Statement s = con.createStatement()) {
            s.execute("CREATE TABLE IF NOT EXISTS ORDERS (ID INT PRIMARY KEY, TOTAL DECIMAL(10, 2))");
            // ORDER_ID refers to ORDERS, and the key spans ORDER_ID and LINE. No column serves the
            // field price.
            s.execute("CREATE TABLE IF NOT EXISTS LINE_ITEM (ORDER_ID INT REFERENCES ORDERS (ID), LINE INT, QUANTITY INT, PRIMARY KEY (ORDER_ID, LINE))");
            ConnectionProvider provider = new ConnectionProvider(con, "org.h2.Driver");
            provider.setSchema("PUBLIC");
            SchemaElementImpl impl = new SchemaElementImpl(provider);
            impl.setName(DBIdentifier.create("shop"));
            SchemaElement schema = new SchemaElement(impl);
            // Only ORDERS and LINE_ITEM are captured into the schema.
            impl.initTables(provider, new LinkedList<>(List.of("ORDERS", "LINE_ITEM")), new LinkedList<>(), false);
            // The schema file is saved as db/shop.dbschema, which the mapping names "db.shop" and
            // the jar must contain under the same path.
            try (OutputStream out = Files.newOutputStream(dir.resolve("db/shop.dbschema"))) {
                schema.save(out);
            }
        } finally {
            // Restored in finally, so the property comes back even if the capture fails.
            System.setProperty("netbeans.user", user);
        }
        // Mounted only after every file is written, so the IDE sees complete descriptors and
        // schema.
        fs = Launcher.mount(dir.toFile());
        shop = fs.findResource("shop");
    }

    @AfterEach
    void unmount() {
        // Removing the mount keeps file systems from piling up in the repository across tests.
        Repository.getDefault().removeFileSystem(fs);
    }

    private EJBModuleDataObject module(String name) throws Exception {
        return (EJBModuleDataObject) DataObject.find(shop.getFileObject(name, "ejbmodule"));
    }

    /**
     * The module's server support is only in a private field, so it is read by reflection.
     */
    private static AppServerSupport appSrvs(EJBModuleDataObject m) throws Exception {
        Field f = EJBModuleDataObject.class.getDeclaredField("appSrvs");
        f.setAccessible(true);
        return (AppServerSupport) f.get(m);
    }

    /** @return the module as the servers see it */
    private static EjbModuleStandardData.Module data(EJBModuleDataObject m) throws Exception {
        // The cast relies on the standard data of an EJB module data object being a module.
        return (EjbModuleStandardData.Module) appSrvs(m).getStandardData();
    }

    /** @return the server's data of the module, told of the module's beans as the host attaches it */
    private static IASEJBModuleItem item(EJBModuleDataObject m) throws Exception {
        // Some tests call this only for its effect, so that the server is attached to the module
        // before descriptors change.
        return (IASEJBModuleItem) appSrvs(m).getCustomDataItem(IASServer.getSingleton());
    }

    /** @return the bean's node under the module's node */
    private static Node bean(EJBModuleDataObject m, String name) {
        // getNodes(true) asks for the complete list of children, not just the ones computed so
        // far.
        for (Node n : m.getNodeDelegate().getChildren().getNodes(true)) {
            if (n.getName().equals(name)) {
                return n;
            }
        }
        throw new AssertionError(name);
    }

    private static Node.PropertySet tab(Node n, String name) {
        for (Node.PropertySet set : n.getPropertySets()) {
            if (set.getName().equals(name)) {
                return set;
            }
        }
        // The failure message lists the property sets present, for diagnosis.
        throw new AssertionError(name + " " + List.of(n.getPropertySets()));
    }

    private static EjbStandardData.Ejb baseEjb(EjbModuleStandardData.Module m, String name) {
        for (EjbStandardData.Ejb e : m.getBaseEjbs()) {
            if (e.getEjbName().equals(name)) {
                return e;
            }
        }
        throw new AssertionError(name);
    }

    /** @return the bean's shadow source in the module */
    private static String shadow(EjbModuleStandardData.Module m, String bean) throws Exception {
        // Resolves the bean within the module first, because each module keeps its own shadow of
        // the same bean.
        return TpCmpShadowFileManager.getFileObject(baseEjb(m, bean), m).asText();
    }

    /** Maps the bean to the table through the tab of its node under the module, as the property sheet does. */
    private static void map(Node bean, String table) throws Exception {
        // The schema is set before the primary table, so the table is chosen within "db.shop".
        Node.PropertySet mapping = tab(bean, "CmpMapping");
        EjbConfigTest.prop(mapping, "schema").setValue("db.shop");
        EjbConfigTest.prop(mapping, "primaryTable").setValue(table);
    }

    @Test
    void mappingABeanToATableMapsEachFieldToTheColumnOfItsNameAndTheJarHoldsTheMappings() throws Exception {
        EJBModuleDataObject m = module("Shop");
        map(bean(m, "Order"), "ORDERS");
        map(bean(m, "LineItem"), "LINE_ITEM");
        Node.PropertySet fields = tab(bean(m, "LineItem"), "CmpFieldMapping");
        // Each field maps to the same-named column in upper snake case: orderId becomes
        // LINE_ITEM.ORDER_ID and quantity becomes LINE_ITEM.QUANTITY.
        assertEquals("LINE_ITEM.ORDER_ID", EjbConfigTest.prop(fields, "orderId").getValue());
        assertEquals("LINE_ITEM.QUANTITY", EjbConfigTest.prop(fields, "quantity").getValue());
        // price has no matching column, so its value is the empty string.
        assertEquals("", EjbConfigTest.prop(fields, "price").getValue());
        EjbModuleStandardData.Module sd = data(m);
        String mapping = TpCmpShadowFileManager.getMappingFile(baseEjb(sd, "Order"), sd).asText();
        assertTrue(mapping.contains("ORDERS.TOTAL"), mapping);

        List<String> reported = new ArrayList<>();
        MessageReporter reporter = (bundle, key, args) -> reported.add(MessageFormat.format(bundle.getString(key), args));
        // The reporter formats each message from its bundle key and arguments. Validation fails,
        // and exactly one message, the one about price, must be reported.
        assertFalse(item(m).getPackagingData(sd).validate(sd, List.of(), reporter));
        assertEquals(List.of("The CMP field price of the bean LineItem of the module Shop is mapped to no column."), reported);

        try (ZipFile jar = new ZipFile(sd.getResource(IASServer.getSingleton()).getFile())) {
            String cmp = new String(jar.getInputStream(jar.getEntry("META-INF/sun-cmp-mappings.xml")).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(cmp.contains("<schema>db.shop</schema>"), cmp);
            // (?s) lets .* cross lines. Order's mapping must name ORDERS as table, with id as its
            // first mapped field on column ORDERS.ID.
            assertTrue(cmp.matches("(?s).*<ejb-name>Order</ejb-name>\\s*<table-name>ORDERS</table-name>\\s*<cmp-field-mapping>\\s*"
                + "<field-name>id</field-name>\\s*<column-name>ORDERS.ID</column-name>.*"), cmp);
            String dd = new String(jar.getInputStream(jar.getEntry("META-INF/sun-ejb-jar.xml")).readAllBytes(), StandardCharsets.UTF_8);
            // Takes the text of the first mapping-properties after Order's ejb-name, which is the
            // path of the mapping file, and expects that path as an entry in the same jar.
            String mappingFile = dd.replaceAll("(?s).*<ejb-name>Order</ejb-name>.*?<mapping-properties>(.*?)</mapping-properties>.*", "$1");
            assertNotNull(jar.getEntry(mappingFile), dd);
            assertNotNull(jar.getEntry("db/shop.dbschema"));
        }
    }


    @Test
    void fieldAndBeanChangesReachTheShadowsAndMappingsOfEachModuleOfTheBean() throws Exception {
        EJBModuleDataObject shopModule = module("Shop");
        EJBModuleDataObject sales = module("Sales");
        // Attaches the server to Sales as well, so Sales keeps its own shadow of Order in step.
        item(sales);
        map(bean(shopModule, "Order"), "ORDERS");
        EjbModuleStandardData.Module[] both = {data(shopModule), data(sales)};
        EJBeanDataObject order = (EJBeanDataObject) DataObject.find(shop.getFileObject("Order", "ejbdd"));
        Entity e = (Entity) order.getDDBean();
        // The field category comes from the bean's server item; it is told of the new field below.
        FieldCat fields = ((IASEJBTopItem) e.getCustomData(IASServer.getSingleton())).getFieldCat();

        CmpField note = new CmpField();
        note.setFieldName("note");
        e.addCmpField(note);
        // The field is added to the descriptor first, then announced to the category.
        // getCmpField()[1] is total, since Order's fields are id and total in that order, and it
        // is renamed to amount.
        fields.addChild(e.getCmpFieldCategory(), note);
        e.getCmpField()[1].setFieldName("amount");
        for (EjbModuleStandardData.Module m : both) {
            // Both modules must show id, amount and note in that order, with types following
            // OrderBean's getters, and the persistence model must know note.
            assertTrue(shadow(m, "Order").matches("(?s).*public int id;\\s*public double amount;\\s*public java.lang.String note;.*"), shadow(m, "Order"));
            assertNotNull(Model.DEVELOPMENT.getPersistenceField(TpCmpShadowFileManager.getShadowPackageName(e, m), "note"));
        }
        // In Shop's mapping, the renamed field amount keeps the column ORDERS.TOTAL that total
        // had.
        assertTrue(TpCmpShadowFileManager.getMappingFile(e, both[0]).asText().matches("(?s).*ORDERS.TOTAL.*<name>amount</name>.*"));

        e.setPrimkeyField("amount");
        // Making amount the key field must put it alone into the Oid class of the shadow, checked
        // here in Sales.
        assertTrue(shadow(both[1], "Order").matches("(?s).*class Oid \\{\\s*public double amount;\\s*}.*"), shadow(both[1], "Order"));
        e.removeCmpField(note);
        order.rename("Purchase");
        // An empty task run with invokeAndWait returns only after everything queued on the event
        // thread before it has run, including work posted by the rename.
        EventQueue.invokeAndWait(() -> { });
        for (EjbModuleStandardData.Module m : both) {
            String shadow = shadow(m, "Purchase");
            assertTrue(shadow.contains("public class Purchase {") && !shadow.contains("note"), shadow);
            // The old Order.java shadow must be gone from the folder holding the new one.
            assertNull(TpCmpShadowFileManager.getFileObject(baseEjb(m, "Purchase"), m).getParent().getFileObject("Order", "java"));
        }
        String mapping = TpCmpShadowFileManager.getMappingFile(baseEjb(both[0], "Purchase"), both[0]).asText();
        assertTrue(mapping.matches("(?s).*ORDERS.TOTAL.*<name>amount</name>.*"), mapping);
    }

    @Test
    void aStringFieldOfTheBeanKeepsItsTypeInTheShadow() throws Exception {
        // The descriptor is rewritten before the module is looked up, so note is part of Order
        // from the start.
        Files.writeString(dir.resolve("shop/Order.ejbdd"), entity("Order", "java.lang.Integer", "id", "total", "note"));
        EJBModuleDataObject m = module("Shop");
        item(m);
        assertTrue(shadow(data(m), "Order").contains("public java.lang.String note;"), shadow(data(m), "Order"));
    }

    /**
     * A role with no CMR field type is the Many side; a typed one is the One side. For example,
     * role("Order", "lines", "java.util.Collection") gives One with a Collection field, and
     * role("LineItem", "order", null) gives Many.
     */
    private static EjbRelationshipRole role(String bean, String field, String type) {
        EjbRelationshipRole role = new EjbRelationshipRole();
        role.setEjbRelationshipRoleName(bean);
        role.setMultiplicity(type == null ? "Many" : "One");
        RelationshipRoleSource source = new RelationshipRoleSource();
        source.setEjbName(bean);
        role.setRelationshipRoleSource(source);
        CmrField cmr = new CmrField();
        cmr.setCmrFieldName(field);
        cmr.setCmrFieldType(type);
        role.setCmrField(cmr);
        return role;
    }

    @Test
    void aRelationGivesBothBeansTheirShadowFields() throws Exception {
        EJBModuleDataObject m = module("Shop");
        item(m);
        EjbRelation relation = new EjbRelation();
        relation.setEjbRelationName("Order-LineItem");
        relation.setEjbRelationshipRole(new EjbRelationshipRole[] {role("Order", "lines", "java.util.Collection"), role("LineItem", "order", null)});
        m.addContainerManagedRelationship(relation, null);
        EjbModuleStandardData.Module sd = data(m);
        // LineItem's field order must be typed with Order's shadow class name.
        String order = TpCmpShadowFileManager.getShadowPackageName(baseEjb(sd, "Order"), sd);
        assertTrue(shadow(sd, "Order").contains("public java.util.Collection lines;"), shadow(sd, "Order"));
        assertTrue(shadow(sd, "LineItem").contains("public " + order + " order;"), shadow(sd, "LineItem"));
        RelationshipElement lines = Model.DEVELOPMENT.getPersistenceClass(order).getRelationship("lines");
        // A Collection-valued relationship has no upper limit, which the model gives as
        // Integer.MAX_VALUE.
        assertEquals(Integer.MAX_VALUE, lines.getUpperBound());
        // Each side must name the other as its inverse.
        assertEquals("order", lines.getInverseRelationship(Model.DEVELOPMENT).getName());

        EjbRelation second = new EjbRelation();
        second.setEjbRelationName("Order-LineItem1");
        second.setEjbRelationshipRole(new EjbRelationshipRole[] {role("Order", "extras", "java.util.Collection"), role("LineItem", "extraOf", null)});
        // A second relation between the same two beans must complete within 30 seconds.
        // assertTimeoutPreemptively runs it on another thread and aborts the wait when time runs
        // out.
        assertTimeoutPreemptively(Duration.ofSeconds(30), () -> m.addContainerManagedRelationship(second, null));
        assertTrue(shadow(sd, "LineItem").contains("public " + order + " extraOf;"), shadow(sd, "LineItem"));
    }
}
