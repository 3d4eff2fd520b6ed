/*
 * Checks a selected JMS resource bean, writes it to an XML file in a temporary directory and hands
 * the file name to ListServerInstances. Queue and Topic resources need a non-empty
 * imqDestinationName parameter; without one the user must confirm before anything is written.
 */
package com.meltatra.ias.tools.forte.actions;

import com.meltatra.ias.tools.common.deploy.NameValuePair;
import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.forte.Utils;
import com.meltatra.ias.tools.forte.datasource.ListServerInstances;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;
import com.meltatra.ias.tools.forte.jms.JmsResourceBean;
import com.meltatra.ias.tools.forte.jms.JmsXmlUtil;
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
 *  Action sensitive to the JMS Resource Node being selected.
 */
public class RegisterJmsResourceAction extends NodeAction {

    protected void performAction(Node nodes[]) {
        String bName = nodes[0].getName();
        // Get the location of the bean in IasGlobalOptionsSettings.
        int bLoc = IasGlobalOptionsSettings.getSingleton().getJmsResourceLoc(bName);
        JmsResourceBean bn = (JmsResourceBean)IasGlobalOptionsSettings.getSingleton().
            getJmsResourceInstance(bLoc);
        registerBean(bn);
    }

    /**
     *  Register the JMS resource bean in iAS
     */
    public static void registerBean(JmsResourceBean bn) {
        StatusDisplayer.getDefault().setStatusText(MessageFormat.format (NbBundle.getMessage(RegisterJmsResourceAction.class,"Msg_RegJms"),
            new Object[] { bn.getName() } ));

        // make sure there is an imqDestinationName param if it's a Queue or a Topic
        // if not present, ask the user for confirmation
        NameValuePair[] extProps = bn.getExtParams();
        String resType = bn.getResType();
        // This starts true for any type other than the two destination types, so only Queue and
        // Topic resources are checked.
        boolean registerOK = ! ( resType.equals("javax.jms.Queue")
                              || resType.equals("javax.jms.Topic") );
        // A null or empty parameter list skips the loop and leaves a Queue or Topic unconfirmed.
        // The loop does not stop at a match; any one matching non-empty entry is enough.
        if (!registerOK && extProps != null && extProps.length > 0){
            for (int i=0;i < extProps.length; i++){
                String name = extProps[i].getParamName();
                String value = extProps[i].getParamValue();
                // Example: type javax.jms.Queue with the single parameter imqDestinationName=""
                // stays false and leads to the dialog; with value "q1" it becomes true and no
                // dialog is shown.
                if (name.equals("imqDestinationName") && value != null && value.length() > 0){
                    registerOK = true;
                }
            }
        }
        if (!registerOK) {
            String msg = NbBundle.getMessage(RegisterJmsResourceAction.class,"Err_imqDestinationName");
            String title = NbBundle.getMessage(RegisterJmsResourceAction.class,"LBL_Warning");
            NotifyDescriptor d = new NotifyDescriptor.Confirmation (msg, title, NotifyDescriptor.OK_CANCEL_OPTION);
            Object userOption = DialogDisplayer.getDefault().notify(d);
            // Choosing OK lets registration go ahead without the parameter; any other answer ends
            // the method with nothing written.
            registerOK = (userOption == NotifyDescriptor.OK_OPTION);
        }
        if (registerOK) {
            TempDirManager tmp = new TempDirManager();
            String pathname =  (tmp.getDirName())+File.separator;
            String fname = pathname+Utils.createResourceFileName("JMSResource");
            try {
                JmsXmlUtil.beanToXml(bn, fname);
            } catch(Exception ex) {
                // The stack trace goes to standard error as well as the dialog, and the method
                // returns before handing anything on.
                ex.printStackTrace();
                DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(ex.toString(), NotifyDescriptor.ERROR_MESSAGE));
                return;
            }
            // Logs the written file's path before it is handed on.
            Reporter.info(fname);
            new ListServerInstances(NbBundle.getMessage(RegisterJmsResourceAction.class,"Reg_JMS"), fname, bn.getName());
        }
    }

    protected boolean enable(Node[] nodes) {
        // Enabled only when exactly one node is selected, since performAction reads only nodes[0].
        if (nodes != null && nodes.length == 1) return true;
	return false;
    }

    public String getName() {
        return NbBundle.getMessage(RegisterJmsResourceAction.class,"Reg_Action");
    }

    protected String iconResource() {
        return "__NAME__Icon.gif";
    }

    public HelpCtx getHelpCtx() {
        return new HelpCtx("S1_jmsres_reg.html");
    }

    protected boolean asynchronous() {
        return false;
    }

}
