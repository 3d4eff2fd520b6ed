/*
 * Opens the access-log viewer for a selected local server instance. Both enable and performAction
 * fetch the ServerInstanceCookie of the single selected node and use it as a ServerInstanceBean.
 * The action is enabled only when that server is local. Performing it hands off to the bean's
 * ViewThread, which streams the file into an output tab.
 */
package com.meltatra.ias.tools.forte.actions;

import com.meltatra.ias.tools.forte.server.ServerInstanceBean;
import com.meltatra.ias.tools.forte.server.ServerInstanceCookie;
import com.meltatra.ias.tools.forte.util.NotifyUtil;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.NodeAction;

public class ViewAccessAction extends NodeAction {
    
    protected void performAction(Node[] nodes) {
        // Reading nodes[0] works because enable demands exactly one node.
        ServerInstanceBean server = (ServerInstanceBean) nodes[0].getCookie (ServerInstanceCookie.class);
		
		if (server == null)
			return;

		if (server.isLocal()) {
			ViewThread vt = server.getViewAccessThread ();
			// With no viewer thread there is nothing to show, so the action quietly does nothing.
			if (vt != null)
				vt.showLogViewer(false /* read from the start of the file */);
		}
		else {
			//remote servers are not supported
			NotifyUtil.showError(
								 NbBundle.getMessage (ViewAccessAction.class, "Err_RemoteNotSupported"),
								 NbBundle.getMessage (ConfigureServerAction.class, "LBL_ViewAccess"));
		}

	}

    protected boolean enable(Node[] nodes) {
		if (nodes == null || nodes.length != 1)
			return false;

		ServerInstanceBean server = (ServerInstanceBean)nodes[0].getCookie (ServerInstanceCookie.class);

		if (server == null)
			return false;
		
		return server.isLocal ();
    }

    public String getName() {
		return NbBundle.getMessage (ViewAccessAction.class, "LBL_ViewAccess");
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
