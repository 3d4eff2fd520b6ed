/*
 * Runs the resource wizard to create a JDBC connection pool and, once the wizard finishes, builds
 * a CPBean from the collected data and registers it through ResourceUtil. The helper comes from a
 * fresh ResourceConfigHelperHolder, and the same holder is passed to the wizard, so what the
 * wizard collects is what createCPBean later reads.
 */
package com.meltatra.ias.tools.forte.actions;

import com.meltatra.ias.tools.forte.pool.CPBean;
import com.meltatra.ias.tools.forte.resreg.utils.ResourceConfigHelper;
import com.meltatra.ias.tools.forte.resreg.utils.ResourceConfigHelperHolder;
import com.meltatra.ias.tools.forte.resreg.utils.ResourceUtil;
import com.meltatra.ias.tools.forte.resreg.utils.WizardConstants;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.NodeAction;

/**
 * Adds a connection pool.
 */

public class AddCPAction extends NodeAction implements WizardConstants
{

    protected void performAction(Node[] activatedNodes) 
    {
        ResourceConfigHelperHolder holder = new ResourceConfigHelperHolder();
        // setForEdit(false) returns the main helper itself, which is then tagged with the resource
        // type jdbc-connection-pool before the wizard reads it.
        ResourceConfigHelper helper =  holder.getMainHelper().setForEdit(false);
        helper.getData().setResourceName("jdbc-connection-pool");
        // The bean is built and registered only when startWizard returns true; otherwise the
        // action does nothing more.
        boolean finish = ResourceUtil.startWizard(1, holder);
        if (finish) {
            CPBean bean = ResourceUtil.createCPBean(helper);
            // A null bean from createCPBean ends the action before anything is registered.
            if (bean == null)
                return;
            ResourceUtil.registerCP(helper, bean);

            if(helper.getData().getString("register-resource").equals("true")) {
            }
        }
    }

    /**
     * Enabled only when exactly one node is selected; a null array disables it.
     */
    protected boolean enable(Node[] activatedNodes) {
        if (activatedNodes!=null){
            return activatedNodes.length==1;
        } else {
            return false;
        }
    }
    
    public String getName() {
        return NbBundle.getMessage(AddCPAction.class, "LBL_AddCPAction"); // NOI18N
    }
    
    protected String iconResource() {
        return "__NAME__Icon.gif";  //NOI18N
    }
    
    public HelpCtx getHelpCtx() {
        return new HelpCtx("S1_cp_prop.html"); // NOI18N
    }
    
    /**
     * Returning false makes the action run synchronously rather than on a background thread.
     */
    protected boolean asynchronous() {
        return false;
    }
}
