/*
 * Stand-in for the old IDE's source model (org.openide.src), which no registry serves:
 * a method of a class: its name, return type, modifiers, parameters and body.
 */
package org.openide.src;

/** A method, held in memory. */
public class MethodElement {

    private Identifier name;
    private Type returnType;
    private int modifiers;
    private MethodParameter[] parameters = new MethodParameter[0];
    private String body = "";

    public MethodElement() {
    }

    MethodElement(Identifier name, Type returnType, int modifiers, MethodParameter[] parameters) {
        this.name = name;
        this.returnType = returnType;
        this.modifiers = modifiers;
        this.parameters = parameters;
    }

    public Identifier getName() {
        return name;
    }

    /** Renames the method.
     * @throws SourceException if the source cannot be changed
     */
    public void setName(Identifier name) throws SourceException {
        this.name = name;
    }

    public Type getReturn() {
        return returnType;
    }

    public void setReturn(Type returnType) throws SourceException {
        this.returnType = returnType;
    }

    public int getModifiers() {
        return modifiers;
    }

    public void setModifiers(int modifiers) throws SourceException {
        this.modifiers = modifiers;
    }

    public MethodParameter[] getParameters() {
        return parameters.clone();
    }

    public void setParameters(MethodParameter[] parameters) throws SourceException {
        this.parameters = parameters.clone();
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) throws SourceException {
        this.body = body;
    }
}
