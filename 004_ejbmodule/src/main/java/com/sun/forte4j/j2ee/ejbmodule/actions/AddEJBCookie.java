package com.sun.forte4j.j2ee.ejbmodule.actions;

import org.openide.nodes.Node;

/**
 * A node that enterprise beans can be added to.
 */
public interface AddEJBCookie extends Node.Cookie {

    /** Asks the user for the beans and adds them. */
    void addEJB();
}
