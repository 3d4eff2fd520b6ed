package com.sun.forte4j.j2ee.lib.ejbql.ejb2;

/**
 * A collection member declaration, <code>IN(o.lineItems) l</code>.
 */
public class ASTCollectionMemberDecl extends SimpleNode {

    public Object jjtAccept(EjbQLParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
}
