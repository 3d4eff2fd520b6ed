package com.meltatra.ias.tools.forte.ejb;

import org.netbeans.modules.j2ee.server.appasm.AppAssemblyConfigSupport;

/**
 * The server's support of application assemblies.
 */
public class IASAppAsmSupport implements AppAssemblyConfigSupport {

    private final IASServer server;

    public IASAppAsmSupport(IASServer server) {
        this.server = server;
    }
}
