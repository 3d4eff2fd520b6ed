/*
 * Offers a stop command for a single server instance node and mirrors StartAction. enable accepts
 * a node with a ServerInstanceCookie only while isRunning is true. performAction fetches the bean
 * and posts a stopping message followed by a stopped message to the status bar.
 */
package com.meltatra.ias.tools.forte.actions;

import com.meltatra.ias.tools.forte.server.ServerInstanceBean;
import com.meltatra.ias.tools.forte.server.ServerInstanceCookie;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.NodeAction;

/**
 * StopAction.java
 *
 */

public class StopAction extends NodeAction 
{
    boolean server_stop;
    /**
     * Defaults to false, which keeps the action disabled until the field is set.
     */
    boolean isRunning;

    protected void performAction (Node[] nodes)
    {
	ServerInstanceBean server;
	server = (ServerInstanceBean)nodes[0].getCookie ( ServerInstanceCookie.class );
	org.openide.awt.StatusDisplayer.getDefault().
	    setStatusText (NbBundle.getMessage (StopAction.class,
						"Msg_StopServ"));
	// This second message at once replaces the first.
	org.openide.awt.StatusDisplayer.getDefault().
	    setStatusText (NbBundle.getMessage (StopAction.class,
						"Msg_Stopped"));
    }
    
    protected boolean enable (Node[] nodes)
    {
	ServerInstanceBean server;
	if (nodes.length == 0)
	    return false;
	server = (ServerInstanceBean)nodes[0].getCookie ( ServerInstanceCookie.class );
	if (server == null)
	    return false;
	if (isRunning)
	    return true;

	return false;
    }

    public String getName()
    {
	return NbBundle.getMessage (StopAction.class, "LBL_Stop");
    }

    protected String iconResource ()						  
    {
	return "__NAME__Icon.gif"; 
    }

    public HelpCtx getHelpCtx()
    {
	return new HelpCtx ("S1_instance.html");
    }    

} // StopAction
