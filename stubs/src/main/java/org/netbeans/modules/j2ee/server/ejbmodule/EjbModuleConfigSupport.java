/*
 * Stand-in for the old IDE's J2EE server API: a server type's support of EJB modules.
 */
package org.netbeans.modules.j2ee.server.ejbmodule;

import org.netbeans.modules.j2ee.server.ConfigSupport;

public interface EjbModuleConfigSupport extends ConfigSupport {

    /** @return the extensions of the files in which the server keeps its data of a module, beside the module's file */
    String[] getFileExtensions();
}
