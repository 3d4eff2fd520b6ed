/*
 * Exports the resource node selected in the explorer to an XML file the user picks in a file
 * chooser. performAction opens the chooser at the last path used, sets the approve button's
 * mnemonic through updateApproveButton and adds a .xml suffix when missing. It then works out a
 * bean type from the node's own name or its parent's name and passes it to ExportResource.export.
 * A category node exports each of its children to the same file, a single resource node exports
 * only itself, and the outcome is shown in the status bar.
 */
package com.meltatra.ias.tools.forte.actions;

import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.forte.resreg.utils.ExportResource;
import com.meltatra.ias.util.io.FileUtils;

import java.io.File;
import java.text.MessageFormat;

import org.openide.awt.StatusDisplayer;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.NodeAction;

/**
 * This class implements invoking the export resource dialog
 */
public class ExportResourceAction extends NodeAction {

	/**
	 * Shared by every instance: keeps the last chosen export path so the next chooser opens there;
	 * while null the chooser starts in its default directory.
	 */
	public static String lastFilePath = null;
	/**
	 * Overwritten by each export call and read afterwards to choose the done or failed status
	 * message; exportResource holds the selected node's name for that message.
	 */
	boolean exportDone = false;
	String exportResource= null;
	private final static String XML_FILES = "XML Files(*.xml)";

	/**
	 * Loaded once per action instance; its first character becomes the approve button's mnemonic.
	 */
	String appMnemonic = NbBundle.getMessage(ExportResourceAction.class, "Export_Action_Mnemonic");

	protected void performAction (Node nodes[]) {
		File fileChosen = null;
		File file =null;

		javax.swing.JFileChooser chooser = new javax.swing.JFileChooser(lastFilePath);
		updateApproveButton(chooser,appMnemonic);
		chooser.getAccessibleContext().setAccessibleName(
			NbBundle.getMessage (ExportResourceAction.class, "ACS_Export_ActionA11yName"));
		chooser.getAccessibleContext().setAccessibleDescription(
			NbBundle.getMessage (ExportResourceAction.class, "ACS_Export_ActionA11yDesc"));
		// No All files filter
		chooser.setAcceptAllFileFilterUsed(false);

		// Add a xml filter
        chooser.addChoosableFileFilter(new XMLFilter());

		int returnVal = chooser.showDialog(null, NbBundle.getMessage (ExportResourceAction.class, "Export_Action"));
			if(returnVal == javax.swing.JFileChooser.APPROVE_OPTION) {
				fileChosen = chooser.getSelectedFile();
				// A name such as report becomes report.xml, while report.XML is kept as is because
				// the extension check ignores case.
				if (!FileUtils.hasExtensionIgnoreCase(fileChosen.getAbsolutePath(), "xml")) {
					file = new File (fileChosen.getAbsolutePath() + ".xml");
				} else {
					file = new File (fileChosen.getAbsolutePath());
				}
			} else {
				return;
		}

		String fname = file.getAbsolutePath();
		lastFilePath = fname;
		Reporter.info(file.getAbsolutePath());

			// Bean types: 1 connection pool, 2 JDBC, 3 JMS, 4 persistence manager, 5 mail
			for(int i=0; i==0; i++){
				Reporter.info(nodes[i].getName());
				Reporter.info(nodes[i].getParentNode().getName());
				boolean isChild = true;
				int beanType = 0;
				if(nodes[i].getName().equals("_ConnectionPoolNode_")){
					beanType = 1;
					isChild = false;
				}else if(nodes[i].getName().equals("_JDBCResourceNode_")){
					beanType = 2;
					isChild = false;
				}else if(nodes[i].getName().equals("_JMSResourceNode_")){
					beanType = 3;
					isChild = false;
				}else if(nodes[i].getName().equals("_MailNode_")){
					beanType = 5;
					isChild = false;
				}else if(nodes[i].getName().equals("_PersistenceMangerNode_")){
					beanType = 4;
					isChild = false;
				}else{
					// A node that is not a category is an individual resource, so its type comes
					// from the category node above it.
					Node parent = nodes[i].getParentNode();
					if(parent.getName().equals("_ConnectionPoolNode_")){
						beanType = 1;
					}else if(parent.getName().equals("_JDBCResourceNode_")){
						beanType = 2;
					}else if(parent.getName().equals("_JMSResourceNode_")){
						beanType = 3;
					}else if(parent.getName().equals("_MailNode_")){
						beanType = 5;
					}else if(parent.getName().equals("_PersistenceMangerNode_")){
						beanType = 4;
					}
				}
				// An unmatched name only logs the error; the export still runs with type 0.
				if(beanType == 0){
					Reporter.error("beanType should not be 0");
				}
				exportResource = nodes[i].getName();
				if(isChild){
					exportDone = ExportResource.export(beanType, nodes[i].getName(),fname);
				}else{
					exportDone = false;
					Node[] childNodes = nodes[i].getChildren().getNodes();
					for(int j=0; j<childNodes.length;j++){
						// Each child export overwrites exportDone, so the status reports only the
						// last child's result; an empty category leaves it false.
						exportDone = ExportResource.export(beanType, childNodes[j].getName(),fname);
					}
				}
			}
		if(exportDone){
			StatusDisplayer.getDefault().setStatusText(MessageFormat.format(NbBundle.getMessage (ExportResourceAction.class, "Msg_ExportDone"),exportResource));
		}else{
			StatusDisplayer.getDefault().setStatusText(MessageFormat.format(NbBundle.getMessage (ExportResourceAction.class, "Msg_ExportFailed"),exportResource));
		}
	}

	protected boolean enable (Node nodes[]) {
		if(nodes != null && nodes.length == 1){
			return true;
		}else{
			return false;
		}
	}

	public String getName () {
		return NbBundle.getMessage (ExportResourceAction.class, "Export_Action");
	}

	protected String iconResource () {
		return "__NAME__Icon.gif";
	}

	public HelpCtx getHelpCtx () {
		return new HelpCtx ( "S1_data_export.html");
	}

	public static XMLFilter getXMLFilter(){
            return new XMLFilter();
         }

	public static void updateApproveButton(final java.awt.Component parent, String approveMnemonic) {
		// JButton is itself a Container, so it is tested first; otherwise its children would be
		// searched instead of its mnemonic being set.
		if (parent instanceof javax.swing.JButton) {
				updateButton((javax.swing.JButton) parent, approveMnemonic);
		} else if (parent instanceof java.awt.Container) {
			java.awt.Component child[] = ((java.awt.Container) parent).getComponents();
			for (int i = 0; i < child.length; i++) {
				updateApproveButton(child[i],approveMnemonic);
			}
		}
	}

	private static void updateButton(javax.swing.JButton btn, String approveMnemonic) {
		java.util.EventListener ev [] = btn.getListeners(java.awt.event.ActionListener.class);
		for (int i = 0; i < ev.length; i++) {
			String name = ev[i].getClass().getName();
			// The approve button is recognised by an action listener whose class name ends with
			// $ApproveSelectionAction rather than by its label.
			if (name.endsWith("$ApproveSelectionAction")) {
				btn.setMnemonic(approveMnemonic.charAt(0));
			}
		}
	}

    static class XMLFilter extends javax.swing.filechooser.FileFilter {
        public boolean accept(java.io.File file) {
			// Directories are accepted so the user can browse into them; file names must end in
			// lowercase .xml because endsWith is case-sensitive.
			if(file.isDirectory())
				return true;
			else if (file.isFile() && file.getName().endsWith(".xml"))
				return true;
			return false;
		}

        public String getDescription() {
            return XML_FILES;
        }
    }
}
