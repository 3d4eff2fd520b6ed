/*
 * Deletes a registered PMF resource from the server instance that holds the selected node. With
 * one node selected, performAction posts a status message, looks up the instance whose name
 * matches the node's grandparent in the global settings singleton, and asks it to delete the
 * resource by the node's name with the type "PMF".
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
 * Action to delete PMF Resource Registration.
 */
public class DeleteRegPMFAction extends NodeAction {
    
    protected void performAction ( org.openide.nodes.Node[] nodes) {
	StatusDisplayer.getDefault().setStatusText(java.text.MessageFormat.format(
		    NbBundle.getMessage(DeleteRegPMFAction.class, "Msg_DeletePMF"),
	    new Object[] {nodes[0].getDisplayName()}));
	
	// The grandparent's name is the key passed to getServerInstanceLoc, and the location it
	// returns selects the ServerInstance.
	String instName = nodes[0].getParentNode().getParentNode().getName();
	nodes[0].getParentNode().getParentNode().getParentNode().getName();
	// Delete it 
	int instLoc = IasGlobalOptionsSettings.getSingleton().getServerInstanceLoc(instName);
	ServerInstance si = 
	    (ServerInstance) IasGlobalOptionsSettings.getSingleton().getServerInstance(instLoc);
	si.deleteResource(nodes[0].getName(), 
			  "PMF", 
			  ForteUIInterface.getUIMessenger());
    }
    
    /**
     * The action stays disabled for a null, empty or multi-node selection, which lets
     * performAction rely on nodes[0].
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
        // The help topic is specific to this action.
        return new HelpCtx("S1_jdodb_del.html");
    }
}
