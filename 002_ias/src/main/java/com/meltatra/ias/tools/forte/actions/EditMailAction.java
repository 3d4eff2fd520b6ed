/*
 * Edits an existing mail resource by reopening the resource wizard on its current settings. The
 * selected node's name looks up the stored mail bean, which is converted to config data, wrapped
 * in an edit-mode helper and passed to the wizard through a holder. Only when the wizard finishes
 * is the old bean removed and a new one built from the helper.
 */
package com.meltatra.ias.tools.forte.actions;

import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;
import com.meltatra.ias.tools.forte.mail.MailResourceBean;
import com.meltatra.ias.tools.forte.resreg.utils.ConvertUtil;
import com.meltatra.ias.tools.forte.resreg.utils.ResourceConfigData;
import com.meltatra.ias.tools.forte.resreg.utils.ResourceConfigHelper;
import com.meltatra.ias.tools.forte.resreg.utils.ResourceConfigHelperHolder;
import com.meltatra.ias.tools.forte.resreg.utils.ResourceUtil;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

public class EditMailAction extends AddMailResourceAction{

    protected void performAction(Node[] nodes) {
        // Only the first selected node is used, and its name is the key under which the stored
        // mail bean is found.
        MailResourceBean bean = ConvertUtil.getMailResourceBean(nodes[0].getName());
	try{
	    ResourceConfigData data = ConvertUtil.convertBeanToData(bean,false);
	    if(data == null){
		Reporter.error("data is null");
		return;
	    }
	    ResourceConfigHelper helper = new ResourceConfigHelper(data) ;
	    helper.setForEdit(true);
	    ResourceConfigHelperHolder holder = new ResourceConfigHelperHolder(helper) ;
	    helper.getData().setResourceName("mail-resource") ; // i18n?

	    // 5 selects the mail resource wizard
	    boolean finish = ResourceUtil.startWizard(5, holder);
	    if (finish) {
		// Removing the old bean before creating the new one makes the edit a replacement instead
		// of adding a second entry, while cancelling the wizard leaves the stored bean untouched.
		IasGlobalOptionsSettings.getSingleton().removeMailResourceInstance(bean);
		ResourceUtil.createMailResourceBean(helper) ;
	    }
	}catch(Exception ex){
	    // Any exception from conversion, the wizard or bean creation is reported both in the
	    // status bar and in a dialog.
	    org.openide.awt.StatusDisplayer.getDefault().setStatusText(ex.getMessage());
	    org.openide.DialogDisplayer.getDefault().notify(new org.openide.NotifyDescriptor.Message(ex.getMessage()));
	}
    }

    public String getName() {
        return  NbBundle.getMessage(EditCPAction.class, "LBL_EditAction");
    }

    public org.openide.util.HelpCtx getHelpCtx() {
        return new HelpCtx ("S1_mail_prop.html");
    }
}
