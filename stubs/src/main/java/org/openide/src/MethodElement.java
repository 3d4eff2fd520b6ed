/*
 * Stand-in for the old IDE's source model (org.openide.src), which no registry serves:
 * a method of a class, here only its name.
 */
package org.openide.src;

/** A method, held in memory. */
public class MethodElement {

    private Identifier name;

    public Identifier getName() {
        return name;
    }

    /** Renames the method.
     * @throws SourceException if the source cannot be changed
     */
    public void setName(Identifier name) throws SourceException {
        this.name = name;
    }
}
