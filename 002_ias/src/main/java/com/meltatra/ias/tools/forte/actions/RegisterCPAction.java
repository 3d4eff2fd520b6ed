/*
 * Writes a selected connection pool bean to an XML file in a temporary directory and hands the
 * file name to ListServerInstances, after checking that the pool's minimum size does not exceed
 * its maximum. performAction finds the bean in the global settings by the node's name, and
 * registerBean does the check and the writing.
 */
package com.meltatra.ias.tools.forte.actions;

import com.meltatra.ias.tools.forte.Utils;
import com.meltatra.ias.tools.forte.datasource.ListServerInstances;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;
import com.meltatra.ias.tools.forte.pool.CPBean;
import com.meltatra.ias.tools.forte.pool.ConnPoolXmlUtil;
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
 *  Action sensitive to the Connection Pool Node being selected.
 */
public class RegisterCPAction extends NodeAction {

    protected void performAction(Node nodes[]) {
        String bName = nodes[0].getName();
        // Get the location of the bean in IasGlobalOptionsSettings.
        int bLoc = IasGlobalOptionsSettings.getSingleton().getJdbcConnectionPoolLoc(bName);
        CPBean bn = (CPBean)IasGlobalOptionsSettings.getSingleton().
            getJdbcConnectionPoolInstance(bLoc);
        // This calls the same public registerBean that other callers use, so the size check always
        // applies.
        registerBean(bn);
    }

    /**
     *  Register the connection pool bean in iAS
     */
    public static void registerBean(CPBean bn) {
        StatusDisplayer.getDefault().setStatusText(MessageFormat.format (NbBundle.getMessage(RegisterCPAction.class,"Msg_RegCP"),
            new Object[] { bn.getName() } ));

        // Check for "Steady Pool Size" (min connections <= max connections)
        if( Integer.parseInt( bn.getMinConnectionsInPool() )
            > Integer.parseInt( bn.getMaxConnectionsInPool() ) ) {
            
            // The message key is read from RegisterAction's bundle, not this class's.
            String msg = NbBundle.getMessage(RegisterAction.class, "Err_Steady_Pool_size");
            StatusDisplayer.getDefault().setStatusText(msg);
            DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(msg,
                        NotifyDescriptor.ERROR_MESSAGE));
                                                            
        } else {
            TempDirManager tmp = new TempDirManager();
            String pathname =  (tmp.getDirName())+File.separator;
            String fname = pathname+Utils.createResourceFileName("ConnPoolResource");
            // On a write failure the exception text goes to both the status line and an error
            // dialog, and nothing is handed on.
            try {
                ConnPoolXmlUtil.beanToXml(bn, fname);
            } catch(Exception ex) {
                StatusDisplayer.getDefault().setStatusText(ex.toString());
                DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(ex.toString(),
                            NotifyDescriptor.ERROR_MESSAGE));
                return;
            }
            new ListServerInstances(NbBundle.getMessage(RegisterCPAction.class,"Reg_ConnPool"), fname, bn.getName());
        }
    }

    protected boolean enable(Node[] nodes) {
        if (nodes != null && nodes.length == 1) return true;
	return false;
    }

    public String getName() {
        return NbBundle.getMessage(RegisterCPAction.class,"Reg_Action");
    }

    protected String iconResource() {
        return "__NAME__Icon.gif";
    }

    public HelpCtx getHelpCtx() {
        return new HelpCtx("S1_cp_reg.html");
    }

    protected boolean asynchronous() {
        return false;
    }

}
