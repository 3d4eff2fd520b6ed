package com.sun.forte4j.j2ee.ejbmodule.actions;

import org.openide.nodes.Node;

/**
 * A module whose deployment descriptor can be edited by hand before it is deployed: once that is
 * begun, the module is in the last-chance edit state and uses the edited descriptor in place of the
 * one it generates.
 */
public interface LastChanceEditCookie extends Node.Cookie {

    boolean isLastChanceEditState();

    /** Opens the descriptor for editing, made from the generated one when the state begins. */
    void lastChanceEdit();
}
