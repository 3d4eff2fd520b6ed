/*
 * Stand-in for the old IDE's J2EE server API (org.netbeans.modules.j2ee.server), which no registry serves:
 * only the members that the plug-in calls.
 */
package org.netbeans.modules.j2ee.server.web;

/** An instance of a server that web modules are deployed to. */
public interface WebServerInstance extends org.netbeans.modules.j2ee.server.ServerInstance {

    /** @return how the instance compiles JSPs, or null when it cannot */
    FfjJspCompileContext getJspCompiler();
}
