/*
 * Edits an existing persistence manager factory resource by reopening the resource wizard on its
 * current settings. The selected node's name looks up the stored factory bean, which is converted
 * to config data and wrapped in an edit-mode helper passed to the wizard through a holder. When
 * the wizard finishes, the old bean is removed and a new one is built from the helper.
 */
package com.meltatra.ias.tools.forte.actions;

import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;
import com.meltatra.ias.tools.forte.jdomanager.AddPMFactoryAction;
import com.meltatra.ias.tools.forte.jdomanager.PMFactoryBean;
import com.meltatra.ias.tools.forte.resreg.utils.ConvertUtil;
import com.meltatra.ias.tools.forte.resreg.utils.ResourceConfigData;
import com.meltatra.ias.tools.forte.resreg.utils.ResourceConfigHelper;
import com.meltatra.ias.tools.forte.resreg.utils.ResourceConfigHelperHolder;
import com.meltatra.ias.tools.forte.resreg.utils.ResourceUtil;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

/**
 * Implementation of the Edit PM Factory Properties action.
 */
public class EditPMAction extends AddPMFactoryAction{
    protected void performAction(Node[] nodes) {

        // Only the first selected node is used; its name is the key for the stored factory bean.
        PMFactoryBean bean = ConvertUtil.getPMFactoryBean(nodes[0].getName());
	try{
	    ResourceConfigData data = ConvertUtil.convertBeanToData(bean,false);
	    if(data == null){
		Reporter.error("data is null");
		return;
	    }
	    // Puts the factory's data source name into the config data under the JDBC resource JNDI
	    // key before the helper wraps it, so the wizard starts with that value.
	    data.setString("jdbc-resource-jndi-name", bean.getDataSourceName());
	    ResourceConfigHelper helper = new ResourceConfigHelper(data) ;
	    helper.setForEdit(true);
	    ResourceConfigHelperHolder holder = new ResourceConfigHelperHolder(helper) ;
	    helper.getData().setResourceName("persistence-manager-factory-resource") ; // i18n?

	    // 4 selects the persistence manager factory wizard
	    boolean finish = ResourceUtil.startWizard(4, holder);
	    if (finish) {
		// Removal comes first so the edited bean replaces the old one rather than sitting beside
		// it.
		IasGlobalOptionsSettings.getSingleton().removePMFactoryInstance(bean);
		ResourceUtil.createPMFactoryBean(helper) ;
	    }
	}catch(Exception ex){
	    // Failures from conversion, the wizard or bean creation go to the status bar and to a
	    // dialog.
	    org.openide.awt.StatusDisplayer.getDefault().setStatusText(ex.getMessage());
	    org.openide.DialogDisplayer.getDefault().notify(new org.openide.NotifyDescriptor.Message(ex.getMessage()));
	}
    }

    public String getName() {
        return NbBundle.getMessage(EditCPAction.class, "LBL_EditAction");
    }

    public HelpCtx getHelpCtx() {
        return new HelpCtx ("S1_jdodb_prop.html");
    }
}
