package com.meltatra.ias.tools.forte.server;

import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.servermodel.beans.ServerComponent;

import java.util.Iterator;

import org.openide.nodes.Node;

/**
 * The folder of the web modules deployed on their own on a server instance, each named by its name and
 * ".war", with Enable, Disable and Undeploy.
 */
public class DeployedWebModulesNode extends ServerListChildren.Folder {

    public DeployedWebModulesNode(AppServerInstance instance, AdminInstanceBean admin) {
        super(new ServerListChildren(instance, admin) {
            Iterator list(AppServerInstance si) throws AFException {
                return si.getDeployedWebModules();
            }

            Node createNode(ServerComponent module) {
                return new ModuleNode(module, ".war");
            }
        }, "DeployedWebModulesNode", "LBL_DeployedWebModules", "S1_app.html");
    }
}
