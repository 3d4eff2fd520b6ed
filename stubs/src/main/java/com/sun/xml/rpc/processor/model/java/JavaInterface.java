// Stand-in for the JAX-RPC processor model (a small working replacement, filled by com.sun.forte4j.jaxrpc.WSCompile
// from a WSDL file): only the members that the tag library generator and WSCompile use.
package com.sun.xml.rpc.processor.model.java;

/** A Java interface of the client, by its qualified name. */
public class JavaInterface {
    private final String name;

    public JavaInterface(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
