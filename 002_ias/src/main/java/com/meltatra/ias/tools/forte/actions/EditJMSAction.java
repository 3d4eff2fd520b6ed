/*
 * Edits an existing JMS resource by replaying it through the resource wizard. The bean is found by
 * the node's name and converted to ResourceConfigData. That data is wrapped in an edit-mode
 * ResourceConfigHelper and a holder, and its resource name is set to "jms-resource". A true result
 * from the wizard replaces the old bean in the global settings with one built from the helper. Any
 * exception is reported in the status bar and a dialog.
 */
package com.meltatra.ias.tools.forte.actions;

import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;
import com.meltatra.ias.tools.forte.jms.JmsResourceBean;
import com.meltatra.ias.tools.forte.resreg.utils.ConvertUtil;
import com.meltatra.ias.tools.forte.resreg.utils.ResourceConfigData;
import com.meltatra.ias.tools.forte.resreg.utils.ResourceConfigHelper;
import com.meltatra.ias.tools.forte.resreg.utils.ResourceConfigHelperHolder;
import com.meltatra.ias.tools.forte.resreg.utils.ResourceUtil;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.awt.StatusDisplayer;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

public class EditJMSAction extends AddJmsResourceAction {

    protected void performAction(org.openide.nodes.Node[] nodes) {
        JmsResourceBean bean = ConvertUtil.getJmsResourceBean(nodes[0].getName());
        try {
            ResourceConfigData data = ConvertUtil.convertBeanToData(bean, false);
            // A null conversion result is reported, and the action ends before the wizard starts.
            if (data == null) {
                Reporter.error("data is null");
                return;
            }
            ResourceConfigHelper helper = 
                new ResourceConfigHelper(data).setForEdit(true);
            ResourceConfigHelperHolder holder = new ResourceConfigHelperHolder(helper);
            helper.getData().setResourceName("jms-resource");
            boolean finish = ResourceUtil.startWizard(3, holder);
            // The old resource is removed before createJmsResourceBean runs, so an exception there
            // leaves no resource in its place.
            if (finish) {
                //remove the old one
                IasGlobalOptionsSettings.getSingleton().removeJmsResourceInstance(bean);
                //add the new one
                ResourceUtil.createJmsResourceBean(helper);
            }
        } catch (Exception ex) {
            StatusDisplayer.getDefault().setStatusText(ex.getMessage());
            DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(ex.getMessage()));
        }
    }


    public String getName() {
        // The label is the shared edit label stored under EditCPAction's bundle.
        return NbBundle.getMessage(EditCPAction.class, "LBL_EditAction");
    }


    /**
     * The help topic is the one defined by AddJmsResourceAction.
     */
    public HelpCtx getHelpCtx() {
        return super.getHelpCtx();
    }
}
