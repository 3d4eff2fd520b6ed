/*
 * Opens the log viewer of the local admin server behind a selected server-instances node. enable
 * accepts one node with a ServerInstancesNode cookie. performAction resolves the AdminInstanceBean
 * from the global settings by the node's name. For a local server it asks the bean's log
 * ViewThread to show the file from the start. Remote servers, and names with no matching bean, are
 * skipped with at most a verbose log line.
 */
package com.meltatra.ias.tools.forte.actions;

import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;
import com.meltatra.ias.tools.forte.server.AdminInstanceBean;
import com.meltatra.ias.tools.forte.server.ServerInstancesNode;
import com.meltatra.ias.tools.forte.util.NotifyUtil;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.NodeAction;

public class ViewAdminLogAction extends NodeAction {
    
    protected void performAction(Node[] nodes) {

		if (nodes == null)
			return;
        
		ServerInstancesNode node = nodes[0].getCookie(ServerInstancesNode.class);

		if (node == null)
			return;

		// find corresponding AdminInstanceBean in the settings
		AdminInstanceBean  server = (AdminInstanceBean) (IasGlobalOptionsSettings.getSingleton()).getAdminInstanceBean (node.getName());
		// A node whose name has no admin bean in the settings is ignored.
		if (server == null) {
			// no AdminInstanceBean was found
			return;
		}

		if (!server.isLocal()) {
			Reporter.verbose("not local");
			return;
		}

		if (server.isLocal()) {
			// The bean supplies the thread; showLogViewer starts that thread only when it is not
			// already alive.
			ViewThread vt = server.getViewLogThread ();
			if (vt != null)
				vt.showLogViewer(false /* read from the start of the file */);
		}
		else {
			//remote servers are not supported
			NotifyUtil.showError(
								 NbBundle.getMessage (ViewAdminLogAction.class, "Err_RemoteNotSupported"),
								 NbBundle.getMessage (ConfigureServerAction.class, "LBL_ViewServerLog"));
		}
	}


    protected boolean enable(Node[] nodes) {
		if (nodes == null || nodes.length != 1)
			return false;

		ServerInstancesNode node = nodes[0].getCookie(ServerInstancesNode.class);

		if (node == null)
			return false;

		return true;
    }

    public String getName() {
		// The label is read from ViewLogAction's bundle, so this action and the server-log action
		// show the same text.
		return NbBundle.getMessage (ViewLogAction.class, "LBL_ViewServerLog");
    }

    protected String iconResource() {
        return "__NAME__Icon.gif"; // NOI18N
    }

    public HelpCtx getHelpCtx() {
        return new HelpCtx("S1_instance.html");
    }
	
	private void pout(String s) {
		System.out.println(s);
	}
}
