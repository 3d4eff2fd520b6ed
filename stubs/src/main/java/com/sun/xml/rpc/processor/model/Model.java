// Stand-in for the JAX-RPC processor model (a small working replacement, filled by com.sun.forte4j.jaxrpc.WSCompile
// from a WSDL file): only the members that the tag library generator and WSCompile use.
package com.sun.xml.rpc.processor.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The services of one WSDL document, in document order. */
public class Model {
    private final List services = new ArrayList();

    public void addService(Service service) {
        services.add(service);
    }

    public Iterator getServices() {
        return services.iterator();
    }
}
