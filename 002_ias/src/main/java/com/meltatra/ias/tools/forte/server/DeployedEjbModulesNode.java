package com.meltatra.ias.tools.forte.server;

import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.servermodel.AppServerInstance;
import com.meltatra.ias.admin.servermodel.beans.ServerComponent;

import java.util.Iterator;

import org.openide.nodes.Node;

/**
 * The folder of the EJB modules deployed on their own on a server instance, each named by its name and
 * ".jar", with Enable, Disable and Undeploy.
 */
public class DeployedEjbModulesNode extends ServerListChildren.Folder {

    public DeployedEjbModulesNode(AppServerInstance instance, AdminInstanceBean admin) {
        super(new ServerListChildren(instance, admin) {
            Iterator list(AppServerInstance si) throws AFException {
                return si.getDeployedEJBModules();
            }

            Node createNode(ServerComponent module) {
                return new ModuleNode(module, ".jar");
            }
        }, "DeployedEjbModulesNode", "LBL_DeployedEjbModules", "S1_app.html");
    }
}
