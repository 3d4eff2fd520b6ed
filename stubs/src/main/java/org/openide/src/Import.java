/*
 * Stand-in for the old IDE's source model (org.openide.src), which no registry serves:
 * an import of a source.
 */
package org.openide.src;

/** An import of a class ({@code java.util.List}) or of a package's classes ({@code java.util.*}). */
public final class Import {

    private final Identifier name;
    private final boolean isPackage;

    /**
     * @param name the class or package imported
     * @param isPackage true for all the classes of a package
     */
    public Import(Identifier name, boolean isPackage) {
        this.name = name;
        this.isPackage = isPackage;
    }

    public Identifier getIdentifier() {
        return name;
    }

    public boolean isPackage() {
        return isPackage;
    }

    public String toString() {
        return "import " + name + (isPackage ? ".*" : ""); // NOI18N
    }
}
