package com.meltatra.ias.tools.forte.web;

import com.meltatra.ias.tools.common.dd.webapp.MetaData;
import com.meltatra.ias.tools.common.dd.webapp.SunWebApp;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyEditorSupport;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.openide.explorer.propertysheet.editors.EnhancedCustomPropertyEditor;
import org.openide.util.HelpCtx;

/**
 * Provides a custom editor for the class loader settings of a web
 * application descriptor.
 */
public class ClassLoaderPropertyEditor extends PropertyEditorSupport {

  /** Resource loader. */
  static final ResourceBundle bundle = org.openide.util.NbBundle.
      getBundle(ClassLoaderPropertyEditor.class);

  static final ResourceBundle helpBundle = ResourceBundle.getBundle(
      "com.meltatra.ias.tools.forte.HelpIDBundle"); //NOI18N

  /**
   * These defaults hold only until setValue, which replaces both with whatever the descriptor
   * returns.
   */
  String extraClassPath = null;
  String delegate = "false"; //NOI18N

  private SunWebApp dd = null;

  /** These strings must be global so the custom panel can see them. */
  String extraClassPathStr = bundle.getString(
      "LBL_CL_EXTRA_CLASS_PATH"); //NOI18N
  String delegateStr = bundle.getString("LBL_CL_DELEGATE"); //NOI18N

  /** Components of the custom editor. */
  JLabel extraClassPathLBL = null;
  JLabel delegateLBL = null;

  JTextField extraClassPathTF = null;

  JComboBox delegateCB = null;

  /**
   * Allow this property to provide a custom editor.
   * @return Always true.
   */
  public boolean supportsCustomEditor() {
    return true;
  }

  /**
   * Perform the custom editor panel
   * @return the class loader editor panel.
   */
  public java.awt.Component getCustomEditor() {
    EnhancedCustomPropertyEditor ce = new ClassLoaderPanel(this);
    // The help ID is attached to the panel itself, so help opened from this editor uses that key.
    HelpCtx.setHelpIDString((JPanel) ce,
                            helpBundle.getString(
        "webapp_classloader_editor"));
    return (java.awt.Component) ce;
  }

  /**
   * Returns null to indicate that we can not be edited in a text field.
   * @returns String representation of the value or null.
   */
  public String getAsText() {
    // Returning null gives the property sheet no text to edit inline, so editing goes through the
    // custom panel.
    return null;
  }

  /**
   * Overridden
   * to provide a hint.
   */
  public boolean isPaintable() {
    return true;
  }

  /**
   * Paints nothing.
   */
  public void paintValue(java.awt.Graphics gfx, java.awt.Rectangle box) {
  }

  /**
   * .......................................................................
   * Property value set method. Reads the class loader attributes.
   *
   * @param value property value.
   */
  public void setValue(Object value) {
    // The value must be a SunWebApp, or the cast throws ClassCastException. A null value fails on
    // the next line.
    dd = (SunWebApp) value;
    extraClassPath = dd.getAttributeValue("ClassLoader", "ExtraClassPath"); //NOI18N
    delegate = dd.getAttributeValue("ClassLoader", "Delegate"); //NOI18N
  }

  /** Overridden
   * @return property value
   */
  public Object getValue() {
    // Re-reading the attributes here resets the fields from the descriptor. Text typed in the
    // panel is replaced unless getPropertyValue has already written it to the descriptor.
    extraClassPath = dd.getAttributeValue("ClassLoader", "ExtraClassPath"); //NOI18N
    delegate = dd.getAttributeValue("ClassLoader", "Delegate"); //NOI18N
    return dd;
  }

  /** Help method to get class name. */
  private String getClassName(Object val) {
    Class clas = val.getClass();

    return clas.getName();
  }

  // .......................................................................
  /** Our custom editor panel. */

  static class ClassLoaderPanel extends javax.swing.JPanel implements
      EnhancedCustomPropertyEditor {

    final ClassLoaderPropertyEditor editor;

    /**
     * The two setup calls must come before the layout and initAccessibility, because they create
     * the labels and fields those steps use.
     */
    public ClassLoaderPanel(ClassLoaderPropertyEditor editor) {
      this.editor = editor;
      setupLabel();
      setupTextField();

      /** The panel itself. */
      javax.swing.JPanel panel = new javax.swing.JPanel();
      panel.setLayout(new java.awt.GridBagLayout());

      java.awt.GridBagConstraints gbc = new java.awt.GridBagConstraints();
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.anchor = GridBagConstraints.WEST;
      // Gives 3 pixels above and below each component and 6 pixels to the left and right.
      gbc.insets = new java.awt.Insets(3, 6, 3, 6);
      gbc.gridx = 0;

      java.awt.GridBagConstraints gbc1 = new java.awt.GridBagConstraints();
      gbc1.fill = GridBagConstraints.HORIZONTAL;
      gbc1.anchor = GridBagConstraints.EAST;
      gbc1.insets = new java.awt.Insets(3, 6, 3, 6);
      // REMAINDER ends the row after each field, so the panel has two label and field rows:
      // delegate first, then extra class path.
      gbc1.gridwidth = GridBagConstraints.REMAINDER;
      gbc1.gridx = 1;

      panel.add(editor.delegateLBL, gbc);
      panel.add(editor.delegateCB, gbc1);
      panel.add(editor.extraClassPathLBL, gbc);
      panel.add(editor.extraClassPathTF, gbc1);

      // Setup accessibility for the class loader panel.
      initAccessibility();
      panel.getAccessibleContext().setAccessibleName(bundle.getString(
          "TTL_CLASS_LOADER")); //NOI18N
      panel.getAccessibleContext().setAccessibleDescription(bundle.getString(
          "DSC_CLASS_LOADER")); //NOI18N

      add(panel);
      setVisible(true);
    }

    /** Called on subcontrols to see the final wrapped property value. */
    public Object getPropertyValue() throws IllegalStateException {

      // A null or empty extra class path removes the attribute and clears the class loader flag.
      // The delegate block below may set the flag again.
      if (editor.extraClassPath != null && editor.extraClassPath.length() > 0) {
        editor.dd.setAttributeValue("ClassLoader", "ExtraClassPath", //NOI18N
                                    editor.extraClassPath);
        editor.dd.setClassLoader(true);
      } else {
        editor.dd.setAttributeValue("ClassLoader", "ExtraClassPath", //NOI18N
                                    null);
        editor.dd.setClassLoader(false);
      }

      // This check runs last and both branches call setClassLoader(true), so the class loader
      // element is kept even when the extra class path branch above cleared it. An empty or null
      // delegate is stored as "false".
      if (editor.delegate != null && editor.delegate.length() > 0) {
        editor.dd.setAttributeValue("ClassLoader", "Delegate", //NOI18N
                                    editor.delegate);
        editor.dd.setClassLoader(true);
      } else {
        editor.dd.setAttributeValue("ClassLoader", "Delegate", //NOI18N
                                    "false"); //NOI18N
        editor.dd.setClassLoader(true);
      }
      return editor.dd;
    }

    private void setupLabel() {
      editor.extraClassPathLBL = new JLabel(editor.extraClassPathStr);
      editor.delegateLBL = new JLabel(editor.delegateStr);
    }

    private void setupTextField() {
      editor.extraClassPathTF = new JTextField(20);
      // The field starts with the value read by setValue. Each key release copies the text into
      // the editor, but the descriptor changes only in getPropertyValue.
      editor.extraClassPathTF.setText(editor.extraClassPath);
      editor.extraClassPathTF.addKeyListener(new java.awt.event.KeyAdapter() {
        public void keyReleased(java.awt.event.KeyEvent evt) {
          editor.extraClassPath = editor.extraClassPathTF.getText();
        }
      });

      // The combo offers the choices in MetaData.CACHE_KEY_BOOLEAN. Each selection is copied into
      // the editor's delegate string.
      editor.delegateCB = new JComboBox(MetaData.CACHE_KEY_BOOLEAN);
      editor.delegateCB.setSelectedItem(editor.delegate);
      editor.delegateCB.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          editor.delegate = (String)editor.delegateCB.getSelectedItem();
        }
      });
    }

    /** Initializes accessibility.
     */
    public void initAccessibility() {
      editor.extraClassPathTF.getAccessibleContext().setAccessibleName(
          editor.extraClassPathStr);
      editor.extraClassPathTF.getAccessibleContext().setAccessibleDescription(
          editor.extraClassPathStr);
      editor.extraClassPathLBL.setLabelFor(editor.extraClassPathTF);
      // The mnemonic is the first character of the bundle string. An empty string would throw
      // StringIndexOutOfBoundsException.
      editor.extraClassPathLBL.setDisplayedMnemonic(bundle.getString(
          "LBL_CL_EXTRA_CLASS_PATH_Mnemonic").charAt(0));
      editor.extraClassPathLBL.getAccessibleContext().setAccessibleDescription(
          editor.extraClassPathStr);

      editor.delegateCB.getAccessibleContext().setAccessibleName(
          editor.delegateStr);
      editor.delegateCB.getAccessibleContext().setAccessibleDescription(
          editor.delegateStr);
      editor.delegateLBL.setLabelFor(editor.delegateCB);
      editor.delegateLBL.setDisplayedMnemonic(bundle.getString(
          "LBL_CL_DELEGATE_Mnemonic").charAt(0));
      editor.delegateLBL.getAccessibleContext().setAccessibleDescription(
          editor.delegateStr);

      getAccessibleContext().setAccessibleName(bundle.getString(
          "TTL_CLASS_LOADER")); //NOI18N
      getAccessibleContext().setAccessibleDescription(bundle.getString(
          "DSC_CLASS_LOADER")); //NOI18N
    }
  }
}
