/*
 * A NetBeans node action that opens a resource wizard seeded with a default mail resource name,
 * then builds a mail resource bean from the wizard's data and registers it. The holder's main
 * helper is shared throughout: it is set up before the wizard runs, the wizard fills its data, and
 * bean creation and registration read that same data afterwards.
 */
package com.meltatra.ias.tools.forte.actions;

import com.meltatra.ias.tools.forte.mail.MailResourceBean;
import com.meltatra.ias.tools.forte.resreg.utils.ResourceConfigHelper;
import com.meltatra.ias.tools.forte.resreg.utils.ResourceConfigHelperHolder;
import com.meltatra.ias.tools.forte.resreg.utils.ResourceUtil;
import com.meltatra.ias.tools.forte.resreg.utils.WizardConstants;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.NodeAction;

public class AddMailResourceAction extends NodeAction implements WizardConstants {
    
    protected void performAction(Node[] activatedNodes) {
        ResourceConfigHelperHolder rchHolder = new ResourceConfigHelperHolder();
        // The helper is switched out of edit mode before the wizard starts, and this same instance
        // is passed to the bean and registration calls later.
        ResourceConfigHelper mainRCH = rchHolder.getMainHelper().setForEdit(false);
        
        //Setting the default resourceName for Mail Resource.
        mainRCH.getData().setResourceName("mail-resource");
        // Bean creation and registration happen only when the wizard reports completion; otherwise
        // nothing is created or registered.
        boolean complete = ResourceUtil.startWizard(5, rchHolder);
        if(complete) {
            
            MailResourceBean mrBean = ResourceUtil.createMailResourceBean(mainRCH);

            // A null bean returns early, so registration never runs.
            if(mrBean == null ) {
                return;
            }
            ResourceUtil.registerMailResource(mainRCH, mrBean);
            String register = mainRCH.getData().getString("register-resource");
            if(register.equals("true")) {
            }
        }
    }
    
    /**
     * The action is enabled only for exactly one selected node; a null array, an empty one or
     * several nodes all disable it.
     */
    protected boolean enable(Node[] activatedNodes) {
        if (activatedNodes != null) {
            if (activatedNodes.length == 1) {
                return true;
            }
        }
        return false;
    }
    
    public String getName() {
        return NbBundle.getMessage(AddMailResourceAction.class, "LBL_AddMailAction");
    }
    
    protected String iconResource() {
        return "__NAME__Icon.gif";
    }
    
    public HelpCtx getHelpCtx() {
        return new HelpCtx("S1_mail_prop.html");
    }

    /**
     * Returning false makes performAction run synchronously, as the other resource wizards do:
     * the wizard's panels are made on the event thread.
     */
    protected boolean asynchronous() {
        return false;
    }
}
