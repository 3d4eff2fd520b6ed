/*
 * Stand-in for the CMP mapping model (com.sun.jdo), an outside library with no usable artifact:
 * only the members that the plug-in calls.
 */
package com.sun.jdo.spi.persistence.utility;

import java.util.Map;

/** The Java types by their names. */
public class JavaTypeHelper {

    private static final Map<String, Class> PRIMITIVES = Map.of("boolean", boolean.class, "byte", byte.class, // NOI18N
        "char", char.class, "short", short.class, "int", int.class, "long", long.class, "float", float.class, // NOI18N
        "double", double.class); // NOI18N

    /** @return the primitive class of the name, such as int for "int", or null if it names none */
    public static Class getPrimitiveClass(String name) {
        return PRIMITIVES.get(name);
    }
}
