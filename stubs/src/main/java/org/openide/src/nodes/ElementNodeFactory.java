/*
 * Stand-in for the old IDE's source model (org.openide.src.nodes), which no registry serves:
 * what makes the nodes of source elements.
 */
package org.openide.src.nodes;

import org.openide.nodes.Node;
import org.openide.src.ClassElement;

public interface ElementNodeFactory {

    Node createClassNode(ClassElement element);
}
