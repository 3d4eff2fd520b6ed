package com.meltatra.ias.tools.forte;

import com.sun.jdo.modules.persistence.mapping.core.nodes.ClassFilterNode;

import org.openide.src.nodes.ElementNodeFactory;

/**
 * The base of the server's data of a part of a bean, such as its CMP fields.
 */
public class DefaultCustomData {

    /** Makes the nodes of classes that the server's pages show: the mapping's node of a mapped class. */
    public static final ElementNodeFactory nodeFactory = ClassFilterNode::new;
}
