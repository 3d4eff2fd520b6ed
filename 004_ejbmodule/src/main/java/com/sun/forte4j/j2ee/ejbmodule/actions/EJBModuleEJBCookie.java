package com.sun.forte4j.j2ee.ejbmodule.actions;

import com.sun.forte4j.j2ee.ejbmodule.EJBModuleEJBNode;

import org.openide.nodes.Node;

/**
 * A node of a bean in a module.
 */
public interface EJBModuleEJBCookie extends Node.Cookie {

    EJBModuleEJBNode getEJBNode();
}
