/*
 * Starts a local admin server from its node and reloads the server instances it manages.
 * performAction resolves the selected ServerInstancesNode to an admin bean through the global
 * settings singleton and gives up for remote admins. If the admin is already up, it reports that
 * on the status bar. Otherwise it starts the bean with the installation home and the UI messenger,
 * then checks again whether the admin runs. If it does, it drops the stored instances and reloads
 * them from the bean; if not, it clears the status bar and shows a could-not-start dialog.
 */
package com.meltatra.ias.tools.forte.actions;

import com.meltatra.ias.admin.comm.AFConnectionException;
import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.forte.ForteUIInterface;
import com.meltatra.ias.tools.forte.Installer;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;
import com.meltatra.ias.tools.forte.server.AdminInstanceBean;
import com.meltatra.ias.tools.forte.server.ServerInstancesNode;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.NodeAction;

public class StartLocalAdminServerAction extends NodeAction {

    /**
     * Holds the admin bean from the last performAction run.
     */
    AdminInstanceBean bn;

    protected void performAction (Node[] nodes) {
        if (nodes == null) {
	    return;
        }

        ServerInstancesNode node = nodes[0].getCookie (ServerInstancesNode.class);
        if (node == null) {
	    return;
        }

        bn = (AdminInstanceBean)
            IasGlobalOptionsSettings.getSingleton().getAdminInstanceBean(node.getName());
        if (bn == null) {
	    return;
        }
        // Remote admins are only logged through Reporter, with no dialog.
        if (!bn.isLocal()) {
            Reporter.verbose("not local");
            return;
        }

        if (bn.adminRunning()) { // already started
            org.openide.awt.StatusDisplayer.getDefault().
                setStatusText (bn.getDisplayName() + ": " + NbBundle.getMessage (StartLocalAdminServerAction.class,
                    "Msg_Started"));
            return;
        } else {
            // The result of the start is not assumed; adminRunning is tested again below before
            // any reload.
            bn.start(false, Installer.getIASHome(), ForteUIInterface.getUIMessenger());
        }

        try {
            if (bn.adminRunning()) {
                // Stored instances are removed from the settings before the bean reloads them.
                IasGlobalOptionsSettings.getSingleton().removeServerInstancesofAdmin (bn);
                bn.updateRuntimeInstances();
            } else {
                        org.openide.awt.StatusDisplayer.getDefault().setStatusText("");
                        DialogDisplayer.getDefault().notify (new NotifyDescriptor.Message(NbBundle.getMessage(StartLocalAdminServerAction.class, "Err_CouldNotStartAdmin")));

            }
        } catch (AFConnectionException e) {
            // A connection failure while reloading is logged, and its localized message is shown
            // in a dialog.
            Reporter.verbose("cannot updateRuntimeInstances exception=" + e);
            DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(e.getLocalizedMessage()));
        }
    }

    protected boolean enable (Node[] nodes) {
        if (nodes == null || nodes.length != 1)
            return false;
	ServerInstancesNode node = nodes[0].getCookie (ServerInstancesNode.class);
        if (node == null)
            return false;
        return true;
    }

    public String getName() {
	return NbBundle.getMessage (StartLocalAdminServerAction.class, "LBL_Start");
    }

    protected String iconResource () {                                                          
	return "__NAME__Icon.gif";
    }

    public HelpCtx getHelpCtx() {
	return new HelpCtx ("S1_instance.html");
    }

} // StartLocalAdminServerAction
