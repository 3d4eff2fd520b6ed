/*
 * Writes a selected data source bean, and its connection pool bean when one can be found, to XML
 * files in a temporary directory, then hands the file names to ListServerInstances. The node
 * action looks the bean up in the global settings by node name. The public entry points can first
 * check whether the pool is already registered and ask the user before going on. Every path ends
 * either in register or in an error dialog and status text naming the JNDI name.
 */
package com.meltatra.ias.tools.forte.actions;

import com.meltatra.ias.tools.forte.Utils;
import com.meltatra.ias.tools.forte.datasource.DSBean;
import com.meltatra.ias.tools.forte.datasource.DataSourceXmlUtil;
import com.meltatra.ias.tools.forte.datasource.ListServerInstances;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;
import com.meltatra.ias.tools.forte.pool.CPBean;
import com.meltatra.ias.tools.forte.pool.ConnPoolUtil;
import com.meltatra.ias.tools.forte.pool.ConnPoolXmlUtil;
import com.meltatra.ias.tools.forte.resreg.utils.ResourceUtil;
import com.meltatra.ias.tools.forte.util.TempDirManager;

import java.io.File;
import java.text.MessageFormat;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.awt.StatusDisplayer;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.NodeAction;

/**
 *  Action sensitive to the Datasource Node being selected.
 */
public class RegisterAction extends NodeAction {

    protected void performAction(Node nodes[]) {
        String bName = nodes[0].getName();
        // Get the location of the bean in IasGlobalOptionsSettings.
        int bLoc = IasGlobalOptionsSettings.getSingleton().getDataSourceLoc(bName);
        DSBean bn = (DSBean)IasGlobalOptionsSettings.getSingleton().
            getDSInstance(bLoc);
        // This resolves to the private one-argument registerBean, so the menu action skips the
        // status message and the existing-pool check and goes straight to resolving the pool.
        registerBean(bn);
    }

    /**
     *  Register the DS bean in iAS
     */
    public static void registerBean(DSBean bn, boolean checkExisting) {
        StatusDisplayer.getDefault().setStatusText(MessageFormat.format (NbBundle.getMessage(RegisterAction.class,"Msg_RegDS"),
                new Object[] { bn.getName() } ));
        registerBean(bn, null, checkExisting);
    }

    public static void registerBean(DSBean bn, CPBean cpbean, boolean checkExisting){
	// Pool names containing "(" are handled differently: the flag goes to the registration check
	// here, and the private registerBean resolves such names through ConnPoolUtil.getPool instead
	// of the global settings.
	boolean poolNameParenthesis = (bn.getPoolName().indexOf("(") != -1);
        if (checkExisting && !ConnPoolUtil.isRegisteredConnectionPool(
            bn.getPoolName(),poolNameParenthesis)){
            // warn if the CP specified is not configured in iAS.
            boolean registerOK = false;
            String msg = MessageFormat.format (NbBundle.getMessage(ResourceUtil.class,"Msg_RegisterCP"),
                new Object[] { bn.getPoolName() });
            String title = NbBundle.getMessage(ResourceUtil.class,"LBL_Warning");
            NotifyDescriptor d = new NotifyDescriptor.Confirmation (msg, title, NotifyDescriptor.OK_CANCEL_OPTION);
            Object userOption = DialogDisplayer.getDefault().notify(d);
            // Only an explicit OK counts as consent; closing the dialog leaves registerOK false.
            registerOK = (userOption == NotifyDescriptor.OK_OPTION);

            // look up the connection pool bean
            if (cpbean == null){
                // A negative location means the pool is not in the global settings, and
                // registration is then refused even if the user chose OK.
                int bLoc = IasGlobalOptionsSettings.getSingleton().getJdbcConnectionPoolLoc(bn.getPoolName());
                if(bLoc >= 0) {
                    cpbean = (CPBean)IasGlobalOptionsSettings.getSingleton().
                        getJdbcConnectionPoolInstance(bLoc);
                } else{
                    registerOK = false;
                }
            }

            if (registerOK) {
                // Register JDBC data source resource
                register(bn, cpbean);
            } else {
	        String msg1 = MessageFormat.format(NbBundle.getMessage(RegisterAction.class,"Err_Invalid_Pool"), 
		    new Object[] {bn.getJndiName()});
	        StatusDisplayer.getDefault().setStatusText(msg1);
	        DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(msg1,
		    NotifyDescriptor.ERROR_MESSAGE));   
            }	
        } else {
            // When no check is requested, or the pool is already registered, a passed pool bean is
            // used as is and a null one is resolved by name.
            if (cpbean == null){
                registerBean(bn);
            } else {
                // Register JDBC data source resource
                register(bn, cpbean);
            }
        }
    }

    private static void registerBean(DSBean bn) {
	String poolName = bn.getPoolName();
        CPBean cpbean = null;
	// Example: for pool name "a(b)" indexOf returns 1, so this branch runs; a null from getPool
	// makes register write only the data source file.
	if(poolName.indexOf("(") != -1) {
            cpbean = ConnPoolUtil.getPool(poolName);
            // Register JDBC data source resource
            register(bn, cpbean);
	}
	else{
	    int bLoc = IasGlobalOptionsSettings.getSingleton().getJdbcConnectionPoolLoc(bn.getPoolName());
	    // Without "(", the pool must be in the global settings; otherwise nothing is written and
	    // the user gets an error naming the data source's JNDI name.
	    if(bLoc >= 0) {
                cpbean = (CPBean)IasGlobalOptionsSettings.getSingleton().
                    getJdbcConnectionPoolInstance(bLoc);
	        // Register JDBC data source resource
	        register(bn, cpbean);
	    } else{
		String msg1 = MessageFormat.format(NbBundle.getMessage(RegisterAction.class,"Err_Invalid_Pool"), 
			   new Object[] {bn.getJndiName()});	
		StatusDisplayer.getDefault().setStatusText(msg1);
        	DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(msg1, 
		    	   NotifyDescriptor.ERROR_MESSAGE));   
	    }			
	}
    }

    private static void register(DSBean bn, CPBean cpbean) {
        // Both files go into the one directory from this TempDirManager, with names built by
        // Utils.createResourceFileName from distinct prefixes.
        TempDirManager tmp = new TempDirManager();
        String pathname =  (tmp.getDirName())+File.separator;
        String dsfname = pathname+Utils.createResourceFileName("JDBCResource");
        // The data source file is written first; if that fails, the exception text is shown and no
        // pool file is written or passed on.
        try {
            DataSourceXmlUtil.beanToXml(bn, dsfname);
        } catch(Exception ex) {
            DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(ex.toString(), NotifyDescriptor.ERROR_MESSAGE));
            return;
        }

        String[] fnames;
        if (cpbean == null){
            fnames = new String [] { dsfname };
        } else {
            String cpfname = pathname+Utils.createResourceFileName("ConnPoolResource");
            try {
                ConnPoolXmlUtil.beanToXml(cpbean, cpfname);
            } catch(Exception ex) {
                DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(ex.toString(), NotifyDescriptor.ERROR_MESSAGE));
                return;
            }
            // The pool file is listed ahead of the data source file in the array handed on.
            fnames = new String [] { cpfname, dsfname };
        }
        new ListServerInstances(NbBundle.getMessage(RegisterAction.class,"Reg_DataSource"), fnames, bn.getName());
    }

    protected boolean enable(Node[] nodes) {
        // Enabled only when exactly one node is selected, since performAction reads only nodes[0].
        if (nodes != null && nodes.length == 1) return true;
	return false;
    }

    public String getName() {
        return NbBundle.getMessage(RegisterAction.class,"Reg_Action");
    }

    protected String iconResource() {
        return "__NAME__Icon.gif";
    }

    public HelpCtx getHelpCtx() {
        return new HelpCtx("S1_data_reg.html");
    }

    protected boolean asynchronous() {
        return false;
    }

}
