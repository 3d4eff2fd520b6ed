/*
 * Lets a user edit a resource reference's JNDI name and the name and password of its default
 * principal. The constructor builds a four-row grid (name, an info row, user, password), applies
 * bundle-driven accessibility text, then fills the fields from the reference and from its
 * principal when one exists. getPanel hands this panel to the enclosing dialog, whose close calls
 * dialogClosed. On commit the JNDI name is stored and the principal is reused or created, then
 * overwritten with both fields. On cancel nothing is written.
 */
package com.meltatra.ias.tools.forte.common.editors;

import com.meltatra.ias.tools.common.dd.DefaultResourcePrincipal;
import com.meltatra.ias.tools.common.dd.ResourceRef;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.netbeans.modules.j2ee.server.CustomDialogPanel;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

/**
 * Dialog panel for editing the JNDI name and default principal of a
 * resource reference.
 */
public class IASResourceRefPanel extends JPanel implements CustomDialogPanel {
    
    /**
     * Edited in place rather than copied; it must be non-null because the constructor reads
     * getJndiName from it straight away.
     */
    ResourceRef ref;

    /**
     * Constructor 
     * @param ref the resource reference edited by this panel
     */
    public IASResourceRefPanel(ResourceRef ref) {

	// Order matters: initAccessibility and the field loading below both use components created
	// here.
	initComponents();
	initAccessibility();

	this.ref = ref;
	jTextField1.setText(this.ref.getJndiName());
	DefaultResourcePrincipal resPri = this.ref.getDefaultResourcePrincipal();
	// Without a principal the user and password fields stay empty instead of throwing.
	if(resPri != null) {
	    jTextField2.setText(resPri.getName());
	    passwordText.setText(resPri.getPassword());
	}
        HelpCtx.setHelpIDString(this, "S1_resrefmap.html");    
    }

    /**
     * Return this panel 
     * @return JPanel 
     *
     */
    public JPanel getPanel() {

	return this;
    }

    /**
     * Store the panel data to the reference.
     * @param commitChanges 
     *
     */
    public void dialogClosed(boolean commitChanges) {

	if(commitChanges) {
	    ref.setJndiName(jTextField1.getText());
	    DefaultResourcePrincipal resPri = ref.getDefaultResourcePrincipal();
	    // A commit always leaves a principal attached; for example, a reference with none, closed
	    // with OK and both fields blank, gains a new principal with name "" and password "".
	    if(resPri == null) {
		resPri = new DefaultResourcePrincipal();
		ref.setDefaultResourcePrincipal(resPri);
	    }
	    resPri.setName(jTextField2.getText());
	    // The password is stored as the plain string typed into the JPasswordField.
	    resPri.setPassword(passwordText.getText());
	}
    }


    /**
     * Initialize Accessibility
     *
     */
    private void initAccessibility() {

	// Each mnemonic uses the first character of its bundle string; an empty string would throw
	// StringIndexOutOfBoundsException.
	jndiName.setDisplayedMnemonic
	    (NbBundle.getMessage(getClass(), 
				 "LBL_JndiName_Mnemonic").charAt(0)); //NOI18N

	userName.setDisplayedMnemonic
	    (NbBundle.getMessage(getClass(), 
				 "LBL_UserName_Mnemonic").charAt(0)); //NOI18N

	password.setDisplayedMnemonic
	    (NbBundle.getMessage(getClass(), 
				 "LBL_Password_Mnemonic").charAt(0)); //NOI18N

	jTextField1.setToolTipText
	    (NbBundle.getMessage(getClass(), 
				 "JndiName_ToolTip")); //NOI18N

	jTextField2.setToolTipText
	    (NbBundle.getMessage(getClass(), 
				 "UserName_ToolTip")); //NOI18N

	passwordText.setToolTipText
	    (NbBundle.getMessage(getClass(), 
				 "Password_ToolTip")); //NOI18N

	getAccessibleContext().setAccessibleName(bundle.getString
						 ("ACSN_IASResourceRefPanel")); //NOI18N
	getAccessibleContext().setAccessibleDescription(bundle.getString
					      ("ACSD_IASResourceRefPanel")); //NOI18N	

    }

    /**
     * All panel components are initialized here.
     */
    private void initComponents() {
 
         jndiName = new JLabel();
         jTextField1 = new JTextField();
         userName = new JLabel();
         jTextField2 = new JTextField();
         password = new JLabel();
         passwordText = new JPasswordField();
         userInfo = new JLabel();
         ifNeeded = new JLabel();
 
         // Rows are set explicitly: 0 is the JNDI name, 1 the user info and if-needed labels, 2
         // the user name and 3 the password, with labels in column 0 and inputs in column 1.
         setLayout(new GridBagLayout());
 
         jndiName.setText(bundle.getString("LBL_JndiName"));
         jndiName.setLabelFor(jTextField1);
         GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
         gridBagConstraints2.gridx = 0;
         gridBagConstraints2.gridy = 0;
         gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
         gridBagConstraints2.insets = new Insets(3, 12, 3, 6);
         gridBagConstraints2.anchor = GridBagConstraints.WEST;
         add(jndiName, gridBagConstraints2);
         jTextField1.setColumns(20);
         jTextField1.setMinimumSize(new Dimension(20, 20));
         jTextField1.setPreferredSize(new Dimension(200, 20));
         // This field has no gridx or gridy, so RELATIVE placement puts it right after the label,
         // in row 0, column 1.
         gridBagConstraints2 = new GridBagConstraints();
         gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
         gridBagConstraints2.insets = new Insets(3, 6, 3, 12);
         gridBagConstraints2.anchor = GridBagConstraints.WEST;
         // The only nonzero weightx, so column 1, which also holds the user and password fields,
         // takes all extra width.
         gridBagConstraints2.weightx = 0.5;
         add(jTextField1, gridBagConstraints2);
 
         userName.setText(bundle.getString("LBL_UserName"));
         userName.setLabelFor(jTextField2);
         gridBagConstraints2 = new GridBagConstraints();
         gridBagConstraints2.gridx = 0;
         gridBagConstraints2.gridy = 2;
         gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
         // Internal padding widens the user name label beyond its minimum width, which can widen
         // label column 0.
         gridBagConstraints2.ipadx = 4;
         gridBagConstraints2.insets = new Insets(3, 12, 3, 6);
         gridBagConstraints2.anchor = GridBagConstraints.WEST;
         add(userName, gridBagConstraints2);
         jTextField2.setColumns(20);
         gridBagConstraints2 = new GridBagConstraints();
         gridBagConstraints2.gridx = 1;
         gridBagConstraints2.gridy = 2;
         gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
         gridBagConstraints2.insets = new Insets(3, 6, 3, 12);
         gridBagConstraints2.anchor = GridBagConstraints.WEST;
         add(jTextField2, gridBagConstraints2);
         password.setText(bundle.getString("LBL_Password"));
         password.setLabelFor(passwordText);
         gridBagConstraints2 = new GridBagConstraints();
         gridBagConstraints2.gridx = 0;
         gridBagConstraints2.gridy = 3;
         // Without a fill the password label keeps its preferred width and is left-aligned in its
         // cell by the WEST anchor.
         gridBagConstraints2.insets = new Insets(3, 12, 3, 6);
         gridBagConstraints2.anchor = GridBagConstraints.WEST;
         add(password, gridBagConstraints2);
         passwordText.setColumns(20);
         passwordText.setSelectedTextColor(Color.white);
         gridBagConstraints2 = new GridBagConstraints();
         gridBagConstraints2.gridx = 1;
         gridBagConstraints2.gridy = 3;
         gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
         gridBagConstraints2.insets = new Insets(3, 6, 3, 12);
         gridBagConstraints2.anchor = GridBagConstraints.WEST;
         add(passwordText, gridBagConstraints2);
         userInfo.setText(bundle.getString("LBL_UserInfo"));
         gridBagConstraints2 = new GridBagConstraints();
         gridBagConstraints2.gridx = 0;
         gridBagConstraints2.gridy = 1;
         gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
         gridBagConstraints2.insets = new Insets(3, 12, 3, 6);
         gridBagConstraints2.anchor = GridBagConstraints.WEST;
         add(userInfo, gridBagConstraints2);
         ifNeeded.setText(bundle.getString("LBL_IfNeeded"));
         gridBagConstraints2 = new GridBagConstraints();
         gridBagConstraints2.gridx = 1;
         gridBagConstraints2.gridy = 1;
         gridBagConstraints2.anchor = GridBagConstraints.WEST;
         // Zero left and bottom insets keep this hint close to the user info label in the same
         // row.
         gridBagConstraints2.insets = new Insets(3, 0, 0, 0);
         add(ifNeeded, gridBagConstraints2);
     }

     private JLabel jndiName;
     private JTextField jTextField1;
     private JLabel userName;
     private JTextField jTextField2;
     private JLabel password;
     private JPasswordField passwordText;
     private JLabel userInfo;
     private JLabel ifNeeded;


    /**
     * Static, so it is loaded when the class initializes, before any constructor calls
     * initComponents or initAccessibility.
     */
    private static final ResourceBundle bundle =
        NbBundle.getBundle(IASResourceEnvRefPanel.class);

}
