/*
 * Stand-in for the old IDE's database schema model (com.sun.forte4j.modules.dbmodel), which no registry
 * serves: it hands on to its successor, the served org.netbeans.modules.dbschema. A database schema: its
 * tables, read from a database through JDBC or from a schema file.
 */
package com.sun.forte4j.modules.dbmodel;

import com.sun.forte4j.modules.dbmodel.jdbcimpl.DBschemaDataObject;
import com.sun.forte4j.modules.dbmodel.jdbcimpl.SchemaElementImpl;
import com.sun.forte4j.modules.dbmodel.util.NameUtil;

import java.io.OutputStream;
import java.util.Collections;

import org.netbeans.modules.dbschema.SchemaElementUtil;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileSystem;
import org.openide.filesystems.Repository;
import org.openide.loaders.DataObject;

public class SchemaElement {

    final org.netbeans.modules.dbschema.SchemaElement schema;

    /** The name of the schema's file, by which forName found it, or null. */
    private String resourceName;

    public SchemaElement(SchemaElementImpl impl) {
        this(new org.netbeans.modules.dbschema.SchemaElement(impl.impl));
    }

    /** Wraps a schema of the served model, e.g. one read from a schema file. */
    public SchemaElement(org.netbeans.modules.dbschema.SchemaElement schema) {
        this.schema = schema;
    }

    /**
     * Finds the schema of a schema file of the mounted file systems.
     * @param name the file's resource name without extension, in dotted form: "db.shop" for db/shop.dbschema
     * @return the schema, or null if there is no such file or it cannot be read
     */
    public static SchemaElement forName(String name) {
        String resource = NameUtil.getSchemaResourceName(name);
        for (FileSystem fs : Collections.list(Repository.getDefault().fileSystems())) {
            FileObject fo = fs.findResource(resource);
            if (fo != null) {
                try {
                    DataObject d = DataObject.find(fo);
                    SchemaElement se = d instanceof DBschemaDataObject ? ((DBschemaDataObject) d).getSchema()
                        : new SchemaElement(SchemaElementUtil.forName(fo));
                    se.resourceName = name;
                    return se;
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /** @return the name by which forName found the schema, else the schema's own name */
    public DBIdentifier getName() {
        return resourceName != null ? DBIdentifier.create(resourceName) : new DBIdentifier(schema.getName());
    }

    public TableElement[] getTables() {
        org.netbeans.modules.dbschema.TableElement[] tables = schema.getTables();
        TableElement[] wrapped = new TableElement[tables.length];
        for (int i = 0; i < tables.length; i++) {
            wrapped[i] = new TableElement(tables[i]);
        }
        return wrapped;
    }

    /** @return the table of the name, or null */
    public TableElement getTable(DBIdentifier name) {
        return TableElement.wrap(schema.getTable(name.id));
    }

    /** Writes the schema as a schema file. */
    public void save(OutputStream out) {
        schema.save(out);
    }

    public boolean equals(Object o) {
        return o instanceof SchemaElement && ((SchemaElement) o).schema == schema;
    }

    public int hashCode() {
        return System.identityHashCode(schema);
    }
}
