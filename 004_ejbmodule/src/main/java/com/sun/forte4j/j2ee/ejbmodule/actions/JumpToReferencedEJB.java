/*
 * Opens each selected module bean's underlying enterprise bean node in its own single-node
 * explorer window. The action is enabled only when every selected node offers an
 * EJBModuleEJBCookie whose bean is not a BrokenBean.
 */
package com.sun.forte4j.j2ee.ejbmodule.actions;

import com.sun.forte4j.j2ee.ejb.EJBeanDataObject;
import com.sun.forte4j.j2ee.ejb.EJBeanNode;
import com.sun.forte4j.j2ee.ejb.types.BrokenBean;
import com.sun.forte4j.j2ee.ejb.types.EntJavaBean;
import com.sun.forte4j.j2ee.ejbmodule.EJBModuleBundle;
import com.sun.forte4j.j2ee.ejbmodule.EJBModuleEJBNode;
import com.sun.forte4j.j2ee.lib.ui.SingleNodeExplorer;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.NodeAction;

/** Action that opens the node of the referenced bean
 * in a separate explorer window.
 */

public class JumpToReferencedEJB extends NodeAction {

    protected boolean surviveFocusChange () { return false; }

    public String getName () {
	return EJBModuleBundle.getString ("LAB_Jump_To_Ref_EJB");
    }

    public HelpCtx getHelpCtx () {
	return null;
    }

    public boolean enable(Node[] nodes) {
        // An empty selection skips this loop and returns true, while any node lacking the cookie
        // or wrapping a BrokenBean disables the action.
        for (int i=0;i<nodes.length;i++) {
	    EJBModuleEJBCookie dObj = nodes[i].getCookie(EJBModuleEJBCookie.class);
            if (dObj==null) return false;
            EJBModuleEJBNode theNode = dObj.getEJBNode();
	    EntJavaBean bean = theNode.getBean();
            if (bean instanceof BrokenBean) return false;
        }
        return true;
    }

    protected void performAction (Node[] nodes) {
        for (int i=0;i<nodes.length;i++) {
	    EJBModuleEJBCookie dObj = nodes[i].getCookie(EJBModuleEJBCookie.class);
            EJBModuleEJBNode theNode = dObj.getEJBNode();
            EntJavaBean refBean = theNode.getBean();    
            
            //open single node explorer showing the referenced bean
            EJBeanDataObject refDataObj = refBean.getDataObject();
            // A clone of the bean data object's node delegate is shown, so the explorer gets its
            // own node rather than the delegate itself; one window opens per selected node.
            EJBeanNode refNode = (EJBeanNode)refDataObj.getNodeDelegate();
            new SingleNodeExplorer(EJBModuleBundle.getString("ExploreRefEJB_WindowTitle"),refNode.cloneNode());
        } 
    }
}
