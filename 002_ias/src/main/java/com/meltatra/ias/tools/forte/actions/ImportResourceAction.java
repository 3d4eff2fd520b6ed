/*
 * Imports resource definitions from an XML file the user picks. Each JDBC connection pool, JDBC
 * resource, JMS resource, persistence manager factory and mail resource entry becomes a bean that
 * is inserted into the IasGlobalOptionsSettings singleton. The file chooser uses
 * ExportResourceAction's last path, XML filter and approve-button setup, so import and export
 * reopen at the same place. Entry kinds are handled in a fixed order. The first bean that cannot
 * be built stops the import and leaves the earlier inserts in place.
 */
package com.meltatra.ias.tools.forte.actions;

import com.meltatra.ias.tools.common.dd.datasource.JdbcConnectionPool;
import com.meltatra.ias.tools.common.dd.datasource.JdbcResource;
import com.meltatra.ias.tools.common.dd.datasource.JmsResource;
import com.meltatra.ias.tools.common.dd.datasource.MailResource;
import com.meltatra.ias.tools.common.dd.datasource.PmfResource;
import com.meltatra.ias.tools.common.dd.datasource.Resources;
import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.common.util.diagnostics.StackTrace;
import com.meltatra.ias.tools.forte.datasource.DSBean;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;
import com.meltatra.ias.tools.forte.jdomanager.PMFactoryBean;
import com.meltatra.ias.tools.forte.jms.JmsResourceBean;
import com.meltatra.ias.tools.forte.mail.MailResourceBean;
import com.meltatra.ias.tools.forte.pool.CPBean;
import com.meltatra.ias.tools.forte.resreg.utils.ResourceConfigData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;

import javax.swing.JFileChooser;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.awt.StatusDisplayer;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.NodeAction;

/**
 * <P>
 * The Action to import all the resource configuration data from an External XML
 * file.
 */

public class ImportResourceAction extends NodeAction {
    /**
     * Mnemonic for the chooser's approve button, read from the bundle once when the action
     * instance is created.
     */
    String appMnemonic = NbBundle.getMessage(ImportResourceAction.class,
	    "LBL_ImportAction_Mnemonic");

    /**
     * The selected nodes only gate enabling; what gets imported depends solely on the chosen file,
     * and the nodes are never read here.
     */
    protected void performAction(Node[] node) {

	// Starts from the path the last import or export used; if that path is null, JFileChooser
	// opens its default directory.
	JFileChooser chooser = new JFileChooser(
		ExportResourceAction.lastFilePath);
	ExportResourceAction.updateApproveButton(chooser, appMnemonic);
	chooser.getAccessibleContext().setAccessibleName(
		NbBundle.getMessage(ImportResourceAction.class,
			"ACS_LBL_ImportActionA11yName"));
	chooser.getAccessibleContext().setAccessibleDescription(
		NbBundle.getMessage(ImportResourceAction.class,
			"ACS_LBL_ImportActionA11yDesc"));
	chooser.setAcceptAllFileFilterUsed(false);
	// Add a custom file filter and disable the default (Accept All)
	// file filter.
	chooser.addChoosableFileFilter(ExportResourceAction.getXMLFilter());

	// Show it.
	int returnVal = chooser
		.showDialog(null, NbBundle.getMessage(ImportResourceAction.class,
			"LBL_ImportAction"));

	// Process the results.
	if (returnVal != JFileChooser.APPROVE_OPTION) {
	    // Cancel, close or a dialog error ends the action with no status change.
	    return;
	}

	File file = chooser.getSelectedFile();

	Reporter.info(file.getAbsolutePath());
	// Stored before the file is read, so a later import or export reopens here even if this import
	// fails.
	ExportResourceAction.lastFilePath = file.getAbsolutePath();
	StatusDisplayer.getDefault().setStatusText(
		MessageFormat.format(NbBundle.getMessage(
                    ImportResourceAction.class,
			"Msg_Importing"), new Object[] {file.getName()}));

	InputStream in = null;
	try {
	    in = new FileInputStream(file);
	    // The whole file is parsed into one Resources graph before any entry is applied. If a
	    // getter returns null, reading its length throws NullPointerException, which the catch
	    // below reports.
	    Resources resources = Resources.createGraph(in);
	    JdbcConnectionPool[] cpInfo = resources.getJdbcConnectionPool();

	    // Pools are registered first, then JDBC resources, JMS resources, persistence manager
	    // factories and mail resources. Each entry is wrapped in ResourceConfigData with the same
	    // true flag, logged, turned into a bean and inserted.
	    for (int i = 0; i < cpInfo.length; i++) {
		ResourceConfigData data = new ResourceConfigData(cpInfo[i],
			true);
		Reporter.info(data);
		CPBean bean = CPBean.createBean(data);
		if (bean == null) {
		    Reporter.info("bean is null");
		    // A null bean returns at once. Remaining entries of every kind are skipped and the
		    // done message is not shown, but the finally block still closes the stream.
		    return;
		}
		IasGlobalOptionsSettings
			.getSingleton().insertIntoJdbcConnectionPoolInstance(bean);
	    }

	    JdbcResource[] dsInfo = resources.getJdbcResource();

	    for (int i = 0; i < dsInfo.length; i++) {
		ResourceConfigData data = new ResourceConfigData(dsInfo[i],
			true);
		Reporter.info(data);
		DSBean bean = DSBean.createBean(data);
		if (bean == null) {
		    Reporter.info("bean is null");
		    return;
		}
		IasGlobalOptionsSettings
			.getSingleton().insertIntoDSInstance(bean);
	    }

	    JmsResource[] jrInfo = resources.getJmsResource();

	    for (int i = 0; i < jrInfo.length; i++) {
		ResourceConfigData data = new ResourceConfigData(jrInfo[i],
			true);
		Reporter.info(data);
		JmsResourceBean bean = JmsResourceBean.createBean(data);
		if (bean == null) {
		    Reporter.info("bean is null");
		    return;
		}
		IasGlobalOptionsSettings
			.getSingleton().insertIntoJmsResourceInstance(bean);
	    }

	    PmfResource[] pmInfo = resources.getPmfResource();

	    for (int i = 0; i < pmInfo.length; i++) {
		ResourceConfigData data = new ResourceConfigData(pmInfo[i],
			true);
		Reporter.info(data);
		PMFactoryBean bean = PMFactoryBean.createBean(data);
		if (bean == null) {
		    Reporter.info("bean is null");
		    return;
		}
		IasGlobalOptionsSettings
			.getSingleton().insertIntoPMFactoryInstance(bean);
	    }

	    MailResource[] mrInfo = resources.getMailResource();

	    for (int i = 0; i < mrInfo.length; i++) {
		ResourceConfigData data = new ResourceConfigData(mrInfo[i],
			true);
		Reporter.info(data);
		MailResourceBean bean = MailResourceBean.createBean(data);
		if (bean == null) {
		    Reporter.info("bean is null");
		    return;
		}
		IasGlobalOptionsSettings
			.getSingleton().insertIntoMailResourceInstance(bean);
	    }

	    // Reached only when every entry produced a bean. The key is looked up through
	    // ExportResourceAction's class, which NbBundle resolves to the same package bundle.
	    StatusDisplayer.getDefault().setStatusText(
		    MessageFormat.format(NbBundle.getMessage(
                        ExportResourceAction.class,
                            "Msg_ImportDone"), new Object[] {file.getName()}));

	} catch (FileNotFoundException ex) {
	    // The failure status names only the file, while the stack trace goes to the reporter at
	    // critical level.
	    StatusDisplayer.getDefault().setStatusText(
		    MessageFormat.format(NbBundle.getMessage(
                        ExportResourceAction.class,
                            "Msg_ImportFailed"), new Object[] {file
				.getName()}));
	    Reporter.critical(new StackTrace(ex));
	} catch (NullPointerException npe) {
	    // A null pointer anywhere in parsing or registration shows its message in both the status
	    // bar and a dialog; other runtime exceptions propagate out of the action.
	    StatusDisplayer.getDefault().setStatusText(npe.getMessage());
	    DialogDisplayer.getDefault().notify(
		    new NotifyDescriptor.Message(npe.getMessage()));
	} finally {
	    // The stream stays null if opening failed, so only an opened stream is closed; a close
	    // error is only logged.
	    if (in != null) {
		try {
		    in.close();
		} catch (IOException ioe) {
		    Reporter.info(ioe.getMessage());
		}
	    }
	}

    }

    /**
     * Determines whether to Enabled/Disabled the Resource Config Action, which
     * allows the user to import its resource configuration data. The Action is
     * enabled only if exactly one node is selected.
     * 
     * @param nodes
     *            Nodes Array
     * @return <code>true</code>if Action needs to be enabled,
     *         <code>false</code> otherwise
     */
    protected boolean enable(Node[] nodes) {
	// A null array or any count other than one keeps the action disabled.
	if (nodes != null) {
	    return (nodes.length == 1);
	}
	return false;
    }

    public String getName() {
	return NbBundle.getMessage(ImportResourceAction.class,
		"LBL_ImportAction");
    }

    protected String iconResource() {
	return "__NAME__Icon.gif";
    }

    public HelpCtx getHelpCtx() {
	return new HelpCtx("S1_jmsres_prop.html");
    }
}
