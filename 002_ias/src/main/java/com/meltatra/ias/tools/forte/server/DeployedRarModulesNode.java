package com.meltatra.ias.tools.forte.server;

import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.servermodel.beans.ServerComponent;

import java.util.Iterator;

import org.openide.nodes.Node;

/**
 * The folder of the connector modules deployed on their own on a server instance, each named by its name and
 * ".rar", with Enable, Disable and Undeploy.
 */
public class DeployedRarModulesNode extends ServerListChildren.Folder {

    public DeployedRarModulesNode(AppServerInstance instance, AdminInstanceBean admin) {
        super(new ServerListChildren(instance, admin) {
            Iterator list(AppServerInstance si) throws AFException {
                return si.getDeployedConnectors();
            }

            Node createNode(ServerComponent module) {
                return new ModuleNode(module, ".rar");
            }
        }, "DeployedRarModulesNode", "LBL_DeployedRarModules", "S1_app.html");
    }
}
