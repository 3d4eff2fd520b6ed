// Stand-in for the JAX-RPC processor model (a small working replacement, filled by com.sun.forte4j.jaxrpc.WSCompile
// from a WSDL file): only the members that the tag library generator and WSCompile use.
package com.sun.xml.rpc.processor.model;

import java.util.HashMap;
import java.util.Map;

/** A part of the model that carries named properties, such as the settings a generator keeps on it. */
public class ModelObject {
    private final Map properties = new HashMap();

    public Object getProperty(String key) {
        return properties.get(key);
    }

    public void setProperty(String key, Object value) {
        properties.put(key, value);
    }
}
