/*
 * Stand-in for the old IDE's J2EE server API (org.netbeans.modules.j2ee.server), which no registry serves:
 * only the members that the plug-in calls.
 */
package org.netbeans.modules.j2ee.server.appasm;

/** A server's own data of application assemblies. */
public interface AppAssemblyCustomData {

    /** The server's data of an application. */
    interface App {
    }

    /** The server's data of a module of an application. */
    interface AppModule {
    }

    /** What a server needs to run an application's client: the application's name and stubs. */
    interface ClientSupport {
    }
}
