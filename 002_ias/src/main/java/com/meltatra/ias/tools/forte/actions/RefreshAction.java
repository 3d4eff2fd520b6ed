/*
 * Refreshes the server lists by calling PropChanger.changed, with status-bar messages before and
 * after. When that call throws AFRuntimeStoreException, the action works out a server name from
 * the selected node and constructs a ConfigXml for it. The bundle Class is loaded by name on first
 * use and cached in a static field.
 */
package com.meltatra.ias.tools.forte.actions;

import com.meltatra.ias.admin.common.exception.AFRuntimeStoreException;
import com.meltatra.ias.tools.forte.server.ConfigXml;
import com.meltatra.ias.tools.forte.server.PropChanger;

import javax.swing.JDialog;

import org.openide.awt.StatusDisplayer;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.NodeAction;

/**
 * This is the 'Refresh' Action, which refreshes the lists of the 'Server'
 * Node.
 * 
 */
public class RefreshAction extends NodeAction {
    /**
     * Holds the server name from the most recent failed refresh; it is written only inside the
     * catch.
     */
    String serv_name;

    /**
     * Performs the Refresh action.
     * 
     */
    protected void performAction(Node[] nodes) {
	StatusDisplayer.getDefault().setStatusText(
                NbBundle.getMessage(refreshActionClass == null ? refreshActionClass = loadClass("com.meltatra.ias.tools.forte.actions.RefreshAction")
			: refreshActionClass, "Msg_RefreshLists"));
	try {
	    PropChanger.getDefault().changed();
	    // Notify dependants
	} catch (AFRuntimeStoreException afre) {
	    // the server name is either the selected node's or its parent's
	    String resName = nodes[0].getName();
	    // A node name containing "(" is taken as the server's own name; otherwise the parent
	    // node's name is used.
	    if (resName.indexOf("(") != -1) {
		serv_name = resName;
	    } else {
		serv_name = nodes[0].getParentNode()
			.getName();
	    }
	    // ConfigXml gets a fresh, ownerless JDialog, false and the derived name; the new object is
	    // not kept.
	    new ConfigXml(new JDialog(), false, serv_name);
	}
	// Shown after either the success or the AFRuntimeStoreException path; any other exception
	// propagates and skips it.
	StatusDisplayer.getDefault().setStatusText(
                NbBundle.getMessage(refreshActionClass == null ? refreshActionClass = loadClass("com.meltatra.ias.tools.forte.actions.RefreshAction")
			: refreshActionClass, "Msg_DoneRefresh"));
    }

    /**
     * Determines whether to enable the Refresh Button.
     */
    protected boolean enable(Node[] nodes) {
	if (nodes != null && nodes.length == 1) {
	    return true;
	} else {
	    return false;
	}
    }

    public String getName() {
	return NbBundle.getMessage(refreshActionClass == null ? refreshActionClass = loadClass("com.meltatra.ias.tools.forte.actions.RefreshAction")
		: refreshActionClass, "Refresh_Action");
    }

    protected String iconResource() {
	return "com/meltatra/ias/tools/forte/resources/RefreshActionIcon.gif"; // NOI18N
    }

    public HelpCtx getHelpCtx() {
	return new HelpCtx("S1_instance.html"); // NOI18N
    }

    /**
     * Turns a missing class into an unchecked NoClassDefFoundError so the lookup can be used
     * inline where refreshActionClass is filled.
     */
    private static Class loadClass(String clsname) throws NoClassDefFoundError {
	try {
	    return Class.forName(clsname);
	} catch (java.lang.ClassNotFoundException ex) {
	    throw new NoClassDefFoundError(ex.getMessage());
	}
    }

    /**
     * Cached Class for this action, set on first use by the bundle lookups above.
     */
    static Class refreshActionClass;
}
