/*
 * Stand-in for the old IDE's source model (org.openide.src), which no registry serves:
 * a Java source file.
 */
package org.openide.src;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/** A source: its package, imports and top-level classes; a change of any of its elements is told to its listeners. */
public class SourceElement {

    public static final int STATUS_NOT = 0;
    public static final int STATUS_ERROR = 1;
    public static final int STATUS_PARTIAL = 2;
    public static final int STATUS_OK = 3;

    /** What a source is made on: it gives the package and is told of the source made on it. */
    public interface Impl {
        Identifier getPackage();

        void attachedToElement(SourceElement element);
    }

    private final Identifier pack;
    private final List<Import> imports = new ArrayList<>();
    private final List<ClassElement> classes = new ArrayList<>();
    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

    /** @param pack the package, null for the default package */
    public SourceElement(Identifier pack) {
        this.pack = pack;
    }

    public SourceElement(Impl impl) {
        this(impl.getPackage());
        impl.attachedToElement(this);
    }

    /** @return the state of the source's parse; a source held here is always whole */
    public int getStatus() {
        return STATUS_OK;
    }

    public Identifier getPackage() {
        return pack;
    }

    public Import[] getImports() {
        return imports.toArray(new Import[0]);
    }

    public void addImports(Import[] add) throws SourceException {
        imports.addAll(List.of(add));
        changed();
    }

    public ClassElement[] getClasses() {
        return classes.toArray(new ClassElement[0]);
    }

    public void addClass(ClassElement c) throws SourceException {
        c.setSource(this);
        classes.add(c);
        changed();
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        changes.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        changes.removePropertyChangeListener(l);
    }

    /** Tells the listeners that the source or one of its elements changed. */
    void changed() {
        changes.firePropertyChange("classes", null, null); // NOI18N
    }

    /** Prints the source as Java text. */
    public void print(ElementPrinter printer) {
        if (pack != null) {
            printer.println("package " + pack + ";"); // NOI18N
            printer.println("");
        }
        for (Import i : imports) {
            printer.println(i + ";");
        }
        if (!imports.isEmpty()) {
            printer.println("");
        }
        for (ClassElement c : classes) {
            print(c, printer, "");
        }
    }

    private static void print(ClassElement c, ElementPrinter printer, String indent) {
        printer.println(indent + modifiers(c.getModifiers()) + "class " + c.getName() + " {"); // NOI18N
        String in = indent + "    "; // NOI18N
        for (FieldElement f : c.getFields()) {
            printer.println(in + modifiers(f.getModifiers()) + f.getType() + " " + f.getName() + ";");
        }
        for (MethodElement m : c.getMethods()) {
            StringBuilder params = new StringBuilder();
            for (MethodParameter p : m.getParameters()) {
                params.append(params.length() == 0 ? "" : ", ").append(p.isFinal() ? "final " : "") // NOI18N
                    .append(p.getType()).append(' ').append(p.getName());
            }
            printer.println("");
            printer.println(in + modifiers(m.getModifiers()) + m.getReturn() + " " + m.getName() + "(" + params + ") {");
            printer.println(in + "    " + m.getBody().trim());
            printer.println(in + "}");
        }
        for (ClassElement inner : c.getClasses()) {
            printer.println("");
            print(inner, printer, in);
        }
        printer.println(indent + "}");
    }

    private static String modifiers(int mods) {
        String s = Modifier.toString(mods);
        return s.isEmpty() ? s : s + " ";
    }
}
