package com.sun.forte4j.j2ee.lib.ejbql.ejb2;

/**
 * A visitor of the syntax tree that EjbQLParser makes.
 */
public interface EjbQLParserVisitor {
    Object visit(ASTQuery node, Object data);
    Object visit(ASTFromClause node, Object data);
    Object visit(ASTIdentificationVarDecl node, Object data);
    Object visit(ASTRangeVarDecl node, Object data);
    Object visit(ASTCollectionMemberDecl node, Object data);
    Object visit(ASTAbstractSchemaName node, Object data);
}
