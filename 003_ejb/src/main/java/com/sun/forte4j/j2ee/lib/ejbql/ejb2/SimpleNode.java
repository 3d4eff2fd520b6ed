package com.sun.forte4j.j2ee.lib.ejbql.ejb2;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the syntax tree of an EJB QL query, which a visitor walks.
 */
public abstract class SimpleNode {

    private final List<SimpleNode> children = new ArrayList<>();

    void add(SimpleNode child) {
        children.add(child);
    }

    /** Calls the visitor's method for this node's type. */
    public abstract Object jjtAccept(EjbQLParserVisitor visitor, Object data);

    /** Lets each child accept the visitor, in the order of the query. */
    public Object childrenAccept(EjbQLParserVisitor visitor, Object data) {
        for (SimpleNode child : children) {
            child.jjtAccept(visitor, data);
        }
        return data;
    }
}
