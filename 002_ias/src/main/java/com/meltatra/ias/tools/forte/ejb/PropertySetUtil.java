package com.meltatra.ias.tools.forte.ejb;

import org.openide.nodes.Node;

/**
 * Property sets as the plug-in's log shows them: each set's name with its properties' names.
 */
class PropertySetUtil {

    private final Node.PropertySet[] sets;

    PropertySetUtil(Node.PropertySet[] sets) {
        this.sets = sets;
    }

    public String toString() {
        StringBuilder b = new StringBuilder();
        for (Node.PropertySet set : sets) {
            b.append(set.getName()).append(':');
            for (Node.Property p : set.getProperties()) {
                b.append(' ').append(p.getName());
            }
            b.append('\n');
        }
        return b.toString();
    }
}
