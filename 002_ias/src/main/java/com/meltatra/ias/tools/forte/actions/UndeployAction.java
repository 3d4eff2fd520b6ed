/*
 * Undeploys each selected resource node from the server instance it sits under, then marks the
 * global settings as changed once. For each node, its name is used as the resource type and its
 * display name as the resource name. The name of the node two levels up selects the server
 * instance: the code first looks up its index in the settings and then fetches the ServerInstance
 * at that index. The status bar shows one progress message per node.
 */
package com.meltatra.ias.tools.forte.actions;

import com.meltatra.ias.admin.common.exception.AFRuntimeStoreException;
import com.meltatra.ias.tools.common.deploy.ServerInstance;
import com.meltatra.ias.tools.forte.ForteUIInterface;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;
import com.meltatra.ias.tools.forte.server.PropChanger;

import java.text.MessageFormat;

import org.openide.awt.StatusDisplayer;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.NodeAction;

public class UndeployAction extends NodeAction {

    protected void performAction(Node[] nodes) {
		for (int i = 0; i < nodes.length; i++) { // in case more than one node is selected
			StatusDisplayer.getDefault().setStatusText (MessageFormat.format(NbBundle.getMessage(UndeployAction.class, "Msg_Undeploy"),
																			 new Object[] {  nodes[i].getDisplayName() }));

			String res_type  = nodes[i].getName();		    
			String res_name  = nodes[i].getDisplayName();

			// This assumes the tree shape where the grandparent of a resource node is named after
			// its server instance.
			String instName = nodes[i].getParentNode().getParentNode().getName();
			int instLoc = (IasGlobalOptionsSettings.getSingleton()).getServerInstanceLoc (instName);
			ServerInstance serInst = (ServerInstance) (IasGlobalOptionsSettings.getSingleton()).getServerInstance(instLoc);
			serInst.Undeploy(res_name, res_type, ForteUIInterface.getUIMessenger());

		} // for

		//Report that the properties have changed.
		try {
			// Settings are marked changed once, after all undeploys; a store failure here is
			// shown in the status bar.
			PropChanger.getDefault().changed();
		} catch (AFRuntimeStoreException afre) {
			StatusDisplayer.getDefault().setStatusText(afre.toString());
		}
    }

    protected boolean enable(Node[] nodes) {
	// Any non-null selection enables the action, even an empty one; in that case nothing is
	// undeployed but the change is still reported.
	if (nodes != null) {
		return true;
	}
	else {
		return false;
	}
    }

    public String getName() {
        return NbBundle.getMessage(UndeployAction.class, "LBL_UndeployAction"); // NOI18N
    }

    protected String iconResource() {
        return "__NAME__Icon.gif"; // NOI18N
    }

    public HelpCtx getHelpCtx() {
        return new HelpCtx("S1_depl_resource.html");
    }

    /**
     * Returning false makes the action run synchronously on the invoking thread instead of in a
     * background task.
     */
    public boolean asynchronous() {
        return false;
    }
}
