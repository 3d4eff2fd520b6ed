/*
 * Writes a selected mail resource bean to an XML file in a temporary directory and hands the file
 * name to ListServerInstances. performAction finds the bean in the global settings by the node's
 * name and calls the public registerBean, which other code can also call directly.
 */
package com.meltatra.ias.tools.forte.actions;

import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.forte.Utils;
import com.meltatra.ias.tools.forte.datasource.ListServerInstances;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;
import com.meltatra.ias.tools.forte.mail.MailResourceBean;
import com.meltatra.ias.tools.forte.mail.MailXmlUtil;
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
 *  Action sensitive to the Mail Resource Node being selected.
 */
public class RegisterMailResourceAction extends NodeAction {

    protected void performAction(Node nodes[]) {
        String bName = nodes[0].getName();
        // Get the location of the bean in IasGlobalOptionsSettings.
        int bLoc = IasGlobalOptionsSettings.getSingleton().getMailResourceLoc(bName);
        MailResourceBean bn = (MailResourceBean)IasGlobalOptionsSettings.getSingleton().
            getMailResourceInstance(bLoc);
        registerBean(bn);
    }

    /**
     *  Register the mail resource bean in iAS
     */
    public static void registerBean(MailResourceBean bn) {
        // The status text is set before the write, so it shows even when writing fails.
        StatusDisplayer.getDefault().setStatusText(MessageFormat.format (NbBundle.getMessage(RegisterMailResourceAction.class,"Msg_RegMail"),
            new Object[] { bn.getName() } ));

        // The mail resource has no checks before it is written: it is always serialized to a temp
        // XML file, which is passed on once written.
        TempDirManager tmp = new TempDirManager();
        String pathname =  (tmp.getDirName())+File.separator;
        String fname = pathname+Utils.createResourceFileName("MailResource");
        try {
            MailXmlUtil.beanToXml(bn, fname);
        } catch(Exception ex) {
            // A write failure prints the stack trace, shows the exception text in an error dialog
            // and returns, so the file name is never passed on.
            ex.printStackTrace();
            DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(ex.toString(), NotifyDescriptor.ERROR_MESSAGE));
            return;
        }
        // Logs the file path through Reporter before it is handed on under the "Reg_Mail" title.
        Reporter.info(fname);
        new ListServerInstances(NbBundle.getMessage(RegisterMailResourceAction.class,"Reg_Mail"), fname, bn.getName());
    }

    protected boolean enable(Node[] nodes) {
        // Enabled only when exactly one node is selected; performAction uses only nodes[0].
        if (nodes != null && nodes.length == 1) return true;
	return false;
    }

    public String getName() {
        return NbBundle.getMessage(RegisterMailResourceAction.class,"Reg_Action");
    }

    protected String iconResource() {
        return "__NAME__Icon.gif";
    }

    public HelpCtx getHelpCtx() {
        return new HelpCtx("S1_mail_reg.html");
    }

    protected boolean asynchronous() {
        // With false, NodeAction runs performAction on the calling thread instead of in the
        // background, so the dialog opens from that thread.
        return false;
    }

}
