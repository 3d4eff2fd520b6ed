/*
 * Offers a start command for a single server instance node. enable accepts a node with a
 * ServerInstanceCookie only while isRunning is false. performAction fetches the bean and posts a
 * starting message followed by a started message to the status bar.
 */
package com.meltatra.ias.tools.forte.actions;

import com.meltatra.ias.tools.forte.server.ServerInstanceBean;
import com.meltatra.ias.tools.forte.server.ServerInstanceCookie;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.NodeAction;

/**
 * StartAction.java
 *
 */

public class StartAction extends NodeAction 
{
    boolean server_start;
    /**
     * Defaults to false. enable turns the action off when it is true, and StopAction follows the
     * opposite rule.
     */
    boolean isRunning;
    
    protected void performAction (Node[] nodes)
    {
	ServerInstanceBean server;
	server = (ServerInstanceBean)nodes[0].getCookie ( ServerInstanceCookie.class );
	org.openide.awt.StatusDisplayer.getDefault().
	    setStatusText (NbBundle.getMessage (StartAction.class,
						"Msg_StartServ"));
	// This second message at once replaces the first.
	org.openide.awt.StatusDisplayer.getDefault().
	    setStatusText (NbBundle.getMessage (StartAction.class,
						"Msg_Started"));
    }
    
    protected boolean enable (Node[] nodes)
    {
	if (nodes.length == 0)
	    return false;
	ServerInstanceBean server;
	server = (ServerInstanceBean)nodes[0].getCookie ( ServerInstanceCookie.class );
	if (server == null)
	    return false;
	if (isRunning)   // Start is disabled while running
	    return false;
	
	return true;
    }
    
    public String getName()
    {
	return NbBundle.getMessage (StartAction.class, "LBL_Start");
    }

    protected String iconResource ()						  
    {
	return "__NAME__Icon.gif"; 
    }

    public HelpCtx getHelpCtx()
    {
	return new HelpCtx("S1_instance.html");
    }

}
