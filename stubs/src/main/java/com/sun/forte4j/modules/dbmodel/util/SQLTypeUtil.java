/*
 * Stand-in for the old IDE's database schema model (com.sun.forte4j.modules.dbmodel), which no registry
 * serves: it hands on to its successor, the served org.netbeans.modules.dbschema. The kinds of SQL types.
 */
package com.sun.forte4j.modules.dbmodel.util;

public class SQLTypeUtil {

    /** @return true for a large object or binary type of java.sql.Types */
    public static boolean isBlob(int sqlType) {
        return org.netbeans.modules.dbschema.util.SQLTypeUtil.isBlob(sqlType);
    }
}
