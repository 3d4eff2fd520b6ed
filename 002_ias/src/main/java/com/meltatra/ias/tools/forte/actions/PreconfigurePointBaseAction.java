/*
 * Registers the PointBase example resources on the server behind the single selected node. It
 * passes three XML files under the IAS home's examples/pointbase directory to
 * ServerInstanceBean.createResource, then signals PropChanger so dependants refresh. Each create
 * runs in its own try, so one failure does not stop the next. The Class objects for the cookie
 * type and the message bundle are loaded by name on first use and cached in static fields.
 */
package com.meltatra.ias.tools.forte.actions;

import com.meltatra.ias.tools.forte.Installer;
import com.meltatra.ias.tools.forte.server.PropChanger;
import com.meltatra.ias.tools.forte.server.ServerInstanceBean;

import java.io.File;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.awt.StatusDisplayer;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.NodeAction;

/**
 * This Action preconfigures the server with the PointBase example resources
 * (connection pool, data source and persistence manager factory).
 * 
 */
public class PreconfigurePointBaseAction extends NodeAction {
    /**
     * <code>serverInstanceCookie</code> Class object
     */
    static Class serverInstanceCookieClass;

    /**
     * <code>PreconfigurePointBaseAction</code> Class object
     */
    static Class preconfigurePointBaseActionClass;
    /**
     * Performs the action of preconfiguring the server with the PointBase
     * example resources.
     * 
     * @param nodes
     *            the selected nodes
     */
    protected void performAction(Node[] nodes) {
	// Reading nodes[0] relies on enable admitting exactly one node. A node without a
	// ServerInstanceCookie yields null, and the action ends before any status change.
	ServerInstanceBean server = (ServerInstanceBean) nodes[0]
		.getCookie(serverInstanceCookieClass == null ? serverInstanceCookieClass = loadClass("com.meltatra.ias.tools.forte.server.ServerInstanceCookie")
			: serverInstanceCookieClass);
	if (server == null) {
	    return;
	}

	StatusDisplayer.getDefault().setStatusText(
		NbBundle.getMessage(preconfigurePointBaseActionClass == null ? preconfigurePointBaseActionClass = loadClass("com.meltatra.ias.tools.forte.actions.PreconfigurePointBaseAction")
			: preconfigurePointBaseActionClass, "Reg_Action"));
	// The path ends with a separator so that file names can be appended.
	String filename = Installer.getIASHome() + File.separator
		+ "examples" + File.separator + "pointbase" + File.separator;
	try {
	    // The pool file is processed first, before the data source and factory files; a failure
	    // here produces no message.
	    server.createResource(filename + "pointbasepool.xml");
	} catch (Exception e) {
	}
	try {
	    server.createResource(filename + "pointbasedatasource.xml");
	} catch (Exception e) {
	    // A data source failure shows only in the status bar, where the final message below
	    // replaces it.
	    StatusDisplayer.getDefault().setStatusText(e.getLocalizedMessage());
	}
	try {
	    server.createResource(filename + "pointbasepmf.xml");
	} catch (Exception e) {
	    // A factory failure is shown in a modal dialog with the exception's localized message.
	    DialogDisplayer.getDefault().notify(
                new NotifyDescriptor.Message(e.getLocalizedMessage()));
	}
	try {
	    // Runs even if all three creates failed; its own failure is reported in a dialog using the
	    // exception's toString.
	    PropChanger.getDefault().changed();
	} catch (Exception afre) {
	    DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(afre.toString()));
	}
	// Shown on every run that got past the cookie check, whatever happened above.
	StatusDisplayer.getDefault().setStatusText(
                NbBundle.getMessage(preconfigurePointBaseActionClass == null ? preconfigurePointBaseActionClass = loadClass("com.meltatra.ias.tools.forte.actions.PreconfigurePointBaseAction")
			: preconfigurePointBaseActionClass, "Msg_DoneRefresh"));
    }

    /**
     * Determines whether to enable this Action.
     */
    protected boolean enable(Node[] nodes) {
	// Enabled only for exactly one node; a null array gives false.
	if (nodes != null && nodes.length == 1) {
	    return true;
	} else {
	    return false;
	}
    }

    public String getName() {
	return NbBundle.getMessage(preconfigurePointBaseActionClass == null ? preconfigurePointBaseActionClass = loadClass("com.meltatra.ias.tools.forte.actions.PreconfigurePointBaseAction")
		: preconfigurePointBaseActionClass,
		"LBL_PreconfigurePointBaseJDBCResources");
    }

    protected String iconResource() {
	return "__NAME__Icon.gif"; // NOI18N
    }

    public HelpCtx getHelpCtx() {
	return new HelpCtx("S1_instance.html"); // NOI18N
    }

    /**
     * Wraps the checked ClassNotFoundException in an unchecked NoClassDefFoundError. This lets
     * lookups sit inline in the conditional expressions that fill the cache fields.
     */
    private static Class loadClass(String clsname) throws NoClassDefFoundError {
	try {
	    return Class.forName(clsname);
	} catch (java.lang.ClassNotFoundException ex) {
	    throw new NoClassDefFoundError(ex.getMessage());
	}
    }
}
