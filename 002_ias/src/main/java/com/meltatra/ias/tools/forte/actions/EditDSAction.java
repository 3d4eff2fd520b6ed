/*
 * Edits an existing JDBC data source by running the resource wizard over its current values. The
 * data source bean is looked up by the node's name, converted to ResourceConfigData, given its
 * registered pool name, and wrapped in an edit-mode helper and a holder for the wizard. When the
 * wizard returns true, the old data source is removed from the global settings and a new bean is
 * created from the helper's data. Errors go to the status bar and a dialog.
 */
package com.meltatra.ias.tools.forte.actions;

import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.forte.datasource.AddDSAction;
import com.meltatra.ias.tools.forte.datasource.DSBean;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;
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

public class EditDSAction extends AddDSAction {

    protected void performAction(org.openide.nodes.Node[] nodes) {
        DSBean bean = ConvertUtil.getDSBean(nodes[0].getName());
        try {
            ResourceConfigData data = ConvertUtil.convertBeanToData(bean, false);
            // With no converted data, the error is reported and no wizard opens.
            if (data == null) {
                Reporter.error("data is null");
                return;
            }
            // The registered pool name is put into the data under "pool-name" before the helper
            // wraps it.
            data.setString("pool-name", bean.getRegPoolName());
            ResourceConfigHelper helper = 
                new ResourceConfigHelper(data).setForEdit(true);
            ResourceConfigHelperHolder holder = new ResourceConfigHelperHolder(helper);
            helper.getData().setResourceName("jdbc-resource");
            boolean finish = ResourceUtil.startWizard(2, holder);
            // Removal comes first, so a failure in createDSBean leaves the old data source already
            // gone, and the exception goes to the catch.
            if (finish) {
                //remove the old one
                IasGlobalOptionsSettings.getSingleton().removeDSInstance(bean);
                //add the new one
                ResourceUtil.createDSBean(helper);
            }
        } catch (Exception ex) {
            StatusDisplayer.getDefault().setStatusText(ex.getMessage());
            DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(ex.getMessage()));
        }
    }


    public String getName() {
        // The label comes from EditCPAction's bundle key, so every edit action shares one label.
        return NbBundle.getMessage(EditCPAction.class, "LBL_EditAction");
    }

    public HelpCtx getHelpCtx() {
        return new HelpCtx("S1_data_prop.html");
    }
}
