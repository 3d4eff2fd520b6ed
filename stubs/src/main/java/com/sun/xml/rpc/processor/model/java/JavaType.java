// Stand-in for the JAX-RPC processor model (a small working replacement, filled by com.sun.forte4j.jaxrpc.WSCompile
// from a WSDL file): only the members that the tag library generator and WSCompile use.
package com.sun.xml.rpc.processor.model.java;

/** A Java type, by the name that generated code uses for it (a primitive, an array or a qualified class name). */
public class JavaType {
    private final String name;

    public JavaType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getRealName() {
        return name;
    }
}
