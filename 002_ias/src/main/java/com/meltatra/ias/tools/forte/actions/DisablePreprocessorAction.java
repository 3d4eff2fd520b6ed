/*
 * Turns off the bytecode preprocessor, labelled as the profiler, for one server instance node. The
 * action is offered only when the node's ByteCodeCookie reports the preprocessor as enabled.
 * performAction clears the preprocessor on the ServerInstanceBean, calls useManualConfig, and then
 * marks the cookie disabled, so later enable checks return false. Any exception is shown in a
 * dialog and ends the action before the status message.
 */
package com.meltatra.ias.tools.forte.actions;

import com.meltatra.ias.tools.forte.server.OneServerInstanceNode;
import com.meltatra.ias.tools.forte.server.ServerInstanceBean;
import com.meltatra.ias.tools.forte.server.ServerInstanceCookie;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.awt.StatusDisplayer;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.NodeAction;

public class DisablePreprocessorAction extends NodeAction {
    
    protected void performAction ( org.openide.nodes.Node[] nodes) {
    // The node's ServerInstanceCookie is cast to ServerInstanceBean, so the cookie must be that
    // bean.
    ServerInstanceBean server = (ServerInstanceBean)
        nodes[0].getCookie(ServerInstanceCookie.class);
    
    // A node without the cookie makes the action return without a message.
    if ( server == null ) {
        return;
    }
    
    try {
        server.setBytecodePreprocessor( null /*value*/ );
        server.useManualConfig();
        
        OneServerInstanceNode.ByteCodeCookie cook =
		    nodes[0].getCookie(OneServerInstanceNode.ByteCodeCookie.class);
	// The cookie is updated last, so if an earlier step throws, the node still reports the
	// preprocessor as enabled.
	cook.setEnabled(false);
    } catch (Exception e ) {
		// The stack trace goes to the log, and the localized message is shown to the user in a
		// dialog.
		e.printStackTrace();
            DialogDisplayer.getDefault().notify(
                new NotifyDescriptor.Message(e.getLocalizedMessage()));
            return;
    }
    
	// This runs only when the try block succeeded, so the status bar reports the profiler as disabled
	// only then.
	StatusDisplayer.getDefault().setStatusText(
	    NbBundle.getMessage(DisablePreprocessorAction.class, "Msg_ProfilerDisabled"));
    }
    
    protected boolean enable(org.openide.nodes.Node[] activatedNodes) {
	if (activatedNodes != null && activatedNodes.length == 1) {
	    OneServerInstanceNode.ByteCodeCookie cook =
		    activatedNodes[0].getCookie(OneServerInstanceNode.ByteCodeCookie.class);
	    // The enabled state comes only from the cookie, which performAction resets to false after
	    // a successful run.
	    return cook.getEnabled();
	} else
	    return false;
    }
    
    /**
     * Returning false makes the action run synchronously rather than on a background thread.
     */
    public boolean asynchronous() {
        return false;
    }
    
    public String getName() {
        return NbBundle.getMessage(DisablePreprocessorAction.class, "LBL_DisableProfiler");
    }
    
    protected String iconResource () {
        return "__NAME__Icon.gif";
    }
    
    public HelpCtx getHelpCtx() {
        return new HelpCtx("S1_instance.html");
    }    
    
}
