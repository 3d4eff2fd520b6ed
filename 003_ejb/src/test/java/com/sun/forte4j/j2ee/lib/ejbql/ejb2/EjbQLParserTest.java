/*
 * Tests how the EJB QL parser reads a query's FROM clause. The declarations helper walks the parse
 * tree with a visitor and lists what it meets, in order. The helper does not look inside
 * collection member declarations. The tests check where the clause ends and how a malformed clause
 * is refused.
 */
package com.sun.forte4j.j2ee.lib.ejbql.ejb2;

import static org.junit.jupiter.api.Assertions.*;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The FROM clause of a query as the parser reads it. */
class EjbQLParserTest {

    /** @return the declarations of the query's FROM clause, as "Schema" or "IN" */
    static List<String> declarations(String query) throws ParseException {
        List<String> found = new ArrayList<>();
        EjbQLParser.parse(query).jjtAccept(new EjbQLParserVisitor() {
            public Object visit(ASTQuery node, Object data) { return node.childrenAccept(this, data); }
            public Object visit(ASTFromClause node, Object data) { return node.childrenAccept(this, data); }
            public Object visit(ASTIdentificationVarDecl node, Object data) { return node.childrenAccept(this, data); }
            public Object visit(ASTRangeVarDecl node, Object data) { return node.childrenAccept(this, data); }
            // Only the marker is recorded; returning without visiting the children keeps the path
            // inside IN(...) out of the list.
            public Object visit(ASTCollectionMemberDecl node, Object data) { found.add("IN"); return data; }
            public Object visit(ASTAbstractSchemaName node, Object data) { found.add(node.getName()); return data; }
        }, null);
        return found;
    }

    @Test
    void theFromClauseEndsAtWhereOrOrderAndSkipsNestedAndQuotedFrom() throws Exception {
        assertEquals(List.of("Order", "IN", "Product"),
                     declarations("select object(p) from Order as o, in (o.lineItems) AS l, Product p where p = l.product"));
        assertEquals(List.of("Customer"),
                     declarations("SELECT c.name FROM Customer c WHERE c.note = 'FROM Order x' ORDER BY c.name"));
        assertEquals(List.of("Item"), declarations("SELECT OBJECT(i) FROM Item i"));
    }

    @Test
    void aMalformedFromClauseIsRefusedWithItsPlace() {
        ParseException e = assertThrows(ParseException.class, () -> EjbQLParser.parse("SELECT OBJECT(o) FROM Order"));
        assertEquals("Expected identifier but found the end of the query", e.getMessage());
        e = assertThrows(ParseException.class, () -> EjbQLParser.parse("SELECT OBJECT(o) FROM IN(o.items l"));
        // The offset is the index of the l, where the closing parenthesis is expected: SELECT
        // OBJECT(o) FROM IN(o.items takes indexes 0 to 31, and index 32 is the space.
        assertEquals(33, e.getErrorOffset());
        assertThrows(ParseException.class, () -> EjbQLParser.parse("SELECT OBJECT(o) Order o"));
        // Two declarations must be separated by a comma.
        assertThrows(ParseException.class, () -> EjbQLParser.parse("SELECT OBJECT(o) FROM Order o Customer c"));
    }
}
