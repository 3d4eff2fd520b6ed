// Stand-in for the JAX-RPC processor model (a small working replacement, filled by com.sun.forte4j.jaxrpc.WSCompile
// from a WSDL file): only the members that the tag library generator and WSCompile use.
package com.sun.xml.rpc.processor.util;

import com.sun.xml.rpc.processor.generator.Names;

/** The environment of a client generation run: the naming rules of the generated classes. */
public class ProcessorEnvironment {
    private final Names names = new Names();

    public Names getNames() {
        return names;
    }
}
