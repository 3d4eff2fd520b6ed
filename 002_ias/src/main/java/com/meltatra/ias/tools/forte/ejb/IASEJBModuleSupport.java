package com.meltatra.ias.tools.forte.ejb;

import org.netbeans.modules.j2ee.server.ejbmodule.EjbModuleConfigSupport;

/**
 * The server's support of EJB modules: the file beside a module in which it keeps its data of
 * the module.
 */
public class IASEJBModuleSupport implements EjbModuleConfigSupport {

    /** The extension of the file of the server's data of a module. */
    public static final String EXT = "ejbmodsun";

    static final String[] fileExtensions = {EXT};

    private final IASServer server;

    public IASEJBModuleSupport(IASServer server) {
        this.server = server;
    }

    public String[] getFileExtensions() {
        return fileExtensions.clone();
    }
}
