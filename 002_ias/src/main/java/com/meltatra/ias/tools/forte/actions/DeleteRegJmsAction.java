/*
 * Removes a registered JMS resource from the server instance that owns the selected node. The
 * action is offered for exactly one selected node. performAction shows a status message, finds the
 * owning instance by the name of the node's grandparent in the global settings singleton, and asks
 * that instance to delete the resource.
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
 * Action to delete JMS Resource Registration.
 */
public class DeleteRegJmsAction extends NodeAction {
    
    protected void performAction ( org.openide.nodes.Node[] nodes) {
	StatusDisplayer.getDefault().setStatusText(java.text.MessageFormat.format(
		    NbBundle.getMessage(DeleteRegJmsAction.class, "Msg_DeleteJms"),
	    new Object[] {nodes[0].getDisplayName()}));
	
	// The grandparent of the resource node carries the server instance name, so the action works
	// only when the resource node sits two levels below its instance node.
	String instName = nodes[0].getParentNode().getParentNode().getName();
	nodes[0].getParentNode().getParentNode().getParentNode().getName();
	// Delete it 
	int instLoc = IasGlobalOptionsSettings.getSingleton().getServerInstanceLoc(instName);
	ServerInstance si = 
	    (ServerInstance) IasGlobalOptionsSettings.getSingleton().getServerInstance(instLoc);
	// The node's name, not its display name, identifies the resource, and "JMS" is passed as its
	// type.
	si.deleteResource(nodes[0].getName(), 
			  "JMS", 
			  ForteUIInterface.getUIMessenger());
    }
    
    /**
     * A null, empty or multi-node selection disables the action, so performAction can read
     * nodes[0] without a length check.
     */
    protected boolean enable(org.openide.nodes.Node[] activatedNodes) {
	if (activatedNodes != null && activatedNodes.length == 1)
	    return true;
	else
	    return false;
    }
    
    public String getName() {
	return NbBundle.getMessage(DeleteRegJDBCAction.class, "LBL_DeleteAction");
    }
    
    protected String iconResource() {
	return "__NAME__Icon.gif";
    }
    
    public HelpCtx getHelpCtx() {
        return new HelpCtx("S1_jmsres_del.html");
    }
}
