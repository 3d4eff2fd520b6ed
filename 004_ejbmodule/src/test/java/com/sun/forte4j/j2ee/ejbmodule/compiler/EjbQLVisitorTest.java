/*
 * Checks that EjbQLVisitor, walked over the parse tree of an EJB QL query, collects the abstract
 * schema names of range variable declarations but not those reached through collection member
 * declarations.
 */
package com.sun.forte4j.j2ee.ejbmodule.compiler;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.forte4j.j2ee.lib.ejbql.ejb2.EjbQLParser;

import java.util.Set;

import org.junit.jupiter.api.Test;

/** The abstract schema names that a query uses. */
class EjbQLVisitorTest {

    /**
     * Returns Object so that assertEquals compares the gathered names with a Set by equals.
     */
    static Object refs(EjbQLVisitor visitor, String query) throws Exception {
        EjbQLParser.parse(query).jjtAccept(visitor, null);
        return visitor.getSchemaRefs();
    }

    @Test
    void theSchemaNamesOfTheRangeVariablesAndNotTheCollectionMembers() throws Exception {
        EjbQLVisitor visitor = new EjbQLVisitor();
        // The IN(o.lineItems) member adds no name, so only Order is expected.
        assertEquals(Set.of("Order"), refs(visitor, "SELECT OBJECT(o) FROM Order o, IN(o.lineItems) l"));
        assertEquals(Set.of("Order", "Customer"),
                     refs(visitor, "SELECT DISTINCT OBJECT(c) FROM Customer AS c, Order o WHERE o.customer = c AND o.total > ?1"));
    }
}
