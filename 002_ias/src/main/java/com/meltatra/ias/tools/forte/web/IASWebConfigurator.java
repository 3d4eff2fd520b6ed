package com.meltatra.ias.tools.forte.web;

import com.meltatra.ias.tools.common.dd.webapp.SunWebApp;
import com.meltatra.ias.tools.forte.ejb.IASServer;

import org.netbeans.modules.j2ee.server.datamodel.WebStandardData;
import org.netbeans.modules.j2ee.server.web.WebCustomData;

/**
 * The server's data of a web module: its server descriptor and the name it is deployed under.
 */
public class IASWebConfigurator implements WebCustomData.WebConfigurator {

    private WebStandardData.WebModule module;
    private SunWebApp descriptor;
    private IASServer server;
    private String waName;

    public void initialize(WebStandardData.WebModule module, SunWebApp descriptor, IASServer server, String waName) {
        this.module = module;
        this.descriptor = descriptor;
        this.server = server;
        this.waName = waName;
    }

    /** @return the name the module is deployed under, or null when it takes its context root's */
    public String getWaName() {
        return waName;
    }

    public void setWaName(String waName) {
        this.waName = waName;
    }
}
