// Stand-in for the JAX-RPC processor model (a small working replacement, filled by com.sun.forte4j.jaxrpc.WSCompile
// from a WSDL file): only the members that the tag library generator and WSCompile use.
package com.sun.xml.rpc.processor.model;

import com.sun.xml.rpc.processor.model.java.JavaInterface;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import javax.xml.namespace.QName;

/** A WSDL port: the operations of its port type and the Java interface they are called through. */
public class Port {
    private final QName name;
    private final JavaInterface javaInterface;
    private final List operations = new ArrayList();

    public Port(QName name, JavaInterface javaInterface) {
        this.name = name;
        this.javaInterface = javaInterface;
    }

    public QName getName() {
        return name;
    }

    public JavaInterface getJavaInterface() {
        return javaInterface;
    }

    public void addOperation(Operation operation) {
        operations.add(operation);
    }

    public Iterator getOperations() {
        return operations.iterator();
    }
}
