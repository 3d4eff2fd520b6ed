/*
 * Tests the wizard that builds a module of related CMP beans from a database schema, and the
 * helper it uses. Each wizard test creates tables in an in-memory H2 database, reads them into a
 * SchemaElement, and saves that as a .dbschema file in the mounted folder shop. It then drives the
 * wizard's iterator in a fixed order: start, choose the schema in the first panel, storeSettings,
 * nextPanel, then instantiate or check the dialog message. The last test skips the wizard and
 * feeds the schema straight to RelatedCMPHelper, to check which tables it adds and the names it
 * gives relations and fields.
 */
package com.sun.forte4j.j2ee.ejbmodule;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.forte4j.j2ee.ejb.types.EntJavaBean;
import com.sun.forte4j.j2ee.ejbmodule.relatedcmp.CmpSetBean;
import com.sun.forte4j.j2ee.ejbmodule.relatedcmp.RelatedCMPHelper;
import com.sun.forte4j.j2ee.ejbmodule.relatedcmp.RelationInformationImpl;
import com.sun.forte4j.j2ee.ejbmodule.relatedcmp.RelationshipInfoImpl;
import com.sun.forte4j.j2ee.ejbmodule.relatedcmp.wizard.RelatedCMPExplorer;
import com.sun.forte4j.j2ee.lib.ui.FilteredExplorer;
import com.sun.forte4j.modules.dbmodel.DBIdentifier;
import com.sun.forte4j.modules.dbmodel.SchemaElement;
import com.sun.forte4j.modules.dbmodel.jdbcimpl.ConnectionProvider;
import com.sun.forte4j.modules.dbmodel.jdbcimpl.SchemaElementImpl;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.WizardDescriptor;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.filesystems.LocalFileSystem;
import org.openide.filesystems.Repository;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.loaders.TemplateWizard;
import org.openide.nodes.Node;

import stubs.ide.Launcher;

/** The related-CMP wizard, started from its template, on schemas captured from an embedded database. */
class RelatedCMPWizardTest {

    /**
     * JUnit injects a new temporary directory for each test.
     */
    @TempDir
    Path dir;
    /**
     * Kept so that unmount removes this same file system.
     */
    LocalFileSystem fs;
    /**
     * The folder shop in the mounted file system; schemas are captured into it and the wizard
     * writes its module there.
     */
    FileObject shop;

    @BeforeAll
    static void startModules() throws Exception {
        // Runs once for the test class, before the first mount.
        Launcher.startModules();
    }

    @BeforeEach
    void mount() throws Exception {
        // Only an empty shop is made before mounting; each test captures its own schema into it
        // later.
        Files.createDirectories(dir.resolve("shop"));
        fs = Launcher.mount(dir.toFile());
        shop = fs.findResource("shop");
    }

    @AfterEach
    void unmount() {
        // Removing the file system after each test keeps one test's mounted folder out of the next
        // test's schema tree.
        Repository.getDefault().removeFileSystem(fs);
    }

    /**
     * Opens the in-memory H2 database named by name and runs each DDL statement in order, so a
     * referenced table must come before the table that references it. The connection is returned
     * open and belongs to the caller; an in-memory H2 database keeps its tables only while a
     * connection to it is open.
     */
    static Connection database(String name, String... ddl) throws Exception {
        Connection con = DriverManager.getConnection("jdbc:h2:mem:" + name);
        try (Statement s = con.createStatement()) {
            for (String d : ddl) {
                s.execute(d);
            }
        }
        return con;
    }

    /** @return the schema of the tables, read from the database */
    static SchemaElement schema(Connection con, String schema, String... tables) throws Exception {
        // The provider is set to the schema before the element is built from it, so the tables are
        // read from that schema.
        ConnectionProvider provider = new ConnectionProvider(con, "org.h2.Driver");
        provider.setSchema(schema);
        SchemaElementImpl impl = new SchemaElementImpl(provider);
        // The schema element takes its name from the schema; SchemaElement wraps the impl before
        // the tables are read into it.
        impl.setName(DBIdentifier.create(schema));
        SchemaElement se = new SchemaElement(impl);
        // List.of gives an unmodifiable list, so the table names are copied into a LinkedList
        // before being passed on.
        impl.initTables(provider, new LinkedList<>(List.of(tables)), new LinkedList<>(), false);
        return se;
    }

    void capture(SchemaElement schema, String name) throws Exception {
        // createData makes shop/name.dbschema through the file system, so the new file appears in
        // the mounted tree that the wizard browses; the stream is closed when the save ends.
        try (OutputStream out = shop.createData(name, "dbschema").getOutputStream()) {
            schema.save(out);
        }
    }

    /** @return the wizard's iterator, from its template, initialized for the folder shop */
    TemplateWizard.Iterator start(TemplateWizard wiz) throws Exception {
        // The template is found in the IDE's configuration file system. The target folder and
        // template are set on the wizard before the iterator is initialized with it.
        DataObject template = DataObject.find(FileUtil.getConfigFile("Templates/J2EE/RelatedCMP.ejbmodule"));
        wiz.setTargetFolder(DataFolder.findFolder(shop));
        wiz.setTemplate(template);
        TemplateWizard.Iterator it = TemplateWizard.getIterator(template);
        it.initialize(wiz);
        return it;
    }

    /** Selects the schema file in the schema step's tree of the mounted folders. */
    static void choose(WizardDescriptor.Panel panel, String schemaFile) throws Exception {
        // Finds the first FilteredExplorer in the panel, then the node whose data object's primary
        // file is named schemaFile, and selects it. Draining the event queue afterwards lets the
        // panel handle the selection before the caller checks isValid.
        FilteredExplorer explorer = find(panel.getComponent(), FilteredExplorer.class);
        Node n = find(explorer.getExplorerManager().getRootContext(), schemaFile);
        explorer.getExplorerManager().setSelectedNodes(new Node[] {n});
        EventQueue.invokeAndWait(() -> { });
    }

    /**
     * Checks the component itself first, then its children depth-first; returns the first match,
     * or null if there is none.
     */
    static <T> T find(Component c, Class<T> type) {
        if (type.isInstance(c)) {
            return type.cast(c);
        }
        for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
            T found = find(child, type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Nodes with no DataObject in their lookup are only searched below. getNodes(true) expands
     * every level, so the whole tree is searched depth-first.
     */
    static Node find(Node n, String nameExt) {
        DataObject d = n.getLookup().lookup(DataObject.class);
        if (d != null && d.getPrimaryFile().getNameExt().equals(nameExt)) {
            return n;
        }
        for (Node child : n.getChildren().getNodes(true)) {
            Node found = find(child, nameExt);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Reads the saved file from disk as UTF-8, the state the wizard left behind.
     */
    String content(String nameExt) throws Exception {
        return Files.readString(dir.resolve("shop").resolve(nameExt), StandardCharsets.UTF_8);
    }

    @Test
    void threeRelatedTablesGiveAModuleOfThreeCmpBeansAndTheirRelations() throws Exception {
        // ORDERS refers to CUSTOMER, and LINE_ITEM refers to ORDERS with a two-column key. The
        // tables are read and saved before the connection closes and the database goes away.
        try (Connection con = database("shop", "CREATE TABLE CUSTOMER (ID INT PRIMARY KEY, NAME VARCHAR(40))",
                "CREATE TABLE ORDERS (ID INT PRIMARY KEY, CUSTOMER_ID INT REFERENCES CUSTOMER (ID), TOTAL DECIMAL(10, 2))",
                "CREATE TABLE LINE_ITEM (ORDER_ID INT REFERENCES ORDERS (ID), LINE INT, QUANTITY INT, PRIMARY KEY (ORDER_ID, LINE))")) {
            capture(schema(con, "PUBLIC", "CUSTOMER", "ORDERS", "LINE_ITEM"), "shop");
        }
        TemplateWizard wiz = new TemplateWizard();
        TemplateWizard.Iterator it = start(wiz);
        WizardDescriptor.Panel panel = it.current();
        // The schema panel is not valid until a schema file is selected.
        assertFalse(panel.isValid());
        choose(panel, "shop.dbschema");
        assertTrue(panel.isValid());
        // storeSettings must come before nextPanel, so that the wizard holds the chosen schema
        // when the next step is built.
        panel.storeSettings(wiz);
        it.nextPanel();
        // The bean explorer is the second and last step.
        assertFalse(it.hasNext());
        assertTrue(it.current().getComponent() instanceof RelatedCMPExplorer);

        // instantiate returns the created objects; the first one is the new module, named after
        // the template.
        EJBModuleDataObject module = (EJBModuleDataObject) it.instantiate(wiz).iterator().next();
        assertEquals("RelatedCMP", module.getName());
        List<String> beans = new ArrayList<>();
        for (EntJavaBean b : module.getEntJavaBeanArray()) {
            beans.add(b.getEjbName());
        }
        // Table names become bean names, so CUSTOMER gives Customer and LINE_ITEM gives LineItem,
        // in the order the tables were read.
        assertEquals(List.of("Customer", "Orders", "LineItem"), beans);
        String dd = content("RelatedCMP.ejbmodule-dd");
        // Each relation is named referencing bean, then referenced bean; the ORDERS side of
        // LINE_ITEM's key gets the collection field lineItemCollection.
        assertTrue(dd.contains("<ejb-relation-name>Orders-Customer</ejb-relation-name>"), dd);
        assertTrue(dd.contains("<ejb-relation-name>LineItem-Orders</ejb-relation-name>"), dd);
        assertTrue(dd.contains("<cmr-field-name>lineItemCollection</cmr-field-name>"), dd);
        String lineItem = content("LineItem.ejbdd");
        // LINE_ITEM's two-column key gives a key class, shop.LineItemPK, and the column ORDER_ID
        // becomes the field orderId. CUSTOMER's one-column key ID instead becomes primkey-field
        // id.
        assertTrue(lineItem.contains("<prim-key-class>shop.LineItemPK</prim-key-class>"), lineItem);
        assertTrue(lineItem.contains("<field-name>orderId</field-name>"), lineItem);
        assertTrue(content("Customer.ejbdd").contains("<primkey-field>id</primkey-field>"));

        // A second run in the same folder, where RelatedCMP now exists, proposes the name
        // RelatedCMP_1 for the module's root node.
        it = start(new TemplateWizard());
        choose(it.current(), "shop.dbschema");
        it.current().storeSettings(wiz);
        it.nextPanel();
        assertEquals("RelatedCMP_1", ((RelatedCMPExplorer) it.current().getComponent()).getExplorerManager().getRootContext().getName());
    }

    @Test
    void aSchemaWithNoTablesGivesTheWizardsMessageAndTheWizardStays() throws Exception {
        // The schema NOTHING exists but has no tables, so the captured file describes an empty
        // schema.
        try (Connection con = database("empty", "CREATE SCHEMA NOTHING")) {
            capture(schema(con, "NOTHING"), "nothing");
        }
        TemplateWizard wiz = new TemplateWizard();
        TemplateWizard.Iterator it = start(wiz);
        WizardDescriptor.Panel panel = it.current();
        choose(panel, "nothing.dbschema");
        panel.storeSettings(wiz);
        it.nextPanel();
        // This class never clears the recorded messages, so the test checks the last one, which
        // comes from the refused nextPanel.
        assertEquals("The database schema has no tables: choose a schema with tables.",
                     TestDialogDisplayer.messages.get(TestDialogDisplayer.messages.size() - 1));
        // After the message the iterator stays on the schema panel.
        assertSame(panel, it.current());
    }

    @Test
    void theClosureAddsTheTablesReferredToAndTheNamesAreMadeUnique() throws Exception {
        // The helper is built with the module name Parts and used without the wizard.
        RelatedCMPHelper helper = new RelatedCMPHelper("Parts");
        // ASSEMBLY refers to PART, and PART refers to PRODUCT through two columns. EMPLOYEE refers
        // to itself and to no other table.
        try (Connection con = database("parts", "CREATE TABLE PRODUCT (ID INT PRIMARY KEY, NAME VARCHAR(40))",
                "CREATE TABLE PART (ID INT PRIMARY KEY, PRODUCT INT REFERENCES PRODUCT (ID), ALT_PRODUCT_ID INT REFERENCES PRODUCT (ID))",
                "CREATE TABLE ASSEMBLY (ID INT PRIMARY KEY, PART_ID INT REFERENCES PART (ID))",
                "CREATE TABLE EMPLOYEE (ID INT PRIMARY KEY, MANAGER_ID INT REFERENCES EMPLOYEE (ID))")) {
            helper.setDbSchemaElement(schema(con, "PUBLIC", "PRODUCT", "PART", "ASSEMBLY", "EMPLOYEE"));
        }
        // With only ASSEMBLY selected, the tables reached through its keys are PART and, through
        // PART, PRODUCT; adding them gives three beans.
        helper.setSelectedTables(new String[] {"ASSEMBLY"});
        List<?> referenced = new ArrayList<>(helper.getReferencedTables());
        assertEquals(List.of("PART", "PRODUCT"), referenced);
        helper.addAdditionalTables(new ArrayList<>(referenced));
        assertEquals(3, helper.getBeans().length);

        // Selecting all four tables rebuilds the beans.
        helper.setSelectedTables(new String[] {"PRODUCT", "PART", "ASSEMBLY", "EMPLOYEE"});
        Set<String> partFields = new TreeSet<>();
        for (CmpSetBean bean : helper.getBeans()) {
            // PART's two foreign keys to PRODUCT give the fields product1 and product2, and
            // ASSEMBLY's key into PART gives assemblyCollection. TreeSet makes the check
            // independent of order.
            if (bean.getEJBName().equals("Part")) {
                for (Object role : bean.getRoles()) {
                    partFields.add(((RelationshipInfoImpl) role).getRelationship().getCmrField().getCmrFieldName());
                }
            }
        }
        assertEquals(Set.of("assemblyCollection", "product1", "product2"), partFields);
        Set<String> relations = new TreeSet<>();
        for (RelationInformationImpl r : helper.getRelations()) {
            relations.add(r.getRelationName() + " " + r.getRoleA().getRoleName() + "/" + r.getRoleB().getRoleName());
        }
        // The second PART to PRODUCT relation is made unique as Part-Product-1, and EMPLOYEE's
        // self-reference names its second role Employee1.
        assertEquals(Set.of("Assembly-Part Assembly/Part", "Part-Product Part/Product", "Part-Product-1 Part/Product",
                            "Employee-Employee Employee/Employee1"), relations);
    }
}
