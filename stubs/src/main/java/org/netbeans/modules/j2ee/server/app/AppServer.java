/*
 * Stand-in for the old IDE's J2EE server API: a server type that runs applications and EJB modules.
 */
package org.netbeans.modules.j2ee.server.app;

import org.netbeans.modules.j2ee.server.Server;
import org.netbeans.modules.j2ee.server.ejbmodule.EjbModuleConfigSupport;
import org.netbeans.modules.j2ee.server.web.WebConfigSupport;

public interface AppServer extends Server {

    /** @return the server's support of EJB modules, or null if it has none */
    EjbModuleConfigSupport getEjbModuleConfigSupport();

    /** @return the server's support of enterprise beans, or null if it has none */
    org.netbeans.modules.j2ee.server.ejb.EjbConfigSupport getEjbConfigSupport();

    /** @return the server's support of web modules */
    WebConfigSupport getWebConfigSupport();
}
