/*
 * Stand-in for the old IDE's source cookie (org.openide.cookies.SourceCookie), which no registry serves:
 * only the members that the plug-in calls.
 */
package org.openide.cookies;

import org.openide.nodes.Node;
import org.openide.src.SourceElement;

/** The cookie of a data object that holds Java source. */
public interface SourceCookie extends Node.Cookie {

    SourceElement getSource();
}
