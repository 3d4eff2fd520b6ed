// Stand-in for the JAX-RPC processor model (a small working replacement, filled by com.sun.forte4j.jaxrpc.WSCompile
// from a WSDL file): only the members that the tag library generator and WSCompile use.
package com.sun.xml.rpc.processor.model.java;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The Java method that calls an operation: its name, parameters in call order and return type. */
public class JavaMethod {
    private final String name;
    private final JavaType returnType;
    private final List parameters = new ArrayList();

    public JavaMethod(String name, JavaType returnType) {
        this.name = name;
        this.returnType = returnType;
    }

    public String getName() {
        return name;
    }

    public JavaType getReturnType() {
        return returnType;
    }

    public void addParameter(JavaParameter parameter) {
        parameters.add(parameter);
    }

    public Iterator getParameters() {
        return parameters.iterator();
    }
}
