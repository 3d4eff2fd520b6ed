package com.sun.forte4j.j2ee.lib.ejbql.ejb2;

/**
 * The FROM clause; its children are its identification variable declarations.
 */
public class ASTFromClause extends SimpleNode {

    public Object jjtAccept(EjbQLParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
}
