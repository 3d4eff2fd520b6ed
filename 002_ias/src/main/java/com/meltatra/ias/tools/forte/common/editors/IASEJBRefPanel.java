/*
 * Shows one labelled text field so a user can view and change the JNDI name of an EJB reference.
 * The constructor builds the widgets, adds mnemonic, tooltip and accessible text from the resource
 * bundle, then copies the reference's current name into the field. The enclosing dialog shows the
 * panel from getPanel and calls dialogClosed when it closes, and the field is written back only on
 * commit.
 */
package com.meltatra.ias.tools.forte.common.editors;

import com.meltatra.ias.tools.common.dd.EjbRef;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.netbeans.modules.j2ee.server.CustomDialogPanel;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

/**
 * Dialog panel for editing the JNDI name of an EJB reference.
 */
public class IASEJBRefPanel extends JPanel implements CustomDialogPanel {
    
    /**
     * Held, not copied, so a committed edit changes the caller's own object; a null reference
     * makes the constructor throw NullPointerException at getJndiName.
     */
    EjbRef ref;

    /**
     * Constructor 
     * @param ref the EJB reference edited by this panel
     */
    public IASEJBRefPanel(EjbRef ref) {

	initComponents();
	// Must run after initComponents, because it configures the label and field that method
	// creates.
	initAccessibility();

	this.ref = ref;
	// A null JNDI name leaves the field empty, so a later commit stores an empty string in its
	// place.
	jTextField1.setText(this.ref.getJndiName());

        HelpCtx.setHelpIDString(this, "S1_ejbrefmap.html");    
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

	// On cancel the reference is untouched; on commit the text is stored exactly as typed, with no
	// trimming or checks.
	if (commitChanges) {
	    ref.setJndiName( jTextField1.getText() );
	}
    }


    /**
     * Initialize Accessibility
     *
     */
    private void initAccessibility() {

	// Takes the first character of the bundle string; an empty string would throw
	// StringIndexOutOfBoundsException here.
	jndiName.setDisplayedMnemonic
	    (NbBundle.getMessage(getClass(), 
				 "LBL_JndiName_Mnemonic").charAt(0)); //NOI18N
	jTextField1.setToolTipText
	    (NbBundle.getMessage(getClass(), 
				 "JndiName_EjbRef_ToolTip")); //NOI18N

	getAccessibleContext().setAccessibleName(bundle.getString
						 ("ACSN_IASEjbRefPanel")); //NOI18N
	getAccessibleContext().setAccessibleDescription(bundle.getString
					      ("ACSD_IASEjbRefPanel")); //NOI18N	

    }

    /**
     * All panel components are initialized here.
     */
    private void initComponents() {
 
         jndiName = new JLabel();
         jTextField1 = new JTextField();
 
         setLayout(new GridBagLayout());
 
         jndiName.setText(bundle.getString("LBL_JndiName"));
         jndiName.setLabelFor(jTextField1);
         GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
         gridBagConstraints1.gridx = 0;
         gridBagConstraints1.gridy = 0;
         gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
         gridBagConstraints1.insets = new Insets(2, 12, 2, 12);
         gridBagConstraints1.anchor = GridBagConstraints.WEST;
         add(jndiName, gridBagConstraints1);
         jTextField1.setMinimumSize(new Dimension(20, 20));
         jTextField1.setPreferredSize(new Dimension(100, 20));
         // gridx and gridy stay at their RELATIVE defaults, so the field goes right after the
         // label in row 0, column 1.
         gridBagConstraints1 = new GridBagConstraints();
         gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
         gridBagConstraints1.insets = new Insets(2, 0, 2, 12);
         gridBagConstraints1.anchor = GridBagConstraints.WEST;
         // The field is the only component with nonzero weightx, so it takes all extra width when
         // the dialog grows.
         gridBagConstraints1.weightx = 0.5;
         add(jTextField1, gridBagConstraints1);
     }
    private JLabel jndiName;
     private JTextField jTextField1;
 
 
    /** Resource bundle with the panel's labels and messages. */
	private static final ResourceBundle bundle =
	NbBundle.getBundle(IASEJBRefPanel.class);

}
