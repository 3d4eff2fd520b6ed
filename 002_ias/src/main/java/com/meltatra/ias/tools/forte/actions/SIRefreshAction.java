/*
 * Refreshes the list of server instances shown under an admin server node. enable records the
 * single selected ServerInstancesNode. performAction uses that node's name to fetch the admin bean
 * from the global options singleton. If the admin is running, it clears the stored instances, asks
 * the bean to reload them, and rebuilds the node's children from the bean.
 */
package com.meltatra.ias.tools.forte.actions;

import com.meltatra.ias.admin.comm.AFConnectionException;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;
import com.meltatra.ias.tools.forte.server.AdminInstanceBean;
import com.meltatra.ias.tools.forte.server.OneServerInstanceNode;
import com.meltatra.ias.tools.forte.server.ServerInstancesNode;
import com.meltatra.ias.tools.forte.util.NotifyUtil;

import java.text.MessageFormat;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.NodeAction;

/**
 * Refresh action for ServerInstancesNode
 *
 */
public class SIRefreshAction extends NodeAction {

    /**
     * Set by enable; performAction looks the node up again into a local variable of the same name
     * and does not read this field.
     */
    ServerInstancesNode node;
    /**
     * Holds the admin bean found by the last performAction run.
     */
    AdminInstanceBean bn;
    String bName;

    protected void performAction (Node[] nodes) {
        // Only nodes[0] is used, because enable limits the selection to exactly one node.
        if (nodes == null)
            return;
        ServerInstancesNode node = nodes[0].getCookie (ServerInstancesNode.class);
        if (node == null)
            return;
        // The node's name is the key into the global settings, so a node whose admin has no stored
        // bean makes the action do nothing.
        bn = (AdminInstanceBean) IasGlobalOptionsSettings.getSingleton().getAdminInstanceBean(node.getName());
        if (bn == null)
            return;
        // An admin that is not running gets an error dialog naming the bean, and no refresh is
        // tried.
        if (!bn.adminRunning()) {
            String mess = MessageFormat.format (NbBundle.getMessage (OneServerInstanceNode.class, "Msg_ErrorConnect"), new Object[] { bn.getName()});
            NotifyUtil.showError (mess, NbBundle.getMessage (OneServerInstanceNode.class, "Msg_ServError"));
        } else {
            try {
                // Order matters: the old instances leave the settings before the bean reloads its
                // runtime instances, and the children are refreshed last so they read the reloaded
                // list.
                IasGlobalOptionsSettings.getSingleton().removeServerInstancesofAdmin (bn);
                bn.updateRuntimeInstances();
                node.getServerInstancesChildren().refreshKeys (bn); // Refresh the Server Instances Node of an Admin
            } catch (AFConnectionException e) {
            } catch (Exception ex) {
                // A connection failure during the refresh is dropped without notice, while any
                // other exception is shown in an error dialog with its localized message.
                NotifyUtil.showError(ex.getLocalizedMessage(),
                                     NbBundle.getMessage (SIRefreshAction.class, "LBL_Error"));
            }
        }
    }

    protected boolean enable (Node[] nodes) {
        if (nodes == null || nodes.length != 1)
            return false;
        node = nodes[0].getCookie (ServerInstancesNode.class);
        if (node == null)
            return false;
        return true;
    }

    public String getName() {
	return NbBundle.getMessage (SIRefreshAction.class, "Refresh_Action");
    }

    protected String iconResource () {
	return "com/meltatra/ias/tools/forte/resources/RefreshActionIcon.gif";
    }

    public HelpCtx getHelpCtx() {
	return new HelpCtx("S1_server_ref.html");
    }
}
