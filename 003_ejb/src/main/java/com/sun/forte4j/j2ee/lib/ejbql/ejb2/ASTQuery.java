package com.sun.forte4j.j2ee.lib.ejbql.ejb2;

/**
 * A whole query; its child is its FROM clause.
 */
public class ASTQuery extends SimpleNode {

    public Object jjtAccept(EjbQLParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
}
