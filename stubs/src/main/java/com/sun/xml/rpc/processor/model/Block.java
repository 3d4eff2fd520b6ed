// Stand-in for the JAX-RPC processor model (a small working replacement, filled by com.sun.forte4j.jaxrpc.WSCompile
// from a WSDL file): only the members that the tag library generator and WSCompile use.
package com.sun.xml.rpc.processor.model;

/** A block of a message body, of the type that wraps the message's parameters. */
public class Block {
    private final AbstractType type;

    public Block(AbstractType type) {
        this.type = type;
    }

    public AbstractType getType() {
        return type;
    }
}
