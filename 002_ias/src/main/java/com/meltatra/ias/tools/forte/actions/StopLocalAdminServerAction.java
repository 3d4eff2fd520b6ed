/*
 * Stops the local admin server that belongs to a selected server-instances node. enable accepts
 * exactly one node that carries a ServerInstancesNode cookie. performAction then finds the
 * matching AdminInstanceBean in the global settings by the node's name and stops it if it is
 * running. When the stop works, that bean is dropped from the node's children. Results go to the
 * status bar, or to a dialog if the server is still running after the stop.
 */
package com.meltatra.ias.tools.forte.actions;

import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.forte.ForteUIInterface;
import com.meltatra.ias.tools.forte.Installer;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;
import com.meltatra.ias.tools.forte.server.AdminInstanceBean;
import com.meltatra.ias.tools.forte.server.ServerInstancesNode;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.awt.StatusDisplayer;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.NodeAction;

public class StopLocalAdminServerAction extends NodeAction {

	ServerInstancesNode node;
	AdminInstanceBean bn;

    protected void performAction(Node[] nodes) {

		if (nodes == null)
			return;
        
		// Only the first node is read here, because enable already requires exactly one selected
		// node.
		ServerInstancesNode node = nodes[0].getCookie(ServerInstancesNode.class);

		if (node == null)
			return;

		// find corresponding AdminInstanceBean in the settings
		bn = (AdminInstanceBean) (IasGlobalOptionsSettings.getSingleton()).getAdminInstanceBean (node.getName());
		if (bn == null) {
			// no AdminInstanceBean was found
			return;
		}

		// Remote admin servers are skipped, and the user sees nothing apart from the verbose log
		// line.
		if (!bn.isLocal()) {
			Reporter.verbose("not local");
			return;
		}

		//check if it's running
		if (!bn.adminRunning()) {
			// The server is already stopped, so the code only reports that; the message text comes
			// from StartLocalAdminServerAction's bundle.
			StatusDisplayer.getDefault().setStatusText (bn.getDisplayName() + ": " + NbBundle.getMessage (StartLocalAdminServerAction.class, "Msg_Stopped"));
			return;
		}
		else {
			bn.stop (false, Installer.getIASHome(), ForteUIInterface.getUIMessenger ());
			// The code asks again whether the server is running to judge the stop's outcome, and a
			// server that is still up gets an error dialog.
			if (bn.adminRunning ()) {
				StatusDisplayer.getDefault().setStatusText ("");
				DialogDisplayer.getDefault().notify (new NotifyDescriptor.Message(NbBundle.getMessage (StartLocalAdminServerAction.class, "Err_CouldNotStopAdmin")));
			}
			else {
				//remove the admin instance bean from serverInstancesNode
				node.getServerInstancesChildren().remove (bn);
				// Removing the bean and then refreshing keys updates the children of the node so
				// the stopped server is gone.
				node.getServerInstancesChildren().refreshKeys(bn);
			}
		}
    }

    protected boolean enable(Node[] nodes) {

		// No selection or more than one node disables the action, which lets performAction read
		// nodes[0] alone.
		if (nodes == null || nodes.length != 1)
			return false;

		node = nodes[0].getCookie(ServerInstancesNode.class);

		if (node == null)
			return false;

		return true;
    }

    public String getName() {
        return NbBundle.getMessage (StartLocalAdminServerAction.class, "LBL_Stop");
    }

    protected String iconResource() {
        return "__NAME__Icon.gif"; // NOI18N
    }


    public HelpCtx getHelpCtx() {
		return new HelpCtx("S1_instance.html");
    }
}
