package com.sun.forte4j.j2ee.lib.ejbql.ejb2;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses the FROM clause of an EJB QL query into a tree for a visitor: the query, its FROM clause
 * and each identification variable declaration, either a range variable (<code>Order o</code>,
 * <code>Order AS o</code>) with its abstract schema name, or a collection member
 * (<code>IN(o.lineItems) l</code>). The SELECT, WHERE and ORDER BY clauses are skipped.
 */
public class EjbQLParser {

    /** String literals, names and paths, numbers, and any other single character. */
    private static final Pattern TOKEN = Pattern.compile("'(?:[^']|'')*'|[A-Za-z_$][\\w$]*(?:\\.[A-Za-z_$][\\w$]*)*|\\d+(?:\\.\\d+)?|\\S"); // NOI18N
    private static final Pattern NAME = Pattern.compile("[A-Za-z_$][\\w$]*"); // NOI18N

    private final List<String> tokens = new ArrayList<>();
    private final List<Integer> offsets = new ArrayList<>();
    private int pos;

    private EjbQLParser(String query) {
        for (Matcher m = TOKEN.matcher(query); m.find();) {
            tokens.add(m.group());
            offsets.add(m.start());
        }
        offsets.add(query.length());
    }

    /**
     * @return the tree of the query's FROM clause
     * @throws ParseException if the query has no SELECT or FROM clause, or a declaration of its FROM
     *         clause is malformed
     */
    public static ASTQuery parse(String query) throws ParseException {
        return new EjbQLParser(query).query();
    }

    private ASTQuery query() throws ParseException {
        if (!keyword("SELECT")) { // NOI18N
            throw error("SELECT"); // NOI18N
        }
        int depth = 0;
        while (pos < tokens.size() && !(depth == 0 && keyword("FROM"))) { // NOI18N
            depth += "(".equals(tokens.get(pos)) ? 1 : ")".equals(tokens.get(pos)) ? -1 : 0; // NOI18N
            pos++;
        }
        if (pos == tokens.size()) {
            throw error("FROM"); // NOI18N
        }
        ASTQuery query = new ASTQuery();
        ASTFromClause from = new ASTFromClause();
        query.add(from);
        do {
            ASTIdentificationVarDecl decl = new ASTIdentificationVarDecl();
            decl.add(declaration());
            from.add(decl);
        } while (next(","));
        if (pos < tokens.size() && !keyword("WHERE") && !keyword("ORDER")) { // NOI18N
            throw error("WHERE"); // NOI18N
        }
        return query;
    }

    private SimpleNode declaration() throws ParseException {
        SimpleNode decl;
        if (keyword("IN") && "(".equals(peek())) { // NOI18N
            pos++;
            name(false);
            if (!next(")")) { // NOI18N
                throw error(")"); // NOI18N
            }
            decl = new ASTCollectionMemberDecl();
        } else {
            decl = new ASTRangeVarDecl();
            decl.add(new ASTAbstractSchemaName(name(true)));
        }
        keyword("AS"); // NOI18N
        name(true);
        return decl;
    }

    /** Reads a name, or a path if plain is false. */
    private String name(boolean plain) throws ParseException {
        String t = peek();
        if (t == null || !Character.isJavaIdentifierStart(t.charAt(0)) || plain && !NAME.matcher(t).matches()) {
            throw error(plain ? "identifier" : "path"); // NOI18N
        }
        pos++;
        return t;
    }

    private String peek() {
        return pos < tokens.size() ? tokens.get(pos) : null;
    }

    private boolean next(String token) {
        if (token.equals(peek())) {
            pos++;
            return true;
        }
        return false;
    }

    private boolean keyword(String word) {
        if (word.equalsIgnoreCase(peek())) {
            pos++;
            return true;
        }
        return false;
    }

    private ParseException error(String expected) {
        String found = pos < tokens.size() ? "\"" + tokens.get(pos) + "\"" : "the end of the query"; // NOI18N
        return new ParseException("Expected " + expected + " but found " + found, offsets.get(pos)); // NOI18N
    }
}
