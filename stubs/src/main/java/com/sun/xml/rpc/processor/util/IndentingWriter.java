// Stand-in for the JAX-RPC processor model (a small working replacement, filled by com.sun.forte4j.jaxrpc.WSCompile
// from a WSDL file): only the members that the tag library generator and WSCompile use.
package com.sun.xml.rpc.processor.util;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;

/** Writes lines of generated source, each indented by the current level (four spaces a level). */
public class IndentingWriter extends BufferedWriter {
    private int level = 0;

    public IndentingWriter(Writer out) {
        super(out);
    }

    /** Writes one line at the current indentation. */
    public void pln(String line) throws IOException {
        for (int i = 0; i < level; i++) {
            write("    ");
        }
        write(line);
        newLine();
    }

    /** Writes an empty line. */
    public void pln() throws IOException {
        newLine();
    }

    /** Indents the following lines one more level. */
    public void pI() {
        level++;
    }

    /** Indents the following lines one level less. */
    public void pO() {
        level--;
    }
}
