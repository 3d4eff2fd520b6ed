package com.meltatra.ias.tools.forte.server;

import com.meltatra.ias.admin.servermodel.AppServerInstance;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.util.NbBundle;

/**
 * The folder of the EJB modules deployed on a server instance.
 */
public class DeployedEjbModulesNode extends AbstractNode {

    private final AppServerInstance instance;
    private final AdminInstanceBean admin;

    public DeployedEjbModulesNode(AppServerInstance instance, AdminInstanceBean admin) {
        super(Children.LEAF);
        this.instance = instance;
        this.admin = admin;
        setIconBase("com/meltatra/ias/tools/forte/resources/DeployedApplicationsNodeIcon");
        setName("DeployedEjbModulesNode");
        setDisplayName(NbBundle.getMessage(DeployedEjbModulesNode.class, "LBL_DeployedEjbModules"));
    }
}
