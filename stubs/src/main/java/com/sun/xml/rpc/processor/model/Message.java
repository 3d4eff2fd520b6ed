// Stand-in for the JAX-RPC processor model (a small working replacement, filled by com.sun.forte4j.jaxrpc.WSCompile
// from a WSDL file): only the members that the tag library generator and WSCompile use.
package com.sun.xml.rpc.processor.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The request or the response of an operation: its body blocks and the parameters they carry. */
public class Message {
    private final List bodyBlocks = new ArrayList();
    private final List parameters = new ArrayList();

    public void addBodyBlock(Block block) {
        bodyBlocks.add(block);
    }

    public Iterator getBodyBlocks() {
        return bodyBlocks.iterator();
    }

    public void addParameter(Parameter parameter) {
        parameters.add(parameter);
    }

    public Iterator getParameters() {
        return parameters.iterator();
    }
}
