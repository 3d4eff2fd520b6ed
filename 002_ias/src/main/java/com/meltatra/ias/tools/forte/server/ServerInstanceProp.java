/*
 * Asks the user for a server instance's name and port in a modal NetBeans dialog that is built and
 * shown during construction. The results come back through two static fields. The form's labelled
 * fields sit in a GridBagLayout panel, and the frame's content pane becomes the body of a
 * DialogDescriptor. Callers read inst_name and inst_port once the constructor returns. inst_name
 * is null unless OK was pressed.
 */
package com.meltatra.ias.tools.forte.server;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

public class ServerInstanceProp extends javax.swing.JFrame implements java.awt.event.ActionListener
{
  /**
   * Static, so every instance shares it. Each construction resets it to an empty string, and it
   * becomes null if the dialog closes without OK.
   */
  public static String inst_name;
  /**
   * Reset to 0 on each construction. It is overwritten only when OK is pressed and the trimmed
   * port text parses as an int, so text such as "abc" leaves it at 0.
   */
  public static int inst_port;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JLabel jLabel2;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JPanel jPanel2;
  private javax.swing.JTextField instName;
  private javax.swing.JTextField instPort;

  /** Creates means for getting Server Instance Properties. */
  public ServerInstanceProp(Dialog frame)
  {
    initComponents ();
    HelpCtx.setHelpIDString (getRootPane(), "S1_instance.html");      // NOI18N
  }

  private void initComponents()
  {
    inst_name = "";
    inst_port = 0;
    instName = new javax.swing.JTextField (20);
    instName.getAccessibleContext ().setAccessibleName (NbBundle.getMessage (ServerInstanceProp.class, "LBL_Name"));
    instName.getAccessibleContext ().setAccessibleDescription (NbBundle.getMessage (ServerInstanceProp.class, "DSC_ServerName"));
    // Built on the document from ServerInstanceBean.getNumericDocument(), with no initial text and
    // 20 columns.
    instPort = new javax.swing.JTextField (ServerInstanceBean.getNumericDocument(), null, 20);
    instPort.getAccessibleContext ().setAccessibleName (NbBundle.getMessage (ServerInstanceProp.class, "LBL_Port"));
    instPort.getAccessibleContext ().setAccessibleDescription (NbBundle.getMessage (ServerInstanceProp.class, "DSC_ServerPort"));
    jLabel1 = new javax.swing.JLabel (NbBundle.getMessage (ServerInstanceProp.class, "LBL_Name"));
    jLabel1.setLabelFor (instName);
    jLabel1.setDisplayedMnemonic (NbBundle.getMessage(ServerInstanceProp.class, "LBL_Name_Mnemonic").charAt(0));
    jLabel1.getAccessibleContext ().setAccessibleName (NbBundle.getMessage (ServerInstanceProp.class, "LBL_Name"));
    jLabel1.getAccessibleContext ().setAccessibleDescription (NbBundle.getMessage (ServerInstanceProp.class, "LBL_Name"));
    jLabel2 = new javax.swing.JLabel (NbBundle.getMessage (ServerInstanceProp.class, "LBL_Port"));
    jLabel2.setLabelFor (instPort);
    jLabel2.setDisplayedMnemonic (NbBundle.getMessage(ServerInstanceProp.class, "LBL_Port_Mnemonic").charAt(0));
    jLabel2.getAccessibleContext ().setAccessibleName (NbBundle.getMessage (ServerInstanceProp.class, "LBL_Port"));
    jLabel2.getAccessibleContext ().setAccessibleDescription (NbBundle.getMessage (ServerInstanceProp.class, "LBL_Port"));

    javax.swing.JPanel panel = new javax.swing.JPanel();

    panel.setLayout (new java.awt.GridBagLayout ());
    java.awt.GridBagConstraints gbc = new java.awt.GridBagConstraints ();
    // gbc places labels in the left column, and gbc2 ends each row with REMAINDER so each field
    // sits right of its label.
    java.awt.GridBagConstraints gbc2 = new java.awt.GridBagConstraints();

    gbc2.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gbc.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gbc.anchor = java.awt.GridBagConstraints.WEST;
    gbc.gridwidth = 1;
    gbc2.anchor = java.awt.GridBagConstraints.EAST;
    gbc2.gridwidth = gbc2.REMAINDER;

    gbc.insets = new java.awt.Insets (20, 12, 3, 12);
    gbc2.insets = new java.awt.Insets (20, 0, 3, 12);
    panel.add (jLabel1, gbc);
    panel.add (instName, gbc2);
    // Changing the insets here leaves the first row alone, because GridBagLayout keeps its own
    // copy of the constraints passed to each add. The second row gets a 3-pixel top gap instead of
    // 20.
    gbc.insets = new java.awt.Insets (3, 12, 3, 12);
    gbc2.insets = new java.awt.Insets (3, 0, 3, 12);
    panel.add (jLabel2, gbc);
    panel.add (instPort, gbc2);

    getContentPane ().setLayout (new java.awt.BorderLayout ());
    getContentPane ().add (panel, "Center");
    getContentPane ().getAccessibleContext ().setAccessibleName (NbBundle.getMessage (ServerInstanceProp.class, "LBL_ServerInstanceProp"));
    getContentPane ().getAccessibleContext ().setAccessibleDescription (NbBundle.getMessage (ServerInstanceProp.class, "DSC_ServerInstanceProp"));
    // The help ID must be on the root pane before the descriptor is built, because
    // HelpCtx.findHelp below searches from the content pane up through its ancestors.
    HelpCtx.setHelpIDString (getRootPane(), "S1_instance.html");      // NOI18N
    // The frame itself is never shown; only its content pane is placed inside the NetBeans dialog.
    DialogDescriptor dd = new DialogDescriptor(
                getContentPane(), // inner pane
                NbBundle.getMessage (ServerInstanceProp.class, "LBL_ServerInstanceProp"),                  // title
                true,                               // isModal
                DialogDescriptor.DEFAULT_OPTION,    // option type
                DialogDescriptor.OK_OPTION,         // default option
                0,                                  // button alignment
                HelpCtx.findHelp(getContentPane()), // help ctx
                null                                // action listener to know when button is pressed
            );
    Dialog d = DialogDisplayer.getDefault().createDialog(dd);
    d.getAccessibleContext ().setAccessibleDescription (NbBundle.getMessage (ServerInstanceProp.class, "DSC_ServerInstanceProp"));
    d.setLocation(450,450);
    // The dialog is modal, so this call returns only after it closes, and the field values read
    // below are final.
    d.setVisible(true);    // and display
    // Any close other than OK, such as the window's close button, leaves another value and takes
    // the else branch.
    if (dd.getValue()==DialogDescriptor.OK_OPTION){
	inst_name = instName.getText();
        try{
	  inst_port = Integer.parseInt (instPort.getText ().trim ());
	}catch (Exception e){
	}
    }else{
	inst_name = null;
    }
  }

  public void actionPerformed(java.awt.event.ActionEvent evt)
  {
  }
}
