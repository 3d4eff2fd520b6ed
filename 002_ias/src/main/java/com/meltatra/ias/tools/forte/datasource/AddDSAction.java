package com.meltatra.ias.tools.forte.datasource;

import com.meltatra.ias.tools.forte.pool.CPBean;
import com.meltatra.ias.tools.forte.resreg.utils.ResourceConfigHelper;
import com.meltatra.ias.tools.forte.resreg.utils.ResourceConfigHelperHolder;
import com.meltatra.ias.tools.forte.resreg.utils.ResourceUtil;
import com.meltatra.ias.tools.forte.resreg.utils.WizardConstants;

import java.util.Vector;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.NodeAction;

public class AddDSAction extends NodeAction implements WizardConstants {

    protected void performAction(Node[] activatedNodes) {
	ResourceConfigHelperHolder holder = new ResourceConfigHelperHolder();
	// Starts a new resource rather than editing one, with a default resource name.
	ResourceConfigHelper helper = holder.getMainHelper().setForEdit(false);
        helper.getData().setResourceName("jdbc-resource");
	// A false return means the wizard was cancelled, and nothing is registered.
	boolean finish = ResourceUtil.startWizard(2, holder);
	if (!finish) {
	    return;
	}
	CPBean cpbean = null;
	Vector associated = null;
	// The first associated helper describes a connection pool registered with the data source, when
	// the wizard's choice is a new pool. If its bean cannot be built, the action stops before any
	// data source is created.
	if (holder.hasCPHelper()) {
	    associated = holder.getAssociatedHelpers();
	    cpbean = ResourceUtil.createCPBean((ResourceConfigHelper)associated.elementAt(0));
	    if (cpbean == null) {
		return; //There was some error, do nothing
	    }
	}
	DSBean bean = ResourceUtil.createDSBean(helper);
	if (bean == null) {
	    return; //There was some error, do nothing
	}
	ResourceUtil.registerDS(helper, bean, cpbean);
	String notReg = helper.getData().getString("register-resource");
	if (notReg.equals("true")) {
	}
    }
    
    /**
     * Enabled only when exactly one node is selected.
     */
    protected boolean enable(Node[] activatedNodes) {
	// if one node is selected, enable action
	return activatedNodes.length == 1;
    }

    public String getName() {
	return NbBundle.getMessage(AddDSAction.class, "LBL_Action");
    }

    protected String iconResource () {
	return "__NAME__Icon.gif";
    }

    public HelpCtx getHelpCtx() {
	return new HelpCtx("S1_data_prop.html");
    }

    protected boolean asynchronous () {
	// Performed synchronously rather than in a separate thread.
	return false;
    }
}
