/*
 * Modal dialog that asks whether to register a resource and records the answer both in the given
 * ResourceConfigData under "register-resource" and in the global IAS option settings. The
 * constructor stores "false" first, so closing the dialog with Escape or the window frame leaves
 * that value in place; only the Register button writes "true". When the global prompt option is
 * "true", a checkbox is shown, and its state decides whether the prompt option is saved as "true"
 * or "false", but only when Register is pressed.
 */
package com.meltatra.ias.tools.forte.resreg.wizard;

import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;
import com.meltatra.ias.tools.forte.resreg.utils.ResourceConfigData;
import com.meltatra.ias.tools.forte.resreg.utils.WizardConstants;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import org.openide.util.NbBundle;

public class ContinueRegister extends JDialog implements WizardConstants {
       
    /**
     * Supplies every label, mnemonic and accessible text the dialog uses; each key must exist, or
     * getString throws MissingResourceException.
     */
    private static final ResourceBundle bundle = NbBundle.getBundle("com.meltatra.ias.tools.forte.resreg.wizard.Bundle");
    /**
     * Holds the dialog's result in its "register-resource" entry, which the constructor writes and
     * each button overwrites.
     */
    private ResourceConfigData data;
    /**
     * Starts from the global prompt setting and is flipped by the checkbox, but only setPrompt
     * saves it, and only on Register.
     */
    private boolean promptUser;
    private boolean registerResource;
    
    /** Creates new form ContinueRegister */
    public ContinueRegister(Frame parent, ResourceConfigData data) {
        // true makes the dialog modal, so a caller that shows it blocks until one of the close
        // paths disposes it.
        super(parent, true);
        this.data = data;
        // Default answer, set before the UI exists, so any way of closing other than Register
        // yields "false".
        this.data.setString("register-resource", "false");
        
        // Only the exact string "true" counts; any other stored value hides the checkbox and
        // leaves promptUser false.
        promptUser = IasGlobalOptionsSettings.getSingleton().getPromptForRegister().equals("true");
        initComponents();
        initAccessibility();
    }
    
    private void initComponents() {//GEN-BEGIN:initComponents
        jLabel1 = new JLabel();
        jCheckBox1 = new JCheckBox();
        jPanel1 = new JPanel();
        jButton1 = new JButton();
        jButton2 = new JButton();
        java.awt.GridBagConstraints gridBagConstraints;

        getContentPane().setLayout(new java.awt.GridBagLayout());

        getAccessibleContext().setAccessibleName(bundle.getString("LBL_ContinueRegister"));
        getAccessibleContext().setAccessibleDescription(bundle.getString("ACS_LBL_ContinueRegisterA11yDesc"));
        // Enter activates Register.
        getRootPane().setDefaultButton(jButton1);
        // Escape hides and disposes without touching the data or the global settings, the same as
        // closeDialog.
        getRootPane().registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
                dispose();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jLabel1.setText(bundle.getString("LBL_ContinueRegister"));
        // With 1x1 sizes, the ipadx 359 and ipady 30 below set the label's cell size, about 360 by
        // 31 pixels, rather than the length of its text.
        jLabel1.setMaximumSize(new java.awt.Dimension(1, 1));
        jLabel1.setMinimumSize(new java.awt.Dimension(1, 1));
        jLabel1.setPreferredSize(new java.awt.Dimension(1, 1));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 359;
        gridBagConstraints.ipady = 30;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 10);
        getContentPane().add(jLabel1, gridBagConstraints);

        jCheckBox1.setText(bundle.getString("LBL_DoNotShow"));
        // The mnemonic is the first character of the bundle value, so an empty value would throw
        // StringIndexOutOfBoundsException.
        jCheckBox1.setMnemonic(bundle.getString("LBL_DoNotShow_Mnemonic").charAt(0));
        jCheckBox1.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jCheckBox1ItemStateChanged(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 20;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
        // The checkbox is laid out only when prompting is on; otherwise it is built but never
        // shown, and promptUser keeps the value read in the constructor.
        if(promptUser)
            getContentPane().add(jCheckBox1, gridBagConstraints);

        jButton1.setText(bundle.getString("LBL_Register"));
        jButton1.setMnemonic(bundle.getString("LBL_Register_Mnemonic").charAt(0));
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jPanel1.add(jButton1);

        jButton2.setText(bundle.getString("LBL_Cancel"));
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jPanel1.add(jButton2);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        getContentPane().add(jPanel1, gridBagConstraints);

        setLocation(300, 300);
        setTitle(bundle.getString("LBL_ContinueRegister"));
        pack();
    }//GEN-END:initComponents
    
    private void jCheckBox1ItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jCheckBox1ItemStateChanged
       Reporter.info("");
       // A ticked box means "do not show again", so it turns promptUser off; unticking turns it
       // back on.
       if(jCheckBox1.isSelected())
           promptUser = false;
       else
           promptUser = true;
    }//GEN-LAST:event_jCheckBox1ItemStateChanged
    
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        // Cancel records "false" globally and in the data, but leaves the prompt option unchanged
        // even if the checkbox was ticked.
        IasGlobalOptionsSettings.getSingleton().setRegisterResource("false");
        data.setString("register-resource", "false");
        setVisible(false);
        dispose();
    }//GEN-LAST:event_jButton2ActionPerformed
    
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        // Register is the only path that writes "true" and the only one that saves the checkbox
        // choice, through setPrompt.
        IasGlobalOptionsSettings.getSingleton().setRegisterResource("true");
        data.setString("register-resource", "true");
        setPrompt();
        setVisible(false);
        dispose();
    }//GEN-LAST:event_jButton1ActionPerformed
    
    /**
     * Saves promptUser as "true" or "false". For example, ticking the checkbox and then pressing
     * Register stores "false", so the next dialog built reads promptUser as false and hides the
     * checkbox.
     */
    private void setPrompt() {
        if(promptUser)
            IasGlobalOptionsSettings.getSingleton().setPromptForRegister("true");
        else
            IasGlobalOptionsSettings.getSingleton().setPromptForRegister("false");
    }
    
    /** Closes the dialog */
    final void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
        setVisible(false);
        dispose();
    }//GEN-LAST:event_closeDialog
    
    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
    }
    
    /**
     * The buttons reuse their label text as their accessible description.
     */
    private void initAccessibility() {
        this.getAccessibleContext().setAccessibleName(bundle.getString("LBL_ContinueRegister"));
        this.getAccessibleContext().setAccessibleDescription(bundle.getString("ACS_LBL_ContinueRegisterA11yDesc"));
        this.jLabel1.getAccessibleContext().setAccessibleName(bundle.getString("LBL_ContinueRegister"));
        this.jLabel1.getAccessibleContext().setAccessibleDescription(bundle.getString("ACS_LBL_ContinueRegisterA11yDesc"));
        this.jCheckBox1.getAccessibleContext().setAccessibleName(bundle.getString("LBL_DoNotShow"));
        this.jCheckBox1.getAccessibleContext().setAccessibleDescription(bundle.getString("ACS_DoNotShowA11yDesc"));
        this.jButton1.getAccessibleContext().setAccessibleName(bundle.getString("LBL_Register"));
        this.jButton1.getAccessibleContext().setAccessibleDescription(bundle.getString("LBL_Register"));
        this.jButton2.getAccessibleContext().setAccessibleName(bundle.getString("LBL_Cancel"));
        this.jButton2.getAccessibleContext().setAccessibleDescription(bundle.getString("LBL_Cancel"));
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jButton2;
    private JLabel jLabel1;
    private JButton jButton1;
    private JPanel jPanel1;
    private JCheckBox jCheckBox1;
    // End of variables declaration//GEN-END:variables
    
    
}
