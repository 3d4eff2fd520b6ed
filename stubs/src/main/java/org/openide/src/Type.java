/*
 * Stand-in for the old IDE's source model (org.openide.src), which no registry serves:
 * the type of a field or method, parsed from its name as written in Java source.
 */
package org.openide.src;

import java.util.Set;

import javax.lang.model.SourceVersion;

/** A primitive type, a class named by its (qualified) name, or an array of a type. */
public final class Type {

    private static final Set<String> PRIMITIVES =
        Set.of("boolean", "byte", "char", "short", "int", "long", "float", "double"); //NOI18N

    /** Primitive or class name; null for an array. */
    private final String name;

    /** Element type of an array; null otherwise. */
    private final Type elementType;

    public static final Type BOOLEAN = new Type("boolean", null); //NOI18N
    public static final Type INT = new Type("int", null); //NOI18N
    public static final Type BYTE = new Type("byte", null); //NOI18N

    private Type(String name, Type elementType) {
        this.name = name;
        this.elementType = elementType;
    }

    /** Parses a type name such as {@code int}, {@code java.util.Date} or {@code byte[]}.
     * @throws IllegalArgumentException if the text is no type name
     */
    public static Type parse(String text) {
        String s = text.trim();
        if (s.endsWith("]")) { //NOI18N
            String inner = s.substring(0, s.length() - 1).trim();
            if (!inner.endsWith("[")) { //NOI18N
                throw new IllegalArgumentException(text);
            }
            return new Type(null, parse(inner.substring(0, inner.length() - 1)));
        }
        if (PRIMITIVES.contains(s) || SourceVersion.isName(s)) {
            return new Type(s, null);
        }
        throw new IllegalArgumentException(text);
    }

    /** @return the type of arrays of the type */
    public static Type createArray(Type elementType) {
        return new Type(null, elementType);
    }

    /** @return the type of the class, as the source names it */
    public static Type createFromClass(Class<?> c) {
        return c.isArray() ? new Type(null, createFromClass(c.getComponentType())) : new Type(c.getCanonicalName(), null);
    }

    public String toString() {
        return elementType != null ? elementType + "[]" : name;
    }

    public boolean isPrimitive() {
        return name != null && PRIMITIVES.contains(name);
    }

    public boolean isArray() {
        return elementType != null;
    }

    /** @return the element type of an array, null for other types */
    public Type getElementType() {
        return elementType;
    }

    /** @return the name of a class type, null for primitive and array types */
    public Identifier getClassName() {
        return name == null || isPrimitive() ? null : Identifier.create(name);
    }
}
