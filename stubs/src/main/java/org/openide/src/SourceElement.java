/*
 * Stand-in for the old IDE's source model (org.openide.src), which no registry serves:
 * a Java source file.
 */
package org.openide.src;

import java.util.ArrayList;
import java.util.List;

/** A source: its package and its top-level classes. */
public class SourceElement {

    private final Identifier pack;
    private final List<ClassElement> classes = new ArrayList<>();

    /** @param pack the package, null for the default package */
    public SourceElement(Identifier pack) {
        this.pack = pack;
    }

    public Identifier getPackage() {
        return pack;
    }

    public ClassElement[] getClasses() {
        return classes.toArray(new ClassElement[0]);
    }

    public void addClass(ClassElement c) throws SourceException {
        c.setSource(this);
        classes.add(c);
    }
}
