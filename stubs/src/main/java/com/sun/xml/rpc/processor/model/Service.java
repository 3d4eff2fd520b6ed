// Stand-in for the JAX-RPC processor model (a small working replacement, filled by com.sun.forte4j.jaxrpc.WSCompile
// from a WSDL file): only the members that the tag library generator and WSCompile use.
package com.sun.xml.rpc.processor.model;

import com.sun.xml.rpc.processor.model.java.JavaInterface;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import javax.xml.namespace.QName;

/** A WSDL service: its ports, in document order, and the Java interface of the service. */
public class Service {
    private final QName name;
    private final JavaInterface javaInterface;
    private final List ports = new ArrayList();

    public Service(QName name, JavaInterface javaInterface) {
        this.name = name;
        this.javaInterface = javaInterface;
    }

    public QName getName() {
        return name;
    }

    public JavaInterface getJavaInterface() {
        return javaInterface;
    }

    public void addPort(Port port) {
        ports.add(port);
    }

    public Iterator getPorts() {
        return ports.iterator();
    }
}
