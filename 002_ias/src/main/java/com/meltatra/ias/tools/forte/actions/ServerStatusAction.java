/*
 * Checks the status of a single selected server instance. enable requires exactly one node that
 * carries a ServerInstanceCookie. performAction casts that cookie to a ServerInstanceBean, posts a
 * checking message to the status bar, and passes the bean and its admin server name to a new
 * Status object.
 */
package com.meltatra.ias.tools.forte.actions;

import com.meltatra.ias.tools.forte.server.ServerInstanceBean;
import com.meltatra.ias.tools.forte.server.ServerInstanceCookie;
import com.meltatra.ias.tools.forte.server.Status;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.NodeAction;

/**
 * Checks the status of the selected server instance.
 *
 */

public class ServerStatusAction extends NodeAction {

    boolean server_stat;

    boolean Eng = false;

    protected void performAction (Node[] nodes) {
        ServerInstanceBean server;

        // The cast assumes the cookie found here is a ServerInstanceBean; any other implementation
        // would throw ClassCastException.
        if ( (server = (ServerInstanceBean)nodes[0].getCookie (ServerInstanceCookie.class)) == null)
            return;

        org.openide.awt.StatusDisplayer.getDefault().
	    setStatusText (NbBundle.getMessage (ServerStatusAction.class,
                                            "Msg_ChkServStatus"));
        // The Status object is not kept, and the action does no further work after creating it.
        new Status (server, server.getAdminServerName());
    }

    protected boolean enable (Node[] nodes) {
        ServerInstanceBean server;

        if (nodes == null || nodes.length != 1)
            return false;
        server = (ServerInstanceBean)nodes[0].getCookie (ServerInstanceCookie.class);
        if (server == null)
            return false;

        return true;
    }

    public String getName() {
	// The label comes from the Status class's bundle, not from this class's bundle.
	return NbBundle.getMessage (Status.class, "Status_Action");
    }

    protected String iconResource () {
	return "__NAME__Icon.gif";
    }

    public HelpCtx getHelpCtx() {
	return new HelpCtx("S1_instance.html");
    }

    /**
     * Returning false makes performAction run on the calling thread rather than in the background.
     */
    public boolean asynchronous() {
	return false;
    }

} // ServerStatusAction
