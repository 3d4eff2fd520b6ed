/*
 * Opens a local admin server's web page in the IDE's browser. enable accepts exactly one selected
 * ServerInstancesNode. performAction uses that node's name to fetch the admin bean from the global
 * settings singleton. Only for a local admin does it turn the bean's name into an http URL and
 * display it.
 */
package com.meltatra.ias.tools.forte.actions;

import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;
import com.meltatra.ias.tools.forte.server.AdminInstanceBean;
import com.meltatra.ias.tools.forte.server.ServerInstancesNode;

import java.net.URL;

import org.openide.ErrorManager;
import org.openide.awt.HtmlBrowser;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.NodeAction;

/**
 * ShowAdminToolAction.java
 *
 * Opens the admin tool of a local admin server in the browser.
 *
 */

public class ShowAdminToolAction extends NodeAction {

    /**
     * Written by enable; performAction looks the node up again into a local variable instead.
     */
    ServerInstancesNode node;
    AdminInstanceBean bn;
    String bName;

    protected void performAction (Node[] nodes) {
        if (nodes == null)
            return;
        ServerInstancesNode node = nodes[0].getCookie (ServerInstancesNode.class);
        if (node == null)
            return;
        bn = (AdminInstanceBean) IasGlobalOptionsSettings.getSingleton().getAdminInstanceBean(node.getName());
        if (bn == null)
            return;

        // Remote admins are skipped without any message.
        if (!bn.isLocal())
            return;
        try {
            URL url = new URL("http://" + bn.getName());
            HtmlBrowser.URLDisplayer.getDefault().showURL(url);
        } catch (Exception e) {
            // A malformed URL or a failure in the browser is passed to the ErrorManager instead of
            // being thrown.
            ErrorManager.getDefault().notify(e);
        }
    }

    public String getName() {
        return NbBundle.getMessage (ShowAdminToolAction.class, "LBL_LaunchAdminTool");
    }

    protected String iconResource () {
        return "com/meltatra/ias/tools/forte/resources/sun-cluster_16_pad.gif";
    }

    protected boolean enable (Node[] nodes) {
        if (nodes == null || nodes.length != 1)
            return false;
        node = nodes[0].getCookie (ServerInstancesNode.class);
        if (node == null)
            return false;
        return true;
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

}
