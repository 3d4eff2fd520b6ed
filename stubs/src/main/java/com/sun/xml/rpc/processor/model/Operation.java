// Stand-in for the JAX-RPC processor model (a small working replacement, filled by com.sun.forte4j.jaxrpc.WSCompile
// from a WSDL file): only the members that the tag library generator and WSCompile use.
package com.sun.xml.rpc.processor.model;

import com.sun.xml.rpc.processor.model.java.JavaMethod;

/** A WSDL operation: its request and response messages and the Java method that calls it. */
public class Operation extends ModelObject {
    private final Message request;
    private final Message response;
    private final JavaMethod javaMethod;

    public Operation(Message request, Message response, JavaMethod javaMethod) {
        this.request = request;
        this.response = response;
        this.javaMethod = javaMethod;
    }

    public Message getRequest() {
        return request;
    }

    public Message getResponse() {
        return response;
    }

    public JavaMethod getJavaMethod() {
        return javaMethod;
    }
}
