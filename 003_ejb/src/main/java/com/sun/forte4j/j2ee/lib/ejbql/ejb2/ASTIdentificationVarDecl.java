package com.sun.forte4j.j2ee.lib.ejbql.ejb2;

/**
 * One declaration of the FROM clause; its child is a range variable or a collection member declaration.
 */
public class ASTIdentificationVarDecl extends SimpleNode {

    public Object jjtAccept(EjbQLParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
}
