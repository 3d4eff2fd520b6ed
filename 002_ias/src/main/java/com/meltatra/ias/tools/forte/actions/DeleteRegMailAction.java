/*
 * Removes a registered mail resource from the server instance above the selected node, with no
 * confirmation step. performAction writes a status message, resolves the instance from the name of
 * the node's grandparent through the global settings singleton, and calls deleteResource with the
 * type "Mail". The action is enabled for exactly one selected node.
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
 * Action to delete MailResource Registration. No need to prompt for confirmation here.
 */
public class DeleteRegMailAction extends NodeAction {
    
    protected void performAction ( org.openide.nodes.Node[] nodes) {
	StatusDisplayer.getDefault().setStatusText(java.text.MessageFormat.format(
		    NbBundle.getMessage(DeleteRegMailAction.class, "Msg_DeleteMail"),
	    new Object[] {nodes[0].getDisplayName()}));
	
	// The instance name is taken from two levels up the node tree, so the lookup fails unless the
	// selected node sits two levels below its instance node.
	String instName = nodes[0].getParentNode().getParentNode().getName();
	nodes[0].getParentNode().getParentNode().getParentNode().getName();
	// Delete it 
	int instLoc = IasGlobalOptionsSettings.getSingleton().getServerInstanceLoc(instName);
	ServerInstance si = 
	    (ServerInstance) IasGlobalOptionsSettings.getSingleton().getServerInstance(instLoc);
	si.deleteResource(nodes[0].getName(), 
			  "Mail", 
			  ForteUIInterface.getUIMessenger());
    }
    
    /**
     * Only a selection of exactly one node enables the action, so performAction can index nodes[0]
     * directly.
     */
    protected boolean enable(org.openide.nodes.Node[] activatedNodes) {
	if (activatedNodes != null && activatedNodes.length == 1)
	    return true;
	else
	    return false;
    }
    
    public String getName() {
	// The label is read from the bundle beside DeleteRegJDBCAction, under the same key the other
	// delete actions use.
	return NbBundle.getMessage(DeleteRegJDBCAction.class, "LBL_DeleteAction");
    }
    
    protected String iconResource() {
	return "__NAME__Icon.gif";
    }
    
    public HelpCtx getHelpCtx() {
        return new HelpCtx("S1_mail_del.html");
    }
}
