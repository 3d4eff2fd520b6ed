package com.meltatra.ias.tools.forte.server;

import org.openide.nodes.Node;

/**
 * The cookie of a node that stands for a server instance; the instance's bean is it.
 */
public interface ServerInstanceCookie extends Node.Cookie {
}
