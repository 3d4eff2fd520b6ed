package com.sun.forte4j.j2ee.ejbmodule.actions;

import com.sun.forte4j.j2ee.ejbmodule.EJBModuleBundle;
import com.sun.forte4j.j2ee.ejbmodule.EJBModuleDataObject;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CookieAction;

/** Shows the deployment descriptor that the module uses: the edited one in the last-chance edit state, else the generated one. */
public class ViewDeploymentDescriptor extends CookieAction {

    protected boolean surviveFocusChange() { return false; }

    public String getName() {
        return EJBModuleBundle.getString("ViewDD_Menu");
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

    protected void performAction(Node[] nodes) {
        nodes[0].getCookie(EJBModuleDataObject.class).viewDeploymentDescriptor();
    }

    protected boolean asynchronous() {
        return false;
    }
}
