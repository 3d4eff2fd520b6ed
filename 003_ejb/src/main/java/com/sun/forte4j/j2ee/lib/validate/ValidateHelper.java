package com.sun.forte4j.j2ee.lib.validate;

import java.io.Serializable;

import org.openide.src.ClassElement;
import org.openide.src.Identifier;
import org.openide.src.Type;

/** Checks of the Java types that an EJB declares. */
public class ValidateHelper {

    /** A type may be bound to a container-managed field if it is primitive or serializable
     * (an array: if its element type is).
     */
    public static boolean isValidCMPType(Type t) {
        if (t.isPrimitive()) {
            return true;
        }
        if (t.isArray()) {
            return isValidCMPType(t.getElementType());
        }
        return isAssignableFrom(ClassElement.forClass(Serializable.class), t.getClassName());
    }

    /** @return true if the named class is the class of ce or extends or implements it,
     * false if it does not or no class of that name is found
     */
    public static boolean isAssignableFrom(ClassElement ce, Identifier className) {
        ClassElement c = className == null ? null : ClassElement.forName(className.getFullName());
        if (c == null) {
            return false;
        }
        if (c.getName().getFullName().equals(ce.getName().getFullName())) {
            return true;
        }
        if (c.getSuperclass() != null && isAssignableFrom(ce, c.getSuperclass())) {
            return true;
        }
        for (Identifier i : c.getInterfaces()) {
            if (isAssignableFrom(ce, i)) {
                return true;
            }
        }
        return false;
    }
}
