/*
 * Stand-in for the old IDE's database schema model (com.sun.forte4j.modules.dbmodel), which no registry
 * serves: it hands on to its successor, the served org.netbeans.modules.dbschema. The names of schema files.
 */
package com.sun.forte4j.modules.dbmodel.util;

public class NameUtil {

    /** @return the resource name of a schema's file: "db.shop" gives "db/shop.dbschema" */
    public static String getSchemaResourceName(String schemaName) {
        return org.netbeans.modules.dbschema.util.NameUtil.getSchemaResourceName(schemaName.replace('.', '/'));
    }
}
