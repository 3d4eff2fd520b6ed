/*
 * Stand-in for the old IDE's database schema model (com.sun.forte4j.modules.dbmodel), which no registry
 * serves. The loader of database schema files (.dbschema), registered in the stand-ins' layer.
 */
package com.sun.forte4j.modules.dbmodel.jdbcimpl;

import java.io.IOException;

import org.openide.filesystems.FileObject;
import org.openide.loaders.ExtensionList;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.UniFileLoader;

public class DBschemaDataLoader extends UniFileLoader {

    static final long serialVersionUID = 1L;

    public DBschemaDataLoader() {
        super("com.sun.forte4j.modules.dbmodel.jdbcimpl.DBschemaDataObject"); // NOI18N
    }

    protected void initialize() {
        super.initialize();
        ExtensionList extensions = new ExtensionList();
        extensions.addExtension("dbschema"); // NOI18N
        setExtensions(extensions);
    }

    protected String defaultDisplayName() {
        return "Database Schemas"; // NOI18N
    }

    protected MultiDataObject createMultiObject(FileObject primaryFile) throws IOException {
        return new DBschemaDataObject(primaryFile, this);
    }
}
