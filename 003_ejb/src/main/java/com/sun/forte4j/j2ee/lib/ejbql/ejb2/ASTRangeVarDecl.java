package com.sun.forte4j.j2ee.lib.ejbql.ejb2;

/**
 * A range variable declaration, <code>Order o</code>; its child is the abstract schema name.
 */
public class ASTRangeVarDecl extends SimpleNode {

    public Object jjtAccept(EjbQLParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
}
