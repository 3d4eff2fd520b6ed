/*
 * Defines the tree node that groups an instance's deployed applications; its children come from
 * DeployedApplicationsNodeChildren, built from the same instance and admin bean.
 */
package com.meltatra.ias.tools.forte.server;

import com.meltatra.ias.admin.servermodel.AppServerInstance;

import org.openide.nodes.AbstractNode;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

public class DeployedApplicationsNode extends AbstractNode {

    public DeployedApplicationsNode(AppServerInstance si, AdminInstanceBean bn) {
        super(new DeployedApplicationsNodeChildren(si, bn)); 
        setIconBase("com/meltatra/ias/tools/forte/resources/DeployedApplicationsNodeIcon");
        setName("preferablyUniqueNameForThisNodeAmongSiblings");
        setDisplayName(NbBundle.getMessage(DeployedApplicationsNode.class, "LBL_DeployedApps")); 
        setShortDescription(NbBundle.getMessage(DeployedApplicationsNode.class, "DSC_DeployedApps")); 
    }
    
    protected SystemAction[] createActions() {
	// The null entry between refresh and help is shown as a menu separator.
	return new SystemAction[] {
	    SystemAction.get (com.meltatra.ias.tools.forte.actions.RefreshAction.class), null,
	    SystemAction.get (com.meltatra.ias.tools.forte.util.HelpMenuItemAction.class)
	};
    }

    public HelpCtx getHelpCtx() {
	// Uses the same help ID as each deployed application child node.
	return new HelpCtx("S1_app.html");
    }
}
