// Stand-in for the JAX-RPC processor model (a small working replacement, filled by com.sun.forte4j.jaxrpc.WSCompile
// from a WSDL file): only the members that the tag library generator and WSCompile use.
package com.sun.xml.rpc.processor.model.java;

import com.sun.xml.rpc.processor.model.Parameter;

/** A parameter of a Java method, with the message parameter it passes. */
public class JavaParameter {
    private final String name;
    private final JavaType type;
    private final Parameter parameter;

    public JavaParameter(String name, JavaType type, Parameter parameter) {
        this.name = name;
        this.type = type;
        this.parameter = parameter;
    }

    public String getName() {
        return name;
    }

    public JavaType getType() {
        return type;
    }

    public Parameter getParameter() {
        return parameter;
    }
}
