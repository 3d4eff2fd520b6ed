package com.meltatra.ias.tools.forte.server;

import com.meltatra.ias.admin.servermodel.AppServerInstance;

/**
 * The folder of the persistence manager factories registered on a server instance; their
 * properties are edited on the server, and Delete removes them from it.
 */
public class RegPMFNode extends ServerListChildren.Folder {

    public RegPMFNode(AppServerInstance instance, AdminInstanceBean admin) {
        super(new RegPMFNodeChildren(instance, admin), "RegPMFNode", "LBL_RegPMF", "S1_jdodb_prop.html");
    }
}
