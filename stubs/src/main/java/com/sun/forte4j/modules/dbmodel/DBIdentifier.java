/*
 * Stand-in for the old IDE's database schema model (com.sun.forte4j.modules.dbmodel), which no registry
 * serves: it hands on to its successor, the served org.netbeans.modules.dbschema. The name of a schema
 * element.
 */
package com.sun.forte4j.modules.dbmodel;

public final class DBIdentifier {

    final org.netbeans.modules.dbschema.DBIdentifier id;

    DBIdentifier(org.netbeans.modules.dbschema.DBIdentifier id) {
        this.id = id;
    }

    public static DBIdentifier create(String name) {
        return new DBIdentifier(org.netbeans.modules.dbschema.DBIdentifier.create(name));
    }

    /** @return the name without its qualifiers: "ID" of "ORDERS.ID" */
    public String getName() {
        return id.getName();
    }

    /** @return the name with its qualifiers */
    public String getFullName() {
        return id.getFullName();
    }

    public String toString() {
        return id.toString();
    }
}
