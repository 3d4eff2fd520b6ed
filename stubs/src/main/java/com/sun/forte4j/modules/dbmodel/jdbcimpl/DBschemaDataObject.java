/*
 * Stand-in for the old IDE's database schema model (com.sun.forte4j.modules.dbmodel), which no registry
 * serves: it hands on to its successor, the served org.netbeans.modules.dbschema. A database schema
 * file (.dbschema), read when its schema is first asked for.
 */
package com.sun.forte4j.modules.dbmodel.jdbcimpl;

import com.sun.forte4j.modules.dbmodel.SchemaElement;

import java.io.IOException;

import org.netbeans.modules.dbschema.SchemaElementUtil;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.MultiDataObject;

public class DBschemaDataObject extends MultiDataObject {

    static final long serialVersionUID = 1L;

    private SchemaElement schema;

    public DBschemaDataObject(FileObject pf, DBschemaDataLoader loader) throws DataObjectExistsException, IOException {
        super(pf, loader);
    }

    /** @return the file's schema, or null if it cannot be read */
    public synchronized SchemaElement getSchema() {
        if (schema == null) {
            org.netbeans.modules.dbschema.SchemaElement read = SchemaElementUtil.forName(getPrimaryFile());
            schema = read == null ? null : new SchemaElement(read);
        }
        return schema;
    }
}
