/*
 * Opens the view of the one selected node through that node's view cookie. The cookie action
 * framework enables the action only for a matching selection, then calls performAction with it on
 * the calling thread.
 */
package com.sun.forte4j.j2ee.lib.actions;

import org.openide.cookies.ViewCookie;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CookieAction;

/**
 * Views the deployment descriptor of the selected node, through its view cookie.
 */
public class ViewDDAction extends CookieAction {

    static final long serialVersionUID = 1L;

    /**
     * Exactly one node may be selected, so performAction only needs to read nodes[0].
     */
    protected int mode() {
        return MODE_EXACTLY_ONE;
    }

    protected Class[] cookieClasses() {
        // The action is enabled only when the selected node offers a ViewCookie, which is why
        // performAction looks that type up.
        return new Class[] {ViewCookie.class};
    }

    protected void performAction(Node[] nodes) {
        nodes[0].getLookup().lookup(ViewCookie.class).view();
    }

    /**
     * Returning false runs view() on the calling thread instead of in a background task.
     */
    protected boolean asynchronous() {
        return false;
    }

    public String getName() {
        return NbBundle.getMessage(ViewDDAction.class, "LBL_ViewDDAction"); // NOI18N
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
}
