/*
 * Cookie action for exactly one node that delegates to its LastChanceEditCookie, with a menu label
 * that reflects the cookie's current state.
 */
package com.sun.forte4j.j2ee.ejbmodule.actions;

import com.sun.forte4j.j2ee.ejbmodule.EJBModuleBundle;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CookieAction;

public class LastChanceEdit extends CookieAction {

    protected boolean surviveFocusChange () { return false; }

    public String getName() {
        // The label is computed from the currently activated nodes. LastChanceEdit_Menu is used
        // only when the first node has the cookie and it is not in last-chance-edit state; no
        // nodes, no cookie, or that state already on give LastChanceEdit2_Menu.
        Node[] nodes = getActivatedNodes();
        if (nodes.length == 0)
            return EJBModuleBundle.getString ("LastChanceEdit2_Menu");
        
	LastChanceEditCookie cookieObj =
	    nodes[0].getCookie(LastChanceEditCookie.class);
        
	if((cookieObj != null) && (cookieObj.isLastChanceEditState() == false)) {
	    return EJBModuleBundle.getString ("LastChanceEdit_Menu");
	} else {
	    return EJBModuleBundle.getString ("LastChanceEdit2_Menu");
	}
    }

    public HelpCtx getHelpCtx () {
	return null;
    }

    protected void performAction(Node[] nodes) {
	if((nodes != null) && (nodes.length == 1)) {
	    final LastChanceEditCookie cook =
		nodes[0].getCookie(LastChanceEditCookie.class);

	    if(cook == null) {
		return;
	    }
            
            cook.lastChanceEdit();
	}
    }
    
    protected int mode() {
        return CookieAction.MODE_EXACTLY_ONE;
    }
    
    protected Class [] cookieClasses() {
	return new Class[] {
		LastChanceEditCookie.class
	};
    }
    
}
