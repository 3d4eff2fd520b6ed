package com.meltatra.ias.tools.forte.server;

import com.meltatra.ias.admin.servermodel.AppServerInstance;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.util.NbBundle;

/**
 * The folder of the web modules deployed on a server instance.
 */
public class DeployedWebModulesNode extends AbstractNode {

    private final AppServerInstance instance;
    private final AdminInstanceBean admin;

    public DeployedWebModulesNode(AppServerInstance instance, AdminInstanceBean admin) {
        super(Children.LEAF);
        this.instance = instance;
        this.admin = admin;
        setIconBase("com/meltatra/ias/tools/forte/resources/DeployedApplicationsNodeIcon");
        setName("DeployedWebModulesNode");
        setDisplayName(NbBundle.getMessage(DeployedWebModulesNode.class, "LBL_DeployedWebModules"));
    }
}
