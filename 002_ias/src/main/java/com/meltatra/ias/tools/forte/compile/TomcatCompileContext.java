package com.meltatra.ias.tools.forte.compile;

import com.meltatra.ias.tools.forte.ejb.IASServer;

import org.netbeans.modules.j2ee.server.web.FfjJspCompileContext;

/**
 * How the IDE compiles the JSPs of a web module for the server.
 */
public class TomcatCompileContext implements FfjJspCompileContext {

    private final IASServer server;

    public TomcatCompileContext(IASServer server) {
        this.server = server;
    }
}
