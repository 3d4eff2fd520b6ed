/*
 * Disables one resource on its server instance, and is offered only while the instance reports
 * that resource as enabled. enable does the work of finding the target: it records the resource
 * name and type from the selected node, resolves the server instance from the name of the
 * grandparent node through the global settings, and asks that instance whether the resource is
 * enabled. performAction reuses the three fields, so it depends on enable having run for the same
 * selection just before.
 */
package com.meltatra.ias.tools.forte.actions;

import com.meltatra.ias.tools.common.deploy.ServerInstance;
import com.meltatra.ias.tools.forte.ForteUIInterface;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;

import org.openide.awt.StatusDisplayer;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.NodeAction;

/**
 * Disables the selected resource on its server instance.
 */
public class DisableAction extends NodeAction {
    /**
     * Written by enable and read by performAction.
     */
    ServerInstance serInst;
    String res_name;
    String res_type;
    
    protected void performAction ( org.openide.nodes.Node[] nodes) {
	StatusDisplayer.getDefault().setStatusText(java.text.MessageFormat.format(
	    NbBundle.getMessage(DisableAction.class, "Msg_Disable"),
	    new Object[] {nodes[0].getDisplayName()}));
	serInst.Disable(res_name, res_type, ForteUIInterface.getUIMessenger());
    }
    
    protected boolean enable(org.openide.nodes.Node[] activatedNodes) {
	if (activatedNodes != null && activatedNodes.length == 1) {
	    // The display name serves as the resource name and the node's name as the resource type.
	    res_name = activatedNodes[0].getDisplayName();
	    res_type = activatedNodes[0].getName();
	    String instName = activatedNodes[0].getParentNode().getParentNode().getName();
	    int instLoc = IasGlobalOptionsSettings.getSingleton().getServerInstanceLoc(instName);
	    serInst = 
		(ServerInstance) IasGlobalOptionsSettings.getSingleton().getServerInstance(instLoc);
	    // Every call to enable asks the instance for the current state, so a resource that is
	    // already disabled keeps this action off.
	    boolean isEnabled = serInst.isEnabled(res_name, res_type, ForteUIInterface.getUIMessenger());
	    if (isEnabled) 
		return true;
	    else
		return false;
	} else
	    return false;
    }
    
    public String getName() {
	return NbBundle.getMessage(DisableAction.class, "LBL_DisableAction");
    }
    
    protected String iconResource() {
	return "__NAME__Icon.gif";
    }
    
    public HelpCtx getHelpCtx() {
        return new HelpCtx("S1_depl_resource.html");
    }
}
