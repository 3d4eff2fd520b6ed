/*
 * Every EJB QL node kind handled here gets the same body: the node hands this visitor and the
 * caller's data to its children. A subclass then overrides only the kinds it needs and inherits
 * the descent for the rest.
 */
package com.sun.forte4j.j2ee.ejbmodule.compiler;

import com.sun.forte4j.j2ee.lib.ejbql.ejb2.ASTAbstractSchemaName;
import com.sun.forte4j.j2ee.lib.ejbql.ejb2.ASTCollectionMemberDecl;
import com.sun.forte4j.j2ee.lib.ejbql.ejb2.ASTFromClause;
import com.sun.forte4j.j2ee.lib.ejbql.ejb2.ASTIdentificationVarDecl;
import com.sun.forte4j.j2ee.lib.ejbql.ejb2.ASTQuery;
import com.sun.forte4j.j2ee.lib.ejbql.ejb2.ASTRangeVarDecl;
import com.sun.forte4j.j2ee.lib.ejbql.ejb2.EjbQLParserVisitor;

/**
 * Walks the whole tree of an EJB QL query and does nothing else; a subclass overrides the nodes it
 * looks at.
 */
public class DefaultEjbQLVisitor implements EjbQLParserVisitor {

    /**
     * The data object is passed down unchanged and whatever childrenAccept returns is returned as
     * is. An override that still wants the nodes below visited must call childrenAccept itself, or
     * super.visit.
     */
    public Object visit(ASTQuery node, Object data) {
        return node.childrenAccept(this, data);
    }

    public Object visit(ASTFromClause node, Object data) {
        return node.childrenAccept(this, data);
    }

    public Object visit(ASTIdentificationVarDecl node, Object data) {
        return node.childrenAccept(this, data);
    }

    public Object visit(ASTRangeVarDecl node, Object data) {
        return node.childrenAccept(this, data);
    }

    public Object visit(ASTCollectionMemberDecl node, Object data) {
        return node.childrenAccept(this, data);
    }

    public Object visit(ASTAbstractSchemaName node, Object data) {
        return node.childrenAccept(this, data);
    }
}
