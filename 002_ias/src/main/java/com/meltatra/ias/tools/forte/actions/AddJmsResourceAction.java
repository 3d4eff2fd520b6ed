/*
 * Runs the resource wizard to create a JMS resource and, once the wizard finishes, builds a
 * JmsResourceBean from the collected data and registers it through ResourceUtil. The helper is
 * taken from a fresh ResourceConfigHelperHolder and tagged as jms-resource before the wizard
 * starts. The same holder is passed to startWizard, so createJmsResourceBean reads what the wizard
 * collected.
 */
package com.meltatra.ias.tools.forte.actions;

import com.meltatra.ias.tools.forte.jms.JmsResourceBean;
import com.meltatra.ias.tools.forte.resreg.utils.ResourceConfigHelper;
import com.meltatra.ias.tools.forte.resreg.utils.ResourceConfigHelperHolder;
import com.meltatra.ias.tools.forte.resreg.utils.ResourceUtil;
import com.meltatra.ias.tools.forte.resreg.utils.WizardConstants;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.NodeAction;

/**
 * Adds a JMS Resource.
 */

public class AddJmsResourceAction extends NodeAction implements WizardConstants
{

    protected void performAction(Node[] activatedNodes) 
    {

        ResourceConfigHelperHolder holder = new ResourceConfigHelperHolder();
        // setForEdit(false) returns the main helper, which is used both for tagging and later for
        // building the bean.
        ResourceConfigHelper helper = holder.getMainHelper().setForEdit(false);
        helper.getData().setResourceName("jms-resource");
        // Nothing is built or registered unless startWizard returns true.
        boolean finish = ResourceUtil.startWizard(3, holder);

        if(finish)
        {
          JmsResourceBean bean = ResourceUtil.createJmsResourceBean(helper);
          // A null bean ends the action before registerJMS is called.
          if (bean == null)
            return;

          ResourceUtil.registerJMS(helper, bean);
          if(helper.getData().getString("register-resource").equals("true"))
          {
          }

        }

    }

    /**
     * Enabled only when exactly one node is selected; a null array disables it.
     */
    protected boolean enable(Node[] activatedNodes) 
    {
        if ( activatedNodes != null )
        {
            return activatedNodes.length == 1;
        }
        else
        {
            return false;
        }
    }
    
    public String getName() 
    {
        return NbBundle.getMessage(AddJmsResourceAction.class,
            "LBL_AddJmsAction" ); //NOI18N
    }
    
    protected String iconResource() 
    {
        return "__NAME__Icon.gif";  //NOI18N
    }
    
    public HelpCtx getHelpCtx() 
    {
        return new HelpCtx("S1_jmsres_prop.html"); //NOI18N
    }
    
    /**
     * Returning false makes the action run synchronously rather than on a background thread.
     */
    protected boolean asynchronous() 
    {
        return false;
    }
}
