/*
 * Stand-in for the database schema model (com.sun.forte4j.modules.dbmodel), an outside library with no
 * usable artifact: only the members that the plug-in calls.
 */
package com.sun.forte4j.modules.dbmodel;

/** The name of a database element. */
public final class DBIdentifier {

    private final String name;

    private DBIdentifier(String name) {
        this.name = name;
    }

    public static DBIdentifier create(String name) {
        return new DBIdentifier(name);
    }

    public String getName() {
        return name;
    }

    public boolean equals(Object o) {
        return o instanceof DBIdentifier && ((DBIdentifier) o).name.equalsIgnoreCase(name);
    }

    public int hashCode() {
        return name.toUpperCase().hashCode();
    }

    public String toString() {
        return name;
    }
}
