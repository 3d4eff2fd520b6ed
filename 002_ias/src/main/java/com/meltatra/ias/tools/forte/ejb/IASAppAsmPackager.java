package com.meltatra.ias.tools.forte.ejb;

import com.meltatra.ias.tools.common.dd.application.SunApplication;

import org.netbeans.modules.j2ee.server.Packager;
import org.netbeans.modules.j2ee.server.Server;

/**
 * Puts the server's descriptor of an application into the application's archive.
 */
public class IASAppAsmPackager implements Packager {

    private final Server server;
    private final SunApplication descriptor;

    public IASAppAsmPackager(Server server, SunApplication descriptor) {
        this.server = server;
        this.descriptor = descriptor;
    }
}
