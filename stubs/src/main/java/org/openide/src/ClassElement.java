/*
 * Stand-in for the old IDE's source model (org.openide.src), which no registry serves:
 * a class, read from the compiled class that the class loader finds.
 */
package org.openide.src;

/** A class with its name, superclass and interfaces. */
public class ClassElement {

    private final Identifier name;
    private final Identifier superclass;
    private final Identifier[] interfaces;

    private ClassElement(Class<?> c) {
        name = Identifier.create(c.getName());
        superclass = c.getSuperclass() == null ? null : Identifier.create(c.getSuperclass().getName());
        Class<?>[] ifaces = c.getInterfaces();
        interfaces = new Identifier[ifaces.length];
        for (int i = 0; i < ifaces.length; i++) {
            interfaces[i] = Identifier.create(ifaces[i].getName());
        }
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

    /** @return the superclass, null for interfaces and {@code java.lang.Object} */
    public Identifier getSuperclass() {
        return superclass;
    }

    public Identifier[] getInterfaces() {
        return interfaces;
    }
}
