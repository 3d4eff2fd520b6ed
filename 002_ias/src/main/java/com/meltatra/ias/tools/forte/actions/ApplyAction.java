/*
 * A node action that takes the one selected server instance node, applies the pending changes of
 * that node's selected instance and shows the result in the status bar. An AFException's message
 * appears in an error dialog, and enable decides when the action may run.
 */
package com.meltatra.ias.tools.forte.actions;

import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.common.exception.AFRuntimeStoreException;
import com.meltatra.ias.tools.forte.server.ConfigXml;
import com.meltatra.ias.tools.forte.server.ServerInstanceBean;
import com.meltatra.ias.tools.forte.server.ServerInstanceCookie;
import com.meltatra.ias.tools.forte.util.NotifyUtil;

import org.openide.awt.StatusDisplayer;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.NodeAction;

/**
 * Applies the changes made to a server instance's configuration, so that the instance takes them.
 */
public class ApplyAction extends NodeAction {

    protected void performAction(Node[] nodes) {
        ServerInstanceBean server = (ServerInstanceBean) nodes[0].getCookie(ServerInstanceCookie.class);
        // Returns without doing anything when the node offers no ServerInstanceCookie.
        if (server == null) {
            return;
        }
        try {
            server.getSelectedInstance().applyChanges();
            // The status text names the instance and is set only when applyChanges returns without
            // throwing.
            StatusDisplayer.getDefault().setStatusText(NbBundle.getMessage(ApplyAction.class, "Msg_Applied", server.getName()));
        } catch (AFRuntimeStoreException e) {
            new ConfigXml(server.getName());
        } catch (AFException e) {
            NotifyUtil.showError(e.getLocalizedMessage(), getName());
        }
    }

    protected boolean enable(Node[] nodes) {
        // Accepts only a single node that carries the cookie, which is why performAction looks at
        // nodes[0] alone.
        return nodes != null && nodes.length == 1 && nodes[0].getCookie(ServerInstanceCookie.class) != null;
    }

    public String getName() {
        return NbBundle.getMessage(ApplyAction.class, "LBL_ApplyAction");
    }

    public HelpCtx getHelpCtx() {
        return new HelpCtx("S1_instance.html");
    }
}
