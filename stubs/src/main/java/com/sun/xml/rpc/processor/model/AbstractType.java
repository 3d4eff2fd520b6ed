// Stand-in for the JAX-RPC processor model (a small working replacement, filled by com.sun.forte4j.jaxrpc.WSCompile
// from a WSDL file): only the members that the tag library generator and WSCompile use.
package com.sun.xml.rpc.processor.model;

import com.sun.xml.rpc.processor.model.java.JavaType;

/** An XML type of the WSDL, with the Java type it is mapped to. */
public class AbstractType {
    private final JavaType javaType;

    public AbstractType(JavaType javaType) {
        this.javaType = javaType;
    }

    public JavaType getJavaType() {
        return javaType;
    }
}
