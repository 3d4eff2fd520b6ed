/*
 * Stand-in for the old IDE's source model (org.openide.src), which no registry serves:
 * a class, read from the compiled class that the class loader finds (its declared fields and methods with it), or
 * held in memory with its fields, methods and inner classes.
 */
package org.openide.src;

import java.util.ArrayList;
import java.util.List;

/** A class with its name, superclass and interfaces. */
public class ClassElement {

    private Identifier name;
    private final Identifier superclass;
    private final Identifier[] interfaces;
    private int modifiers;
    private SourceElement source;
    private ClassElement declaringClass;
    private final List<FieldElement> fields = new ArrayList<>();
    private final List<MethodElement> methods = new ArrayList<>();
    private final List<ClassElement> classes = new ArrayList<>();

    /** A new class, held in memory, with no members yet. */
    public ClassElement() {
        superclass = null;
        interfaces = new Identifier[0];
    }

    private ClassElement(Class<?> c) {
        name = Identifier.create(c.getName());
        superclass = c.getSuperclass() == null ? null : Identifier.create(c.getSuperclass().getName());
        Class<?>[] ifaces = c.getInterfaces();
        interfaces = new Identifier[ifaces.length];
        for (int i = 0; i < ifaces.length; i++) {
            interfaces[i] = Identifier.create(ifaces[i].getName());
        }
        for (java.lang.reflect.Field f : c.getDeclaredFields()) {
            if (!f.isSynthetic()) {
                fields.add(new FieldElement(Identifier.create(f.getName()), Type.createFromClass(f.getType()), f.getModifiers(), this));
            }
        }
        for (java.lang.reflect.Method m : c.getDeclaredMethods()) {
            if (!m.isSynthetic()) {
                MethodParameter[] params = new MethodParameter[m.getParameterCount()];
                for (int i = 0; i < params.length; i++) {
                    params[i] = new MethodParameter("p" + i, Type.createFromClass(m.getParameterTypes()[i]), false); // NOI18N
                }
                methods.add(new MethodElement(Identifier.create(m.getName()), Type.createFromClass(m.getReturnType()), m.getModifiers(), params));
            }
        }
        source = new SourceElement(c.getPackage() == null ? null : Identifier.create(c.getPackage().getName()));
    }

    public static ClassElement forClass(Class<?> c) {
        return new ClassElement(c);
    }

    /** Finds the class of the given name, a nested class also by its source name ({@code java.util.Map.Entry}),
     * through the thread's context class loader.
     * @return the class, or null if there is none of that name
     */
    public static ClassElement forName(String name) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = ClassElement.class.getClassLoader();
        }
        String n = name;
        while (true) {
            try {
                return forClass(Class.forName(n, false, loader));
            } catch (ClassNotFoundException | LinkageError e) {
                int dot = n.lastIndexOf('.');
                if (dot < 0) {
                    return null;
                }
                n = n.substring(0, dot) + '$' + n.substring(dot + 1);
            }
        }
    }

    public Identifier getName() {
        return name;
    }

    public void setName(Identifier name) throws SourceException {
        this.name = name;
        changed();
    }

    public int getModifiers() {
        return modifiers;
    }

    public void setModifiers(int modifiers) throws SourceException {
        this.modifiers = modifiers;
        changed();
    }

    /** @return the source that holds the class, for an inner class that of its outer class */
    public SourceElement getSource() {
        return declaringClass != null ? declaringClass.getSource() : source;
    }

    void setSource(SourceElement source) {
        this.source = source;
    }

    /** Tells the source's listeners that the class changed. */
    void changed() {
        SourceElement s = getSource();
        if (s != null) {
            s.changed();
        }
    }

    public FieldElement[] getFields() {
        return fields.toArray(new FieldElement[0]);
    }

    /** @return the field of that name, or null */
    public FieldElement getField(Identifier fieldName) {
        for (FieldElement f : fields) {
            if (f.getName().getName().equals(fieldName.getName())) {
                return f;
            }
        }
        return null;
    }

    /** Adds a copy of the field to the class. */
    public void addField(FieldElement field) throws SourceException {
        fields.add(new FieldElement(field, this));
        changed();
    }

    public void removeField(FieldElement field) throws SourceException {
        fields.remove(getField(field.getName()));
        changed();
    }

    public MethodElement[] getMethods() {
        return methods.toArray(new MethodElement[0]);
    }

    public void addMethod(MethodElement method) throws SourceException {
        methods.add(method);
        changed();
    }

    public ClassElement[] getClasses() {
        return classes.toArray(new ClassElement[0]);
    }

    /** Adds the class as an inner class of this one. */
    public void addClass(ClassElement inner) throws SourceException {
        inner.declaringClass = this;
        classes.add(inner);
        changed();
    }

    /** @return the superclass, null for interfaces and {@code java.lang.Object} */
    public Identifier getSuperclass() {
        return superclass;
    }

    public Identifier[] getInterfaces() {
        return interfaces;
    }
}
