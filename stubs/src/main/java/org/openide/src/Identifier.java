/*
 * Stand-in for the old IDE's source model (org.openide.src), which no registry serves:
 * the name of a source element, simple or qualified.
 */
package org.openide.src;

/** A name, simple ({@code ejbCreate}) or qualified ({@code java.lang.String}). */
public final class Identifier {

    private final String fullName;

    private Identifier(String fullName) {
        this.fullName = fullName;
    }

    public static Identifier create(String name) {
        return new Identifier(name);
    }

    /** @return the name without its package or outer names */
    public String getName() {
        return fullName.substring(fullName.lastIndexOf('.') + 1);
    }

    /** @return the name as given */
    public String getFullName() {
        return fullName;
    }

    public String toString() {
        return fullName;
    }
}
