package com.sun.forte4j.j2ee.lib.ejbql.ejb2;

/**
 * The abstract schema name of a range variable declaration: the name of an entity bean's abstract
 * schema.
 */
public class ASTAbstractSchemaName extends SimpleNode {

    private final String name;

    ASTAbstractSchemaName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Object jjtAccept(EjbQLParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
}
