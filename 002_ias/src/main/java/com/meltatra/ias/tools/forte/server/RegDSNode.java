package com.meltatra.ias.tools.forte.server;

import com.meltatra.ias.admin.servermodel.AppServerInstance;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.util.NbBundle;

/**
 * The folder of the JDBC data sources registered on a server instance.
 */
public class RegDSNode extends AbstractNode {

    private final AppServerInstance instance;
    private final AdminInstanceBean admin;

    public RegDSNode(AppServerInstance instance, AdminInstanceBean admin) {
        super(Children.LEAF);
        this.instance = instance;
        this.admin = admin;
        setIconBase("com/meltatra/ias/tools/forte/resources/DeployedApplicationsNodeIcon");
        setName("RegDSNode");
        setDisplayName(NbBundle.getMessage(RegDSNode.class, "LBL_RegDS"));
    }
}
