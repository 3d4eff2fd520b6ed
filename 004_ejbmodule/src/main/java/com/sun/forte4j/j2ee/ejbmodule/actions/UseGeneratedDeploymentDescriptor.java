package com.sun.forte4j.j2ee.ejbmodule.actions;

import com.sun.forte4j.j2ee.ejbmodule.EJBModuleBundle;
import com.sun.forte4j.j2ee.ejbmodule.EJBModuleDataObject;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CookieAction;

/** Ends the last-chance edit state of a module: it uses its generated deployment descriptor again. */
public class UseGeneratedDeploymentDescriptor extends CookieAction {

    protected boolean surviveFocusChange() { return false; }

    public String getName() {
        return EJBModuleBundle.getString("UseGeneratedDD_Menu");
    }

    public HelpCtx getHelpCtx() {
        return null;
    }

    protected int mode() {
        return CookieAction.MODE_EXACTLY_ONE;
    }

    protected Class[] cookieClasses() {
        return new Class[] {EJBModuleDataObject.class};
    }

    /** Only a module in the last-chance edit state has an edited descriptor to leave. */
    protected boolean enable(Node[] nodes) {
        return super.enable(nodes)
            && nodes[0].getCookie(EJBModuleDataObject.class).isLastChanceEditState();
    }

    protected void performAction(Node[] nodes) {
        nodes[0].getCookie(EJBModuleDataObject.class).useGeneratedDeploymentDescriptor();
    }

    protected boolean asynchronous() {
        return false;
    }
}
