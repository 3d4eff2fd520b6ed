/*
 * Builds a form for the server host, port, user name, password and admin domain, shows it in a
 * modal NetBeans dialog, and copies what the user entered into public static fields. All of this
 * runs inside the constructor through initComponents, so the constructor does not return until the
 * dialog closes. Callers then read the static fields and isOkPressed. Every bundle lookup takes
 * this class's Class object from serverPropClass, which classForName fills on first use.
 */
package com.meltatra.ias.tools.forte.server;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

/**
 * Modal dialog panel for entering the server host, port, user name,
 * password and admin domain.
 */
public class ServerProp extends JPanel {


    /**
     * The four string fields hold the outcome of the most recent dialog. On OK each gets its
     * field's text, and on cancel each becomes null. They are static, so every instance shares
     * them and each new dialog overwrites what an earlier one stored.
     */
    public static String host_name;
    public static String domain;
    public static String userName;
    public static String password;
    /**
     * Not cleared on cancel, so it can still hold an earlier value. Set to 0 when the port text
     * fails to parse.
     */
    public static int port_no;
    /**
     * Per instance, unlike the static results. It is already final when the constructor returns,
     * because the dialog has closed by then.
     */
    private boolean okPressed = false;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JTextField hostName;
    private JTextField userNameField;
    private JPasswordField passwordField;
    private JTextField portNumber;
    private JTextField adminDomain;
        
    
    /**
     * Passing 0 as in_port leaves the port field empty. The string arguments are put into the
     * fields unchanged.
     */
    public ServerProp(String in_host, int in_port, 
                    String in_user, String in_passwd,
                    String in_domain) {
                
        initComponents(in_host, in_port, in_user, in_passwd,in_domain);
     HelpCtx.setHelpIDString (this, "S1_config.html"); //NOI18N
	
    }    
    /**
     * Fields are created before the labels because setLabelFor and initAccessibility both
     * dereference them. The dialog is shown only after layout and accessibility are set up, and
     * results are stored only after it closes.
     */
    private void initComponents(String host, int port,String user, String passwd,String domainName) {
	hostName = new JTextField(20);
	userNameField = new JTextField(20);
        passwordField = new JPasswordField(20);
        // Each typed character shows as '*'. The text can still be read through getPassword, which
        // is used below.
        passwordField.setEchoChar('*');
	portNumber = new JTextField(ServerInstanceBean.getNumericDocument(),null,20);
	adminDomain = new JTextField(20);

	hostName.setText(host);
	// A port of 0 counts as "no port" and leaves the field blank; 8080 would show as "8080". This
	// matches the parse fallback below, which stores 0 for a blank field.
	if(port != 0)
	   portNumber.setText(new Integer(port).toString());
	userNameField.setText(user);
        passwordField.setText(passwd);
	adminDomain.setText(domainName);
	    
	// The conditional caches the Class object in serverPropClass on the first lookup and reuses it
	// afterwards. For mnemonics, only the first character of the bundle string is used, so an
	// empty mnemonic string would throw StringIndexOutOfBoundsException at charAt(0).
	jLabel1 = new JLabel(NbBundle.getMessage(serverPropClass == null ? (serverPropClass = classForName("com.meltatra.ias.tools.forte.server.ServerProp")) : serverPropClass,"LBL_HostName")); //NOI18N
	jLabel1.setDisplayedMnemonic(NbBundle.getMessage(serverPropClass == null ? (serverPropClass = classForName("com.meltatra.ias.tools.forte.server.ServerProp")) : serverPropClass,"LBL_HostName_Mnemonic").charAt(0));//NOI18N
	// Links the label to the field, so pressing the label's mnemonic moves focus to the host
	// field.
	jLabel1.setLabelFor(hostName);	    
	jLabel2 = new JLabel(NbBundle.getMessage(serverPropClass == null ? (serverPropClass = classForName("com.meltatra.ias.tools.forte.server.ServerProp")) : serverPropClass,"LBL_PortNo")); //NOI18N
	jLabel2.setDisplayedMnemonic(NbBundle.getMessage(serverPropClass == null ? (serverPropClass = classForName("com.meltatra.ias.tools.forte.server.ServerProp")) : serverPropClass,"LBL_PortNo_Mnemonic").charAt(0));//NOI18N
	jLabel2.setLabelFor(portNumber);
	jLabel3 = new JLabel(NbBundle.getMessage(serverPropClass == null ? (serverPropClass = classForName("com.meltatra.ias.tools.forte.server.ServerProp")) : serverPropClass,"LBL_username")); //NOI18N
	jLabel3.setDisplayedMnemonic(NbBundle.getMessage(serverPropClass == null ? (serverPropClass = classForName("com.meltatra.ias.tools.forte.server.ServerProp")) : serverPropClass,"LBL_username_Mnemonic").charAt(0));//NOI18N
	jLabel3.setLabelFor(userNameField);
	jLabel4 = new JLabel(NbBundle.getMessage(serverPropClass == null ? (serverPropClass = classForName("com.meltatra.ias.tools.forte.server.ServerProp")) : serverPropClass,"LBL_password")); //NOI18N
	jLabel4.setDisplayedMnemonic(NbBundle.getMessage(serverPropClass == null ? (serverPropClass = classForName("com.meltatra.ias.tools.forte.server.ServerProp")) : serverPropClass,"LBL_password_Mnemonic").charAt(0));//NOI18N
	jLabel4.setLabelFor(passwordField);
	jLabel5 = new JLabel(NbBundle.getMessage(serverPropClass == null ? (serverPropClass = classForName("com.meltatra.ias.tools.forte.server.ServerProp")) : serverPropClass,"LBL_Domain")); //NOI18N
	jLabel5.setDisplayedMnemonic(NbBundle.getMessage(serverPropClass == null ? (serverPropClass = classForName("com.meltatra.ias.tools.forte.server.ServerProp")) : serverPropClass,"LBL_Domain_Mnemonic").charAt(0));//NOI18N
	jLabel5.setLabelFor(adminDomain);

	// The label constraints take one cell, and the field constraints use REMAINDER to end the row.
	// Each label/field pair added below therefore forms one of five rows: host, port, user,
	// password, domain.
	JPanel panel = new JPanel();
	panel.setLayout(new GridBagLayout());	   
	GridBagConstraints constraints = new GridBagConstraints();	    
	GridBagConstraints constraints2 = new GridBagConstraints();	    	    	   
	constraints2.fill = GridBagConstraints.HORIZONTAL;
	constraints.fill = GridBagConstraints.HORIZONTAL;
	constraints.anchor = GridBagConstraints.WEST;
	constraints.gridwidth = 1;
	constraints2.anchor = GridBagConstraints.EAST;
	constraints2.gridwidth = GridBagConstraints.REMAINDER;
	// first row gets a larger top inset than the rest
	constraints.insets = new Insets(20,12,3,12);	    	    
	constraints2.insets = new Insets(20,0,3,12);	    
	panel.add(jLabel1,constraints); 
	panel.add(hostName,constraints2);
	// Later rows share these smaller insets, so the same two constraint objects are reused for all
	// four remaining rows.
	constraints.insets = new Insets(3,12,3,12);	    	    
	constraints2.insets = new Insets(3,0,3,12);
	panel.add(jLabel2,constraints); 
	panel.add(portNumber,constraints2);
	panel.add(jLabel3,constraints);
	panel.add(userNameField,constraints2);
	panel.add(jLabel4,constraints);
	panel.add(passwordField,constraints2);
	panel.add(jLabel5,constraints);
	panel.add(adminDomain,constraints2);

	// finally add the panel
	ServerProp.this.setLayout(new BorderLayout());
	// The grid panel is the only child, placed in the center of a BorderLayout so it fills the
	// dialog's content area.
	ServerProp.this.add(panel,BorderLayout.CENTER);
		
	HelpCtx.setHelpIDString (ServerProp.this, "S1_config.html");
	// Set before the modal dialog is shown so screen readers can use it.
	initAccessibility();
	
	// Arguments in order: modal true, the default option set, OK as the initially selected value,
	// buttons aligned at the bottom, help taken from this panel's help ID, and a null button
	// listener, so no listener is registered on the buttons.
	DialogDescriptor descriptor = new DialogDescriptor (this, NbBundle.getMessage(serverPropClass == null ? (serverPropClass = classForName("com.meltatra.ias.tools.forte.server.ServerProp")) : serverPropClass,"LBL_ServerProp"), true, NotifyDescriptor.DEFAULT_OPTION  , NotifyDescriptor.OK_OPTION ,
		DialogDescriptor.BOTTOM_ALIGN, HelpCtx.findHelp( ServerProp.this ),null);
	Dialog dialog =  org.openide.DialogDisplayer.getDefault().createDialog(descriptor);
	// Placed at fixed screen coordinates (450, 450), not relative to any parent window.
	dialog.setLocation(450,450);									      
	dialog.getAccessibleContext().setAccessibleDescription(NbBundle.getMessage(serverPropClass == null ? (serverPropClass = classForName("com.meltatra.ias.tools.forte.server.ServerProp")) : serverPropClass,"DSC_ServerProp")); //NOI18N
	// Because the descriptor is modal, this call blocks until the user closes the dialog. That is
	// why the reads of descriptor.getValue() below see the user's final choice.
	dialog.setVisible(true);
       		
		     
	// Compared by identity against OK_OPTION. Cancel, closing the window, or any other value takes
	// the else branch.
	if (descriptor.getValue()== NotifyDescriptor.OK_OPTION){      
	    okPressed = true;	    
	    host_name = hostName.getText();
	    userName = userNameField.getText();
	    // getPassword returns a char array, which is converted to a String here to fill the static
	    // password field.
	    password = new String(passwordField.getPassword());
	    try {
		// An empty or non-numeric port throws here, and port_no is then set to 0, the same value
		// that stands for an empty field, while the other fields are still updated.
		port_no = Integer.parseInt(portNumber.getText().trim());
	    }catch (Exception e){
		port_no = 0;
	    }
	    domain = adminDomain.getText();		      
		
	}
	else {
	    // Only the string fields are cleared here; port_no keeps whatever it held before.
	    okPressed = false;
	    host_name = null;
	    userName = null;
	    password = null;
	    domain = null;
	}
	    
	
    }
    public void actionPerformed(ActionEvent ev){
    }    
    
    
    /**
     * Returns true only if this instance's dialog was closed with OK. It is meaningful as soon as
     * the constructor returns.
     */
    public boolean isOkPressed(){
	return okPressed;
    }

    /**
     * Dereferences every field and label, so it must run after they are created in initComponents;
     * an earlier call would throw NullPointerException. The panel's accessible name and its
     * description both use the DSC_ServerProp text.
     */
    public void initAccessibility(){
        
        hostName.getAccessibleContext().setAccessibleName(NbBundle.getMessage(serverPropClass == null ? (serverPropClass = classForName("com.meltatra.ias.tools.forte.server.ServerProp")) : serverPropClass,"LBL_HostName")); //NOI18N
        hostName.getAccessibleContext().setAccessibleDescription(NbBundle.getMessage(serverPropClass == null ? (serverPropClass = classForName("com.meltatra.ias.tools.forte.server.ServerProp")) : serverPropClass,"DSC_AdminName")); //NOI18N
        userNameField.getAccessibleContext().setAccessibleName(NbBundle.getMessage(serverPropClass == null ? (serverPropClass = classForName("com.meltatra.ias.tools.forte.server.ServerProp")) : serverPropClass,"LBL_username")); //NOI18N
        userNameField.getAccessibleContext().setAccessibleDescription(NbBundle.getMessage(serverPropClass == null ? (serverPropClass = classForName("com.meltatra.ias.tools.forte.server.ServerProp")) : serverPropClass,"DSC_username")); //NOI18N
        passwordField.getAccessibleContext().setAccessibleName(NbBundle.getMessage(serverPropClass == null ? (serverPropClass = classForName("com.meltatra.ias.tools.forte.server.ServerProp")) : serverPropClass,"LBL_password")); //NOI18N
        passwordField.getAccessibleContext().setAccessibleDescription(NbBundle.getMessage(serverPropClass == null ? (serverPropClass = classForName("com.meltatra.ias.tools.forte.server.ServerProp")) : serverPropClass,"DSC_password")); //NOI18N
        portNumber.getAccessibleContext().setAccessibleName(NbBundle.getMessage(serverPropClass == null ? (serverPropClass = classForName("com.meltatra.ias.tools.forte.server.ServerProp")) : serverPropClass,"LBL_PortNo")); //NOI18N
        portNumber.getAccessibleContext().setAccessibleDescription(NbBundle.getMessage(serverPropClass == null ? (serverPropClass = classForName("com.meltatra.ias.tools.forte.server.ServerProp")) : serverPropClass,"DSC_AdminPort")); //NOI18N
        adminDomain.getAccessibleContext().setAccessibleName(NbBundle.getMessage(serverPropClass == null ? (serverPropClass = classForName("com.meltatra.ias.tools.forte.server.ServerProp")) : serverPropClass,"LBL_Domain")); //NOI18N
        adminDomain.getAccessibleContext().setAccessibleDescription(NbBundle.getMessage(serverPropClass == null ? (serverPropClass = classForName("com.meltatra.ias.tools.forte.server.ServerProp")) : serverPropClass,"DSC_Domain")); //NOI18N

        jLabel1.getAccessibleContext().setAccessibleName(NbBundle.getMessage(serverPropClass == null ? (serverPropClass = classForName("com.meltatra.ias.tools.forte.server.ServerProp")) : serverPropClass,"LBL_HostName")); //NOI18N
        jLabel2.getAccessibleContext().setAccessibleName(NbBundle.getMessage(serverPropClass == null ? (serverPropClass = classForName("com.meltatra.ias.tools.forte.server.ServerProp")) : serverPropClass,"LBL_PortNo")); //NOI18N
        jLabel3.getAccessibleContext().setAccessibleName(NbBundle.getMessage(serverPropClass == null ? (serverPropClass = classForName("com.meltatra.ias.tools.forte.server.ServerProp")) : serverPropClass,"LBL_username")); //NOI18N
        jLabel4.getAccessibleContext().setAccessibleName(NbBundle.getMessage(serverPropClass == null ? (serverPropClass = classForName("com.meltatra.ias.tools.forte.server.ServerProp")) : serverPropClass,"LBL_password")); //NOI18N
        jLabel5.getAccessibleContext().setAccessibleName(NbBundle.getMessage(serverPropClass == null ? (serverPropClass = classForName("com.meltatra.ias.tools.forte.server.ServerProp")) : serverPropClass,"LBL_Domain")); //NOI18N

        getAccessibleContext().setAccessibleName(NbBundle.getMessage(serverPropClass == null ? (serverPropClass = classForName("com.meltatra.ias.tools.forte.server.ServerProp")) : serverPropClass, "DSC_ServerProp")); //NOI18N
        getAccessibleContext().setAccessibleDescription(NbBundle.getMessage(serverPropClass == null ? (serverPropClass = classForName("com.meltatra.ias.tools.forte.server.ServerProp")) : serverPropClass, "DSC_ServerProp")); //NOI18N
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, an unchecked Error. This
     * lets the lookup sit inside the conditional expressions above without a try block. Every call
     * site passes this class's own name.
     */
    static Class classForName(String cls) {
        try {
            return Class.forName(cls);
            
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }



    /**
     * Null until the first bundle lookup assigns it. Access is not synchronized, but Class.forName
     * returns the same Class for the same name and loader, so two racing first calls would only
     * repeat the lookup.
     */
    static Class serverPropClass;
}
