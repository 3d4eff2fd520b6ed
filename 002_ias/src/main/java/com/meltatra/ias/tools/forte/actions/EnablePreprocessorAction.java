/*
 * Turns on the profiler's bytecode preprocessor for a selected server instance node. performAction
 * takes the node's server instance cookie, sets the preprocessor class, switches the server to
 * manual configuration and then marks the node's ByteCodeCookie enabled. enable offers the action
 * only for a single node whose ByteCodeCookie is not yet enabled, so the two methods share that
 * cookie's flag as their state.
 */
package com.meltatra.ias.tools.forte.actions;

import com.meltatra.ias.tools.forte.server.OneServerInstanceNode;
import com.meltatra.ias.tools.forte.server.ServerInstanceBean;

import org.openide.awt.StatusDisplayer;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.NodeAction;

/**
 * This class implements enabling bytecode preprocessor. Checks to see if it is available before invoking the method.
 */
public class EnablePreprocessorAction extends NodeAction {

	protected void performAction (Node nodes[]) {
                ServerInstanceBean server = (ServerInstanceBean)nodes[0].getCookie(com.meltatra.ias.tools.forte.server.ServerInstanceCookie.class);
                // A node without a server instance cookie is skipped without any message.
                if (server == null) return;
                try {
                    server.setBytecodePreprocessor("com.sun.tools.profiler.server.J2EEPreprocessor");
                    server.useManualConfig();
                    OneServerInstanceNode.ByteCodeCookie cook = nodes[0].getCookie(com.meltatra.ias.tools.forte.server.OneServerInstanceNode.ByteCodeCookie.class);
                    cook.setEnabled(true);
                } catch (Exception e) {
                   // On failure the stack trace is printed, the message is shown in a dialog, and
                   // the early return keeps the success status text from appearing; steps already
                   // completed are not undone.
                   e.printStackTrace();
                   org.openide.DialogDisplayer.getDefault().notify(new org.openide.NotifyDescriptor.Message(e.getLocalizedMessage()));
                   return;
                }
		// This status text is set only when the steps above succeeded.
		StatusDisplayer.getDefault().setStatusText(NbBundle.getMessage(EnablePreprocessorAction.class, "Msg_ProfilerEnabled"));
	}

	protected boolean enable (Node nodes[]) {
		if(nodes != null && nodes.length == 1){
                    OneServerInstanceNode.ByteCodeCookie cook = nodes[0].getCookie(com.meltatra.ias.tools.forte.server.OneServerInstanceNode.ByteCodeCookie.class);
		    return !cook.getEnabled();
		}else{
		    return false;
		}

	}

   /**
    * Returning false makes the action run synchronously on the calling thread instead of in the
    * background.
    */
   public boolean asynchronous () {
		return false;
	}

	public String getName () {
		return NbBundle.getMessage (EnablePreprocessorAction.class, "LBL_EnableProfiler");
	}

	protected String iconResource () {
		return "__NAME__Icon.gif";
	}

	public HelpCtx getHelpCtx () {
		return new HelpCtx ( "S1_instance.html");
	}

}
