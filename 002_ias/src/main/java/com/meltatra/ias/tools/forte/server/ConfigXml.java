/*
 * Shows a dialog that tells the user a server instance's configuration XML has changed and lets
 * them pick one of two radio options, then runs the chosen apply on a worker thread. The
 * constructor looks up the ServerInstanceBean by name, then builds the panel, wraps it in a dialog
 * and shows it in one pass, so creating an instance is what displays the dialog. Pressing apply
 * disables the controls and starts either UseManualApplyConfigThread or
 * OverWriteApplyConfigThread. Each worker writes its outcome into msgArea and the status line
 * through this class's package-visible members.
 */
package com.meltatra.ias.tools.forte.server;

import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.awt.StatusDisplayer;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

public class ConfigXml extends javax.swing.JPanel  {

    /**
     * Package-visible so the worker threads read the same messages; NbBundle resolves the bundle
     * from the package of the Status class.
     */
    static final ResourceBundle bundle = NbBundle.getBundle(com.meltatra.ias.tools.forte.server.Status.class);

    /**
     * Built and shown by initComponents; the close button is its only closing option.
     */
    Dialog dialog;
    
    boolean modal = true;

    private javax.swing.JRadioButton useManualButton;
    private javax.swing.JRadioButton overWriteButton;
    private javax.swing.JButton applyButton;
    private javax.swing.JButton closeButton;
    /**
     * Package-visible result area that the worker threads fill with the success message or the
     * exception text.
     */
    JTextArea msgArea; 

    /** Creates a new instance of ConfigXml */
    public ConfigXml(java.awt.Dialog parent, boolean _modal, String serv_inst) {
        // The parent dialog argument is not used; only the name and the modality reach the main
        // constructor.
        this(serv_inst, _modal);
    }

    /** Creates a new modal instance of ConfigXml */
    public ConfigXml(String serv_inst) {

        this(serv_inst, true);
    }

    public ConfigXml(String serv_inst, boolean _modal) {

        // Must be set before initComponents, which passes it to the DialogDescriptor.
        this.modal = _modal; 

        //get the serverinstance
        ServerInstanceBean server = (ServerInstanceBean)IasGlobalOptionsSettings.getSingleton().getServerInstanceBean(serv_inst);

        // initComponents sets the accessible names and shows the dialog. When it is modal, that call
        // blocks until the dialog closes.
        this.initComponents(server);
        this.initAccessibility();

        HelpCtx.setHelpIDString(this, "S1_instance.html");
    }

    private void initComponents(final ServerInstanceBean server) {

	java.awt.GridBagConstraints gbc;

	JPanel p = new JPanel();

	JLabel instanceNameLabel = new JLabel();

	// Inserts the server's name into the bundle pattern as argument 0.
	String name = MessageFormat.format(bundle.getString("Msg_ConfigXmlChanged"), 
                                           new Object[]{server.getName()});
	instanceNameLabel.setText(name);

    instanceNameLabel.getAccessibleContext().setAccessibleName(name);
    instanceNameLabel.getAccessibleContext().setAccessibleDescription(name);

	//Action Label
	JLabel actionLabel = new JLabel(bundle.getString("Msg_SelectApply"));

	//Radios here
	useManualButton = new JRadioButton(bundle.getString("LBL_ConfigXmlApply"), true);
	useManualButton.setMnemonic((bundle.getString("LBL_ConfigXmlApply_Mnemonic").charAt(0)));

	overWriteButton = new JRadioButton(bundle.getString("LBL_ConfigXmlDiscard"));
	overWriteButton.setMnemonic(( bundle.getString("LBL_ConfigXmlDiscard_Mnemonic").charAt(0)));

	//Hook the buttons onto the button group
	ButtonGroup group = new ButtonGroup();
	group.add(useManualButton);
	group.add(overWriteButton);

	//two lines of text area
	msgArea = new JTextArea(2, 1);
	msgArea.setLineWrap(true); //word wrap
	msgArea.setWrapStyleWord(true);
	msgArea.setEditable(false);
	// Matching the panel background and disabling editing make the area read like a wrapped label.
	msgArea.setBackground(p.getBackground());
	

	//buttons for apply and close 
	applyButton = new JButton(bundle.getString("Msg_Apply"));
	applyButton.setMnemonic(( bundle.getString("Msg_Apply_Mnemonic").charAt(0)));
	applyButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent evt) {

		// Disabling apply and both radios before starting the worker allows one apply per dialog,
		// while the close button stays active.
		applyButton.setEnabled(false);
		useManualButton.setEnabled(false);
		overWriteButton.setEnabled(false);

		// The selected radio picks the worker; manual config is the default because
		// useManualButton starts selected.
		if (useManualButton.isSelected()) {
		    useManual(server);
		}
		else {
		    overWrite(server);
                }

	    }
	});

	closeButton = new JButton(bundle.getString("Msg_Close"));
	closeButton.setMnemonic(( bundle.getString("Msg_Close_Mnemonic").charAt(0)));

	//set the layout
	p.setLayout(new GridBagLayout());
	gbc = new GridBagConstraints();
	gbc.anchor = GridBagConstraints.NORTHWEST;
	// Each component up to the scroll pane takes a full row, so they stack vertically, and the
	// blank labels add empty rows as spacing.
	gbc.gridwidth = GridBagConstraints.REMAINDER; //end row
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.insets = new Insets (12, 12, 10, 12);  //padding
	p.add(instanceNameLabel, gbc);
	gbc.insets = new Insets (0, 12, 10, 0);  //padding
	p.add(new JLabel(""), gbc);
	p.add(actionLabel, gbc);
	gbc.insets = new Insets (0, 18, 10, 0);  //padding
	p.add(useManualButton, gbc);
	p.add(overWriteButton, gbc);
	p.add(new JLabel(""), gbc);
	gbc.insets = new Insets (0, 12, 0, 12);
	// The last row spans four columns with horizontal weight, so the message area widens with the
	// dialog.
	gbc.gridwidth = 4;
	gbc.weightx = 0.5;
	p.add(new JScrollPane(msgArea), gbc);
        
	this.setLayout(new BorderLayout());
	this.add(p, BorderLayout.CENTER);

	//add HelpCtx
	HelpCtx.setHelpIDString(this, "S1_instance.html");

	// Apply and close become the dialog's bottom-aligned option buttons, with apply as the initial
	// value.
	Object[] options = { applyButton, closeButton };

	DialogDescriptor dd = new DialogDescriptor (this, 
		bundle.getString("TTL_ConfigXml"), this.modal, options, 
		applyButton,DialogDescriptor.BOTTOM_ALIGN, HelpCtx.findHelp(this), null);

	// Only close dismisses the dialog, so after apply it stays open to show the worker's result in
	// msgArea.
	dd.setClosingOptions (new Object [] { closeButton });
	dialog = DialogDisplayer.getDefault().createDialog(dd);
	dialog.setLocation (400, 400);
	// pack sizes the dialog to its content after it has been positioned.
	dialog.pack();
        dialog.getAccessibleContext().setAccessibleName(bundle.getString("TTL_ConfigXml"));
        dialog.getAccessibleContext().setAccessibleDescription(bundle.getString("ACSD_ConfigXml"));
        this.initAccessibility();
	// For a modal dialog this blocks until it closes.
	dialog.setVisible (true);
    }
	
    private void useManual(ServerInstanceBean server) {
	// The catch covers failures while creating or starting the worker; an AFException from the
	// apply call itself is reported by the worker.
	try {
	    UseManualApplyConfigThread t = new UseManualApplyConfigThread(this, server);
	    t.start();
	} catch(Exception e) {
	    setTopMangerStatus(bundle.getString("Err_ConXml"));
	    msgArea.setText(bundle.getString("Err_ConXml"));
	}
    }
	
    private void overWrite(ServerInstanceBean server) {
	try {
	    // Same pattern as useManual, with the overwrite worker.
	    OverWriteApplyConfigThread t = new OverWriteApplyConfigThread(this, server);
	    t.start();
	} catch(Exception e) {
	    setTopMangerStatus(bundle.getString("Err_ConXml"));
	    msgArea.setText(bundle.getString("Err_ConXml"));
	}
    }
	
    /**
     * Sets screen-reader names from the same bundle labels. It runs from initComponents and again
     * from the constructor, and each call reassigns the same values.
     */
    public void initAccessibility() { 
        useManualButton.getAccessibleContext().setAccessibleName(bundle.getString("LBL_ConfigXmlApply"));
        useManualButton.getAccessibleContext().setAccessibleDescription(bundle.getString("LBL_ConfigXmlApply"));

        overWriteButton.getAccessibleContext().setAccessibleName(bundle.getString("LBL_ConfigXmlDiscard"));
        overWriteButton.getAccessibleContext().setAccessibleDescription(bundle.getString("LBL_ConfigXmlDiscard"));

        this.getAccessibleContext().setAccessibleName(bundle.getString("TTL_ConfigXml"));
        this.getAccessibleContext().setAccessibleDescription(bundle.getString("ACSD_ConfigXml"));
    }
    
    /**
     * Writes to the IDE's global status line; the worker threads call this too.
     */
    final void setTopMangerStatus (String msg) {
	StatusDisplayer status = StatusDisplayer.getDefault ();
	status.setStatusText(msg);
    }
}
