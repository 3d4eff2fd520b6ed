package com.meltatra.ias.tools.forte.server;

import org.openide.nodes.Node;

/**
 * The cookie of a server instance node whose look follows the instance, such as whether its
 * profiler is on.
 */
public interface ChangeIconCookie extends Node.Cookie {
}
