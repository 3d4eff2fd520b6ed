// Stand-in for the JAX-RPC processor model (a small working replacement, filled by com.sun.forte4j.jaxrpc.WSCompile
// from a WSDL file): only the members that the tag library generator and WSCompile use.
package com.sun.xml.rpc.processor.model;

/** A parameter of a message, named as in the WSDL. */
public class Parameter extends ModelObject {
    private final String name;
    private final AbstractType type;

    public Parameter(String name, AbstractType type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public AbstractType getType() {
        return type;
    }
}
