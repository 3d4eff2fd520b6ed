package com.sun.forte4j.j2ee.ejbmodule.actions;

import com.sun.forte4j.j2ee.ejbmodule.EJBModuleBundle;

import javax.swing.SwingUtilities;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CookieAction;

/** Action that asks the selected node's AddEJBCookie
 * to add an ejb.
 */

public class AddEJBAction extends CookieAction {

    /**
     * The action does not stay enabled once focus leaves the node selection.
     */
    protected boolean surviveFocusChange () { return false; }

    public String getName () {
	return EJBModuleBundle.getString ("AddEJB_Menu");
    }

    public HelpCtx getHelpCtx () {
	return null;
    }

    protected Class[] cookieClasses () {
        return new Class[] {
            AddEJBCookie.class
        };
    }

    protected int mode () {
        return CookieAction.MODE_EXACTLY_ONE;
    }

    protected void performAction (Node[] nodes) {
	// MODE_EXACTLY_ONE already limits this to one node; the check guards direct calls.
	if((nodes != null) && (nodes.length == 1)) {
	    //ask cookie for adding
	    final AddEJBCookie cookieObject =
		nodes[0].getCookie(AddEJBCookie.class);

	    if(cookieObject == null) {
		return;
	    }

	    //displaying of dialog is delegated to AWT event thread
	    Runnable addEJBDialog = new Runnable() {
				  
		public void run() {
		    cookieObject.addEJB();
		}
	    };
			
	    // performAction returns before addEJB runs.
	    SwingUtilities.invokeLater(addEJBDialog);						
	}
    }
}
