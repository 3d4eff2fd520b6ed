/*
 * Stand-in for the old IDE's source model (org.openide.src), which no registry serves:
 * a parameter of a method.
 */
package org.openide.src;

/** A parameter: its name and type, and whether it is final. */
public class MethodParameter {

    private final String name;
    private final Type type;
    private final boolean isFinal;

    public MethodParameter(String name, Type type, boolean isFinal) {
        this.name = name;
        this.type = type;
        this.isFinal = isFinal;
    }

    public String getName() {
        return name;
    }

    public Type getType() {
        return type;
    }

    public boolean isFinal() {
        return isFinal;
    }
}
