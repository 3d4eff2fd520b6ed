/*
 * Edits an existing JDBC connection pool by reopening the resource wizard with its current
 * settings. The pool bean is found by the node's name and converted into ResourceConfigData. A
 * ResourceConfigHelper in edit mode wraps that data, and a holder passes it to the wizard. When
 * the wizard returns true, the old pool is removed from the global settings and a new bean is
 * built from the helper's data. Otherwise nothing changes. This class supplies its own label and
 * help topic and inherits the rest from AddCPAction.
 */
package com.meltatra.ias.tools.forte.actions;

import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;
import com.meltatra.ias.tools.forte.pool.CPBean;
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

public class EditCPAction extends AddCPAction {

    protected void performAction(org.openide.nodes.Node[] nodes) {
        CPBean bean = ConvertUtil.getCPBean(nodes[0].getName());
        try {
            // A null result from the conversion is reported through Reporter, and the action stops
            // without opening the wizard.
            ResourceConfigData data = ConvertUtil.convertBeanToData(bean, false);
            if (data == null) {
                Reporter.error("data is null");
                return;
            }
            // setForEdit returns the helper itself, which allows the call to be chained to the
            // constructor.
            ResourceConfigHelper helper = 
                new ResourceConfigHelper(data).setForEdit(true);
            ResourceConfigHelperHolder holder = new ResourceConfigHelperHolder(helper);
            helper.getData().setResourceName("jdbc-connection-pool");
            // The existing-connection flag is copied into the data only when the bean has one.
            if (bean.getIsExistingConnection() != null) {
                helper.getData().setString("is-cp-existing", bean.getIsExistingConnection());
            }
            boolean finish = ResourceUtil.startWizard(1, holder);
            // The old pool is removed before the new one is created. If createCPBean throws, the
            // removal has already happened, and the exception reaches the catch below.
            if (finish) {
                //remove the old one
                IasGlobalOptionsSettings.getSingleton().removeJdbcConnectionPoolInstance(bean);
                //add the new one
                ResourceUtil.createCPBean(helper);
            }
        } catch (Exception ex) {
            // The same exception message goes both to the status bar and to a dialog.
            StatusDisplayer.getDefault().setStatusText(ex.getMessage());
            DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(ex.getMessage()));
        }
    }


    public String getName() {
        return NbBundle.getMessage(EditCPAction.class, "LBL_EditAction");
    }

    public HelpCtx getHelpCtx() {
        return new HelpCtx("S1_cp_prop.html");
    }
}
