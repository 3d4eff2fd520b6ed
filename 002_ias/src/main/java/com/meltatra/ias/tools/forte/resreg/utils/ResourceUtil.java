/*
 * Helpers for the resource wizards and registration, where a beanType code from 1 to 5 picks the
 * resource kind: JDBC connection pools, data sources, JMS resources, PM factories and mail
 * resources, in that order. startWizard gathers input into ResourceConfigHelper data. Each create
 * method turns that data into a bean and stores it in the IasGlobalOptionsSettings singleton. The
 * register methods then ask promptUserForRegister whether to continue before calling the register
 * actions. getCopyName and nameExists derive unique names against the stored lists, getDBVendor
 * derives a vendor key from a JDBC URL, and the two number checks validate text fields.
 */
package com.meltatra.ias.tools.forte.resreg.utils;

import com.meltatra.ias.tools.common.datasource.IDSBean;
import com.meltatra.ias.tools.common.deploy.IJdbcConnectionPool;
import com.meltatra.ias.tools.common.deploy.IMailResource;
import com.meltatra.ias.tools.common.deploy.IPMFactory;
import com.meltatra.ias.tools.common.deploy.IResource;
import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.forte.actions.RegisterAction;
import com.meltatra.ias.tools.forte.actions.RegisterCPAction;
import com.meltatra.ias.tools.forte.actions.RegisterJmsResourceAction;
import com.meltatra.ias.tools.forte.actions.RegisterMailResourceAction;
import com.meltatra.ias.tools.forte.actions.RegisterPMFAction;
import com.meltatra.ias.tools.forte.datasource.DSBean;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;
import com.meltatra.ias.tools.forte.jdomanager.PMFactoryBean;
import com.meltatra.ias.tools.forte.jms.JmsResourceBean;
import com.meltatra.ias.tools.forte.mail.MailResourceBean;
import com.meltatra.ias.tools.forte.pool.CPBean;
import com.meltatra.ias.tools.forte.resreg.wizard.ConnectionPoolWizardDescriptor;
import com.meltatra.ias.tools.forte.resreg.wizard.ContinueRegister;
import com.meltatra.ias.tools.forte.resreg.wizard.JdbcResourceWizardDescriptor;
import com.meltatra.ias.tools.forte.resreg.wizard.JmsResourceWizardDescriptor;
import com.meltatra.ias.tools.forte.resreg.wizard.MailResourceWizardDescriptor;
import com.meltatra.ias.tools.forte.resreg.wizard.PmfResourceWizardDescriptor;

import java.awt.Dialog;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.openide.DialogDisplayer;
import org.openide.ErrorManager;
import org.openide.WizardDescriptor;
import org.openide.awt.StatusDisplayer;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

public class ResourceUtil implements WizardConstants {

    /**
     * Picks the stored list for beanType, then appends "_1", "_2" and so on to the original name
     * until no entry matches. For example, "pool" with "pool" and "pool_1" taken yields "pool_2",
     * never "pool_1_1". An unknown beanType, a null list or an empty list returns the name
     * unchanged.
     */
    public static String getCopyName(int beanType, String name) {
        List resList = null;
        if (beanType == 1) {
                resList = IasGlobalOptionsSettings.getSingleton().getJdbcConnectionPoolList();
        } else if (beanType == 2) {
                resList = IasGlobalOptionsSettings.getSingleton().getDataSources();
        } else if (beanType == 3) {
                resList = IasGlobalOptionsSettings.getSingleton().getJmsResources();
        } else if (beanType == 4) {
                resList = IasGlobalOptionsSettings.getSingleton().getPMFactoryInsts();
        } else if (beanType == 5) {
                resList = IasGlobalOptionsSettings.getSingleton().getMailResources();
        }
	
        String t_name = name;
	// Logs the list size, or null when beanType matched no list.
	Reporter.info(resList == null ? null : new Integer(resList.size()));
        if ((resList != null) && (resList.size() > 0)) {
            if (nameExists(beanType, t_name, resList)) {
                int num = 0;
                while (nameExists(beanType, t_name, resList)) {
                    num = num + 1;
                    t_name = name + "_" + num; //NOI18N
                    Reporter.info(t_name);
                }
            }
        }
	Reporter.info(t_name);
        return t_name;
    }
        
    /**
     * Scans every element with no early exit and compares names with equals, so the match is
     * case-sensitive. Each element is cast to the interface for beanType, so a list holding
     * another type throws ClassCastException, and an element whose getName returns null throws
     * NullPointerException. An unknown beanType returns false.
     */
    public static boolean  nameExists(int beanType, String name, List resources) {
        boolean exists = false;
        String inst = null;
        IJdbcConnectionPool instance;
        IDSBean dsinstance;
        IResource rinstance;
        IPMFactory pinstance;
        IMailResource minstance;
        if (beanType == 1) {
            for (int i=0; i<resources.size(); ++i) {
                instance = (IJdbcConnectionPool) resources.get(i);
                inst = instance.getName();
                if (inst.equals(name)) {
                    exists = true;
                }
            }
        } else if (beanType == 2) {
            for (int i=0; i<resources.size(); ++i) {
                dsinstance = (IDSBean) resources.get(i);
                inst = dsinstance.getName();
                if (inst.equals(name)) {
                    exists = true;
                }
            }
        } else if (beanType == 3) {
            for (int i=0; i<resources.size(); ++i) {
                rinstance = (IResource) resources.get(i);
                inst = rinstance.getName();
                if (inst.equals(name)) {
                    exists = true;
                }
            }
        } else if (beanType == 4) {
            for (int i=0; i<resources.size(); ++i) {
                pinstance = (IPMFactory) resources.get(i);
                inst = pinstance.getName();
                if (inst.equals(name)) {
                    exists = true;
                }
            }
        } else if (beanType == 5) {
            for (int i=0; i<resources.size(); ++i) {
                minstance = (IMailResource) resources.get(i);
                inst = minstance.getName();
                if (inst.equals(name)) {
                    exists = true;
                }
            }
        }
        return exists;
    }
    
    public static String getDBVendor(String url) {
        if (url == null)
            return null;
        
        Reporter.info(url);
        String vendorName = new String();

        String tmpStr = url;
        try {
            // Finds the first colon at or after index 5, which ends the subprotocol.
            int offset = tmpStr.indexOf(':', 5);
            // When the first search finds nothing, it returns -1, so this search restarts at index
            // 0. It then finds the colon inside "jdbc:", and the substring below throws, giving
            // null.
            offset = tmpStr.indexOf(':', offset + 1);
            // With a single colon after the prefix, the slice takes the rest of the URL.
            if (offset < 0) {
                offset = tmpStr.length();
            }
           
            String str = tmpStr.substring(5, offset);
            
            Reporter.info(str);
            // Known prefixes map to fixed vendor keys and are tested in order. The first match
            // wins.
            if (str.startsWith("odbc")) { //NOI18N
                vendorName = "jdbc-odbc-bridge"; //NOI18N
            } else if (str.startsWith("weblogic:mssqlserver4")) { //NOI18N
                vendorName = "sql-server"; //NOI18N
            } else if (str.startsWith("informix-sqli")) { //NOI18N
                vendorName = "informix"; //NOI18N
            } else if (str.startsWith("sybase")) { //NOI18N
                vendorName = "sybase2"; //NOI18N
            } else if (str.startsWith("oracle:thin")) { //NOI18N
                vendorName = "oracle-thin"; //NOI18N
            } else {
                // Any other URL keeps the text before the slice's first colon, or the whole slice
                // when it has none or starts with one.
                int offset2 = str.indexOf(':');
                if (offset2 > 0) {
                    vendorName = str.substring(0, str.indexOf(':'));
                } else {
                    vendorName = str;
                }
            }
        } catch (Exception ex) {
            vendorName = null;
        }
        Reporter.info(vendorName);
        return vendorName;
    }
    
    /**
     * Shows the wizard for beanType and returns true only when the user presses Finish. On the
     * event dispatch thread the modal dialog is shown there; from another thread, through it.
     */
    public static boolean startWizard(int beanType, ResourceConfigHelperHolder holder) {
        // The data source and PM factory wizards get the whole holder, so they can also fill pool
        // and data source helpers. The other wizards get only the main helper.
        WizardDescriptor  desc = null;
        if (beanType == 1) {
            desc = new ConnectionPoolWizardDescriptor(holder.getMainHelper());
        } else if (beanType == 2) {
            desc = new JdbcResourceWizardDescriptor(holder);
        } else if (beanType == 3) {
            desc = new JmsResourceWizardDescriptor(holder.getMainHelper());
        } else if (beanType == 4) {
            desc = new PmfResourceWizardDescriptor(holder);
        } else if (beanType == 5) {
            desc = new MailResourceWizardDescriptor(holder.getMainHelper());
        } else {
            Reporter.error("Unkown beanType");
            return false;
        }
        
        // The dialog is created on the calling thread but shown on the event dispatch thread.
        final Dialog dlg = 
            DialogDisplayer.getDefault().createDialog(desc);
        try {
            if (SwingUtilities.isEventDispatchThread()) {
                dlg.show();
            } else
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    dlg.show();
                }
            }
            );
        } catch (Exception e) {
            // Failures while showing the dialog, including interruption, are reported and count as
            // not finished.
            ErrorManager.getDefault().notify(e);
            return false;
        }
        
        // Compared by identity with the FINISH_OPTION constant.
        if (desc.getValue() == WizardDescriptor.FINISH_OPTION) {
            Reporter.info("User finished the wizard"); //NOI18N
            // For a data source made together with a new pool, copies the pool's "name" into the
            // data source's "pool-name", so the two stay linked.
            if (beanType == 2) {
                if (holder.hasCPHelper()) {
                    ResourceConfigHelper cpHelper = holder.getCPHelper();
                    holder.getMainHelper().getData().setString("pool-name", cpHelper.getData().getString("name"));
                }
            } else if (beanType == 4) {
                // For a PM factory, links its "jdbc-resource-jndi-name" to the new data source's
                // "jndi-name". It also links that data source to any new pool.
                if (holder.hasDSHelper()) {
                    ResourceConfigHelper dsHelper = holder.getDSHelper();
                    holder.getMainHelper().getData().setString("jdbc-resource-jndi-name", dsHelper.getData().getString("jndi-name"));    
                    if (holder.hasCPHelper()) {
                        ResourceConfigHelper cpHelper = holder.getCPHelper();
                        dsHelper.getData().setString("pool-name", cpHelper.getData().getString("name"));
                    }
                }
            }            
            return true;
        } else {
            Reporter.info("User closed or cancelled the wizard"); //NOI18N   
            return false;
        }
    }
    
    /**
     * Returns null and stores nothing when the helper data cannot form a bean. Otherwise the bean
     * is inserted into the global pool list, where later getCopyName calls will see it.
     */
    public static CPBean createCPBean(ResourceConfigHelper helper) {
        CPBean bean = CPBean.createBean(helper.getData());
        if (bean == null) {
            Reporter.info("bean is null");
            return null;
        }
        IasGlobalOptionsSettings.getSingleton().insertIntoJdbcConnectionPoolInstance(bean);
        return bean;
    }
    
    /**
     * Same pattern for data sources. The returned bean is what registerDS expects.
     */
    public static DSBean createDSBean(ResourceConfigHelper helper) {
        DSBean bean = DSBean.createBean(helper.getData());
        if (bean == null) {
            Reporter.info("bean is null");
            return null;
        }
        IasGlobalOptionsSettings.getSingleton().insertIntoDSInstance(bean);
        return bean;
    }
    
    /**
     * Same pattern for JMS resources. The bean is inserted into the global JMS list.
     */
    public static JmsResourceBean createJmsResourceBean(ResourceConfigHelper helper) {
        JmsResourceBean bean = JmsResourceBean.createBean(helper.getData());
        if (bean == null) {
            Reporter.info("bean is null");
            return null;
        }
        IasGlobalOptionsSettings.getSingleton().insertIntoJmsResourceInstance(bean);
        return bean;
    }
    
    /**
     * Same pattern for PM factories. The bean is what registerPM expects.
     */
    public static PMFactoryBean createPMFactoryBean(ResourceConfigHelper helper) {
        PMFactoryBean bean = PMFactoryBean.createBean(helper.getData());
        if (bean == null) {
            Reporter.info("bean is null");
            return null;
        }
        IasGlobalOptionsSettings.getSingleton().insertIntoPMFactoryInstance(bean);
        return bean;
    }
    
    /**
     * Same pattern for mail resources. The bean is inserted into the global mail list.
     */
    public static MailResourceBean createMailResourceBean(ResourceConfigHelper helper) {
        MailResourceBean bean = MailResourceBean.createBean(helper.getData());
        if (bean == null) {
            Reporter.info("bean is null");
            return null;
        }
        IasGlobalOptionsSettings.getSingleton().insertIntoMailResourceInstance(bean);
        return bean;
    }
    
    /**
     * Registers the pool only when promptUserForRegister returns true. Otherwise the bean stays
     * stored but unregistered.
     */
    public static void registerCP(ResourceConfigHelper helper, CPBean bean) {
        boolean continueRegister = promptUserForRegister(helper);
        if (continueRegister) {
	    Reporter.info("RegisterRes is true");
            RegisterCPAction.registerBean(bean);
        }            
    }
 
    public static void registerJMS(ResourceConfigHelper helper, JmsResourceBean bean) {
        boolean continueRegister = promptUserForRegister(helper);
        if (continueRegister) {
            Reporter.info("RegisterRes is true");
            RegisterJmsResourceAction.registerBean(bean);
        }
    }
    
    public static void registerMailResource(ResourceConfigHelper helper, MailResourceBean bean) {
        boolean continueRegister = promptUserForRegister(helper);
        if (continueRegister) {
            Reporter.info("RegisterRes is true");
            RegisterMailResourceAction.registerBean(bean);
        }
    }
    
    /**
     * When the global prompt setting is exactly "true", shows the ContinueRegister dialog with the
     * helper data. Otherwise it copies the global register-resource setting into the data. Either
     * way, the answer is then read from the data's "register-resource" key.
     */
    public static boolean promptUserForRegister(ResourceConfigHelper helper) {
        boolean promptUser = IasGlobalOptionsSettings.getSingleton().getPromptForRegister().equals("true");
        if (promptUser) {
	    Reporter.info("promptUser is true");
            new ContinueRegister(WindowManager.getDefault().getMainWindow(), helper.getData()).show();
        } else {
            Reporter.info("promptUser is false");
	    helper.getData().setString("register-resource", IasGlobalOptionsSettings.getSingleton().getRegisterResource());
        }        
        // Only the exact, case-sensitive string "true" counts as yes.
        return  helper.getData().getString("register-resource").equals("true");
    }
    
    /**
     * With a new pool, the user must confirm registering it along with the data source. Cancelling
     * registers neither and reports an error in the status bar and in a dialog. Without a pool,
     * the data source is registered alone.
     */
    public static void registerDS(ResourceConfigHelper helper, DSBean bean, CPBean cpbean) {
        boolean continueRegister = promptUserForRegister(helper);
        if (continueRegister) {
	    Reporter.info("RegisterRes is true");
	    if (cpbean != null) {
		String msg = MessageFormat.format(
                    NbBundle.getMessage(ResourceUtil.class, "Msg_RegisterCP"), //NOI18N
                    new Object[] {cpbean.getName()});
		String title = NbBundle.getMessage(ResourceUtil.class, "LBL_Warning"); //NOI18N
		boolean registerOK = false;
		int userOption = -1;
		// A null parent uses the default frame. Closing the dialog returns CLOSED_OPTION, which is
		// handled like Cancel.
		userOption = JOptionPane.showConfirmDialog(null, msg, title,
							   JOptionPane.OK_CANCEL_OPTION);
		registerOK = (userOption == JOptionPane.OK_OPTION);
                if (registerOK) {
		    Reporter.info("going to register CP bean");
                    RegisterAction.registerBean(bean, cpbean, false);
                }
                else {
                     String msg1 = 
                     MessageFormat.format(NbBundle.getMessage(RegisterAction.class, "Err_Invalid_Pool"), // NOI18N
                         new Object [] {cpbean.getName()});
                      StatusDisplayer.getDefault().setStatusText(msg1);
                      JOptionPane.showMessageDialog(null, msg1,
                      NbBundle.getMessage(RegisterAction.class, "LBL_Error"), //NOI18N
                      JOptionPane.ERROR_MESSAGE);
                }

	    } else {
		RegisterAction.registerBean(bean, true);
	    }
        }            
    }
    
    /**
     * Only the data source is confirmed, and the pool is registered only along with it. Unlike
     * registerDS, declining still registers the factory, through the single-bean call. A null
     * factory bean registers nothing.
     */
    public static void registerPM(ResourceConfigHelper helper, PMFactoryBean bean,
                                  DSBean dsbean, CPBean cpbean) {
        boolean continueRegister = promptUserForRegister(helper);
        boolean registerCP = false;
        boolean registerDS = false;
        if (continueRegister) {
            Reporter.info("RegisterRes is true");
            if (dsbean != null) {
                String msg1 = MessageFormat.format(
                    NbBundle.getMessage(ResourceUtil.class, "Msg_RegisterDS"), //NOI18N
                    new Object[] {dsbean.getName()});
                String title1 = NbBundle.getMessage(ResourceUtil.class, "LBL_Warning"); //NOI18N
                // The question is also shown in the status bar while the dialog is open.
                StatusDisplayer.getDefault().setStatusText(msg1);
                boolean registerOK = false;
                int userOption = -1;
                userOption = JOptionPane.showConfirmDialog(null, msg1, title1,
                                                           JOptionPane.OK_CANCEL_OPTION);
                registerOK = (userOption == JOptionPane.OK_OPTION);
                if (registerOK) {
                    Reporter.info("going to register DS bean");
                    registerDS = true;
                }
            }
            
            if (bean != null) {
                if (registerDS) {
                    RegisterPMFAction.registerBean(bean, dsbean, cpbean, false);
                } else {
                    RegisterPMFAction.registerBean(bean, true);
                }
            }
        }            
    }
    
    /**
     * Accepts any decimal int that parseInt accepts, including a leading "+" or "-". It rejects
     * null, empty text, spaces and values outside int range, such as "2147483648".
     */
    public static boolean isNumber(String str) {
        try {
            Integer.parseInt(str);
        } catch ( NumberFormatException ex ) {
            return false;
        }
        
        return true;
    }

    /**
     * Same parsing as isNumber, but zero and negatives are rejected: "7" gives true, "0" and "-3"
     * give false.
     */
    public static boolean isPositiveNumber(String str) {
        try {
            int i = Integer.parseInt(str);
            return i > 0;
        } catch ( NumberFormatException ex ) {
            return false;
        }
        
    }

}
