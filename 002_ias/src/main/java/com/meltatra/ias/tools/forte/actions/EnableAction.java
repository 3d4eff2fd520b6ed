/*
 * Enables a deployed resource on a server instance when it is currently disabled. enable records
 * the selected node's display name as the resource name, its node name as the resource type, and
 * the server instance found through the node's grandparent, then asks that instance whether the
 * resource is already enabled. performAction reuses these fields, so it depends on enable having
 * run for the same selection.
 */
package com.meltatra.ias.tools.forte.actions;

import com.meltatra.ias.tools.common.deploy.ServerInstance;
import com.meltatra.ias.tools.forte.ForteUIInterface;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;

import java.text.MessageFormat;

import org.openide.awt.StatusDisplayer;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.NodeAction;

/**
 * This class implements the "Enable" action. It invokes Enable() from the underlying
 * ServerInstance object.
 */
public class EnableAction extends NodeAction {

	/**
	 * Set in enable and read in performAction; stays null until enable has seen exactly one node.
	 */
	ServerInstance serInst;
	String res_name;
	String res_type;

	protected void performAction (Node nodes[]) {
		StatusDisplayer.getDefault().setStatusText(MessageFormat.format(NbBundle.getMessage (EnableAction.class, "Msg_Enable"),nodes[0].getDisplayName()));
		serInst.Enable(res_name,res_type, ForteUIInterface.getUIMessenger());                
	}

	protected boolean enable (Node nodes[]) {
		if(nodes != null && nodes.length == 1){
                    res_name = nodes[0].getDisplayName();
                    res_type = nodes[0].getName();
                    // The grandparent node's name identifies the server instance, which is then
                    // fetched by its position in the global settings.
                    String instName = nodes[0].getParentNode().getParentNode().getName();
                    int instLoc = IasGlobalOptionsSettings.getSingleton().getServerInstanceLoc(instName);
                    serInst =(ServerInstance) IasGlobalOptionsSettings.getSingleton().getServerInstance(instLoc);
                    boolean isEnabled=serInst.isEnabled(res_name,res_type, ForteUIInterface.getUIMessenger());
                    // The action is offered only while the server reports the resource as not
                    // enabled, so enabling twice is not possible from the menu.
                    if(isEnabled){
                        return false;
                    }
                    return true;
                }
			return false;
        }

	public String getName () {
		return NbBundle.getMessage (EnableAction.class, "LBL_EnableAction");
        }

	protected String iconResource () {
		return "__NAME__Icon.gif";
        }

	public HelpCtx getHelpCtx () {
		return new HelpCtx ( "S1_depl_resource.html");
	}
}
