/*
 * Walks an EJB QL parse tree and collects the names of the abstract schemas it references. Query,
 * range-variable, FROM-clause and identification-variable nodes only pass the visit to their
 * children. Each schema-name node adds its name to the set that getSchemaRefs returns.
 */
package com.sun.forte4j.j2ee.ejbmodule.compiler;

import com.sun.forte4j.j2ee.lib.ejbql.ejb2.ASTAbstractSchemaName;
import com.sun.forte4j.j2ee.lib.ejbql.ejb2.ASTFromClause;
import com.sun.forte4j.j2ee.lib.ejbql.ejb2.ASTIdentificationVarDecl;
import com.sun.forte4j.j2ee.lib.ejbql.ejb2.ASTQuery;
import com.sun.forte4j.j2ee.lib.ejbql.ejb2.ASTRangeVarDecl;

import java.util.Collection;
import java.util.HashSet;

public class EjbQLVisitor extends DefaultEjbQLVisitor {

	private Collection references;
	
	public Collection getSchemaRefs(){
		return references;
	}
	
	public Object visit(ASTQuery node, Object data){
		// Each query visit starts a fresh set, so results never mix across queries, and a schema
		// named twice is kept once.
		references=new HashSet();
		node.childrenAccept(this, data);
		return data;
	}
	
    public Object visit(ASTRangeVarDecl node, Object data){
        node.childrenAccept(this, data);
        return data;
    }
	
	public Object visit(ASTFromClause node, Object data){
		node.childrenAccept(this, data);
		return data;
	}
   
    public Object visit(ASTIdentificationVarDecl node, Object data){
        node.childrenAccept(this, data);
        return data;
    }

	public Object visit(ASTAbstractSchemaName node, Object data){
		String schema=node.getName();
		// Requires visit(ASTQuery) to have run first, since that is what creates the set.
		references.add(schema);
		return data;
	}
}
