/*
 * Stand-in for the old IDE's source model (org.openide.src), which no registry serves:
 * a field of a class.
 */
package org.openide.src;

/** A field: its name, type and modifiers, and the class that declares it. */
public class FieldElement implements Cloneable {

    private Identifier name;
    private Type type;
    private int modifiers;
    private ClassElement declaringClass;

    public FieldElement() {
    }

    /** A copy of the field, declared by the class. */
    FieldElement(FieldElement field, ClassElement declaringClass) {
        this(field.name, field.type, field.modifiers, declaringClass);
    }

    FieldElement(Identifier name, Type type, int modifiers, ClassElement declaringClass) {
        this.name = name;
        this.type = type;
        this.modifiers = modifiers;
        this.declaringClass = declaringClass;
    }

    public Identifier getName() {
        return name;
    }

    public void setName(Identifier name) throws SourceException {
        this.name = name;
        changed();
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) throws SourceException {
        this.type = type;
        changed();
    }

    public int getModifiers() {
        return modifiers;
    }

    public void setModifiers(int modifiers) throws SourceException {
        this.modifiers = modifiers;
        changed();
    }

    private void changed() {
        if (declaringClass != null) {
            declaringClass.changed();
        }
    }

    /** @return a copy of the field, in no class */
    public Object clone() {
        return new FieldElement(this, null);
    }

    /** @return the class that holds the field, or null for one in no class */
    public ClassElement getDeclaringClass() {
        return declaringClass;
    }
}
