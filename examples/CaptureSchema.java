// Makes database schema files to try the related-CMP wizard on (see README): an in-memory H2 database
// with three related tables, CUSTOMER, ORDERS (each of a customer) and LINE_ITEM (each of an order),
// captured as <folder>/shop.dbschema, and a schema with no tables, captured as <folder>/empty.dbschema.
import com.sun.forte4j.modules.dbmodel.DBIdentifier;
import com.sun.forte4j.modules.dbmodel.SchemaElement;
import com.sun.forte4j.modules.dbmodel.jdbcimpl.ConnectionProvider;
import com.sun.forte4j.modules.dbmodel.jdbcimpl.SchemaElementImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.LinkedList;
import java.util.List;

public class CaptureSchema {

    public static void main(String[] args) throws Exception {
        File folder = new File(args.length > 0 ? args[0] : ".");
        folder.mkdirs();
        try (Connection con = DriverManager.getConnection("jdbc:h2:mem:shop"); Statement s = con.createStatement()) {
            s.execute("CREATE TABLE CUSTOMER (ID INT PRIMARY KEY, NAME VARCHAR(40))");
            s.execute("CREATE TABLE ORDERS (ID INT PRIMARY KEY, CUSTOMER_ID INT REFERENCES CUSTOMER (ID), TOTAL DECIMAL(10, 2))");
            s.execute("CREATE TABLE LINE_ITEM (ORDER_ID INT REFERENCES ORDERS (ID), LINE INT, QUANTITY INT, PRIMARY KEY (ORDER_ID, LINE))");
            s.execute("CREATE SCHEMA EMPTY");
            capture(con, "PUBLIC", List.of("CUSTOMER", "ORDERS", "LINE_ITEM"), new File(folder, "shop.dbschema"));
            capture(con, "EMPTY", List.of(), new File(folder, "empty.dbschema"));
        }
    }

    static void capture(Connection con, String schema, List<String> tables, File file) throws Exception {
        ConnectionProvider provider = new ConnectionProvider(con, "org.h2.Driver");
        provider.setSchema(schema);
        SchemaElementImpl impl = new SchemaElementImpl(provider);
        impl.setName(DBIdentifier.create(file.getName().replace(".dbschema", "")));
        SchemaElement captured = new SchemaElement(impl);
        impl.initTables(provider, new LinkedList<>(tables), new LinkedList<>(), false);
        try (OutputStream out = new FileOutputStream(file)) {
            captured.save(out);
        }
        System.out.println(file + ": " + tables.size() + " tables");
    }
}
