/*
 * Stand-in for the old IDE's source model (org.openide.src), which no registry serves:
 * a printer of source elements to a writer.
 */
package org.openide.src;

import java.io.PrintWriter;
import java.io.Writer;

public class DefaultElementPrinter implements ElementPrinter {

    private final PrintWriter out;

    /** @param writer where the text goes; null for a subclass that prints elsewhere */
    public DefaultElementPrinter(Writer writer) {
        out = writer == null ? null : new PrintWriter(writer);
    }

    public void print(String text) {
        out.print(text);
        out.flush();
    }

    public void println(String text) {
        out.println(text);
        out.flush();
    }
}
