/*
 * Stand-in for the old IDE's source model (org.openide.src), which no registry serves:
 * what prints the text of source elements.
 */
package org.openide.src;

public interface ElementPrinter {

    void print(String text);

    void println(String text);
}
