/*
 * Adds a persistence manager factory resource from a node action. It opens the resource wizard on
 * a fresh helper holder. Once the user finishes, it builds the data source and connection pool
 * beans if the wizard supplied those helpers, then the factory bean, and registers them together.
 * The action is offered only when exactly one node is selected, and it runs synchronously.
 */
package com.meltatra.ias.tools.forte.jdomanager;

import com.meltatra.ias.tools.forte.datasource.DSBean;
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

public class AddPMFactoryAction extends NodeAction implements WizardConstants {

    protected void performAction (Node [] nodes) {
		ResourceConfigHelperHolder holder = new ResourceConfigHelperHolder();
		// The main helper is set to create rather than edit mode and is given the resource type
		// name before the wizard starts.
		ResourceConfigHelper helper = holder.getMainHelper().setForEdit(false);
		helper.getData().setResourceName("persistence-manager-factory-resource");
		// A false result means the wizard was not finished, so nothing is created or registered.
		boolean finish = ResourceUtil.startWizard(4, holder);
		
		if ( finish ) {
			// do datasource config
            DSBean dsb = null;
			CPBean cpb = null;

			Vector v = null;
			if ( holder.hasDSHelper() ) {
			    // A failed data source bean ends the action before any registration. The pool bean
			    // is built only alongside a data source.
			    dsb = ResourceUtil.createDSBean (holder.getDSHelper());
			    if (dsb == null) return;
                if (holder.hasCPHelper())
                    cpb = ResourceUtil.createCPBean ( holder.getCPHelper());
            }

            PMFactoryBean pmfb = ResourceUtil.createPMFactoryBean(helper);
            if (pmfb == null) return;
			// dsb and cpb are still null here when the wizard supplied no data source helper.
			ResourceUtil.registerPM (helper, pmfb, dsb, cpb);

			String p = helper.getData().getString ("register-resource");
			if (p.equals("true") ) {
			}
		}
    }

    protected boolean enable (Node [] nodes) {
        return nodes.length == 1;
    }

    public String getName () {
        return NbBundle.getMessage (AddPMFactoryAction.class, "LBL_Action");
    }

    protected String iconResource () {
        return "com/meltatra/ias/tools/forte/jdomanager/resources/AddPMFactoryActionIcon.gif"; 
        //NOI18N
    }

    public HelpCtx getHelpCtx () {
        return new HelpCtx("S1_jdodb_prop.html");
    }
    
    protected boolean asynchronous () {
        return false;
    }
}
