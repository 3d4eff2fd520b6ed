/*
 * Provides a row editor for one named parameter (name, value and description), whose choices come
 * from MetaData for the numeric type given to the constructor. The name combo lists the names
 * known for that type. Picking a listed name reloads the value combo with that name's values and
 * makes it non-editable when MetaData reports the type "boolean". getValue builds a new
 * WebProperty from the controls; setValue loads one back, setting the name first so that the
 * matching value list is in place before the value is chosen.
 */
package com.meltatra.ias.tools.forte.web;

import com.meltatra.ias.tools.common.dd.webapp.MetaData;
import com.meltatra.ias.tools.common.dd.webapp.WebProperty;
import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.sun.forte4j.j2ee.lib.ui.DDTableModelEditor;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

public class ParamEditor extends JPanel implements DDTableModelEditor {
  
  final static ResourceBundle bundle = 
	NbBundle.getBundle(ParamEditor.class);
  /**
   * Passed to every MetaData lookup; fixed once the constructor has run.
   */
  private int paramType = 0;
  private String oldParamName = "";
  private int oldIndex = -1;
  
  /** Creates new form ParamEditor
   *
   *@param type the parameter type passed to MetaData
   */
  public ParamEditor(int type) {
      super();
    Reporter.info(new Integer(type));
    paramType = type;
    initComponents();
    initAccessibility();
    // This replaces the "Param1"/"Param2" model from initComponents. DefaultComboBoxModel selects
    // its first element when it has one, so firstElem is the first name, or null if the type has
    // no names.
    jComboBox1.setModel(new DefaultComboBoxModel(MetaData.getParamNames(paramType)));
    String firstElem = (String) jComboBox1.getSelectedItem();
    
    // The help topic shown for this panel depends on the parameter type.
    HelpCtx.setHelpIDString(this, MetaData.getHelpID(paramType));
    
    Reporter.info("###### setting props for comb2 firstElem = "+firstElem);
    // With no names, the value combo keeps the model it was given in initComponents.
    if (firstElem != null) {
      String vals[] = MetaData.getParamValues(paramType, firstElem);
      jComboBox2.setModel(new DefaultComboBoxModel(vals));
    }
    // only types 1 and 8 allow names outside the predefined list
    if ((paramType == 1) || (paramType == 8)) {
      jComboBox1.setEditable(true);
    }
    else jComboBox1.setEditable(false);
    // The same rule is applied again in jComboBox1ActionPerformed each time a name is picked.
    // Boolean-typed values may only be chosen from the list; other types also accept typed text.
    String pType = MetaData.getType(paramType, firstElem);
    if ((pType != null) && (pType.trim().equalsIgnoreCase("boolean")))
      jComboBox2.setEditable(false);
    else jComboBox2.setEditable(true);
  }
  
  private void initAccessibility() {
    getAccessibleContext().setAccessibleName(
    bundle.getString("LBL_ParamEditorName"));
    getAccessibleContext().setAccessibleDescription(
    bundle.getString("colHdrDescription"));
    jComboBox1.getAccessibleContext().setAccessibleName(
    bundle.getString("colHdrParamName"));
    jComboBox1.getAccessibleContext().setAccessibleDescription(
    bundle.getString("ParamModel_modelName"));
    // The mnemonic is the first character of a bundle string, so an empty string would throw
    // StringIndexOutOfBoundsException.
    jLabel1.setDisplayedMnemonic((bundle.getString("colHdrParamName_Mnemonic")).charAt(0));
    jLabel1.getAccessibleContext().setAccessibleDescription(
    bundle.getString("ParamModel_modelName"));
    
    jComboBox2.getAccessibleContext().setAccessibleName(
    bundle.getString("colHdrParamValue"));
    jComboBox2.getAccessibleContext().setAccessibleDescription(
    bundle.getString("tipParamValue"));
    jLabel2.setDisplayedMnemonic((bundle.getString("colHdrParamValue_Mnemonic")).charAt(0));
    jLabel2.getAccessibleContext().setAccessibleDescription(
    bundle.getString("tipParamValue"));
    
    descriptionField.getAccessibleContext().setAccessibleDescription(
    bundle.getString("description"));
    descriptionField.getAccessibleContext().setAccessibleDescription(
    bundle.getString("colHdrDescription"));
    jLabel3.setDisplayedMnemonic((bundle.getString("description_Mnemonic")).charAt(0));
    jLabel3.getAccessibleContext().setAccessibleDescription(
    bundle.getString("colHdrDescription"));
  }
  
  
  
/**
 * Lays out three rows, with labels in column 0 and controls in column 1. The combo models and
 * editability set here are replaced in the constructor.
 */
private void initComponents() {
jLabel1 = new JLabel();
jLabel2 = new JLabel();
jComboBox1 = new JComboBox();
jComboBox2 = new JComboBox();
descriptionField = new JTextField();
jLabel3 = new JLabel();

setLayout(new GridBagLayout());

jLabel1.setText(ResourceBundle.getBundle("com/meltatra/ias/tools/forte/web/Bundle").getString("colHdrParamName"));
jLabel1.setLabelFor(jComboBox1);
GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
gridBagConstraints1.anchor = GridBagConstraints.EAST;
gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
gridBagConstraints1.insets = new Insets(3, 6, 3, 6);
// Neither gridx nor gridy is set, so the first label takes the first cell, column 0 of row 0.
add(jLabel1, gridBagConstraints1);

jLabel2.setText(ResourceBundle.getBundle("com/meltatra/ias/tools/forte/web/Bundle").getString("colHdrParamValue"));
jLabel2.setLabelFor(jComboBox2);
gridBagConstraints1 = new GridBagConstraints();
gridBagConstraints1.gridx = 0;
gridBagConstraints1.gridy = 1;
gridBagConstraints1.anchor = GridBagConstraints.EAST;
gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
gridBagConstraints1.insets = new Insets(3, 6, 3, 6);
add(jLabel2, gridBagConstraints1);

jComboBox1.setEditable(true);
jComboBox1.setModel(new DefaultComboBoxModel(new String[] { "Param1", "Param2" }));
// This listener keeps the value list in step with the chosen name, both when the user picks one
// and when setValue selects one.
jComboBox1.addActionListener(new ActionListener() {
public void actionPerformed(ActionEvent evt) {
jComboBox1ActionPerformed(evt);
}
});

gridBagConstraints1 = new GridBagConstraints();
gridBagConstraints1.gridx = 1;
gridBagConstraints1.gridy = 0;
gridBagConstraints1.anchor = GridBagConstraints.WEST;
gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
gridBagConstraints1.insets = new Insets(3, 6, 3, 6);
add(jComboBox1, gridBagConstraints1);

jComboBox2.setModel(new DefaultComboBoxModel(new String[] { "Val1", "Val2" }));
jComboBox2.addActionListener(new ActionListener() {
public void actionPerformed(ActionEvent evt) {
jComboBox2ActionPerformed(evt);
}
});

gridBagConstraints1 = new GridBagConstraints();
gridBagConstraints1.gridx = 1;
gridBagConstraints1.gridy = 1;
gridBagConstraints1.anchor = GridBagConstraints.WEST;
gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
gridBagConstraints1.insets = new Insets(3, 6, 3, 6);
add(jComboBox2, gridBagConstraints1);

descriptionField.setColumns(20);
descriptionField.setText("jTextField2");
descriptionField.addActionListener(new ActionListener() {
public void actionPerformed(ActionEvent evt) {
descriptionFieldActionPerformed(evt);
}
});

gridBagConstraints1 = new GridBagConstraints();
gridBagConstraints1.gridx = 1;
gridBagConstraints1.gridy = 2;
gridBagConstraints1.anchor = GridBagConstraints.WEST;
gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
gridBagConstraints1.insets = new Insets(3, 6, 3, 6);
add(descriptionField, gridBagConstraints1);

jLabel3.setText(ResourceBundle.getBundle("com/meltatra/ias/tools/forte/web/Bundle").getString("description"));
jLabel3.setLabelFor(descriptionField);
// Only gridx is set, so this label goes below the last one added in column 0 (jLabel2 on row 1),
// which puts it on row 2 beside descriptionField.
gridBagConstraints1 = new GridBagConstraints();
gridBagConstraints1.gridx = 0;
gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
gridBagConstraints1.insets = new Insets(3, 6, 3, 6);
add(jLabel3, gridBagConstraints1);

}
  
/**
 * getSelectedIndex is -1 when the name is typed text not in the list. In that case the value list
 * and its editability are left as they were, and only known names reload them.
 */
private void jComboBox1ActionPerformed(ActionEvent evt) {
    int selIndex = jComboBox1.getSelectedIndex();
    if (selIndex >= 0) {
        String selItem = (String) jComboBox1.getSelectedItem();
        // The new model selects its first value, so any value chosen earlier is dropped whenever
        // the name changes.
        jComboBox2.setModel(new DefaultComboBoxModel(MetaData.getParamValues(paramType,selItem)));
        String pType = MetaData.getType(paramType,selItem);
        if ((pType != null) && (pType.trim().equalsIgnoreCase("boolean")))
            jComboBox2.setEditable(false);
        else jComboBox2.setEditable(true);
        oldIndex = selIndex;
    }
}
  
private void jComboBox2ActionPerformed(ActionEvent evt) {
}
  
private void descriptionFieldActionPerformed(ActionEvent evt) {
}
  
/** Getter for property panel.
 *
 *@return Value of property panel.
 *
 */
public javax.swing.JPanel getPanel() {
  return this;
}

/**
 * Each part is trimmed, and a null combo selection becomes "". For example, a name of " timeout "
 * is stored as "timeout".
 */
public Object getValue() {
  WebProperty retVal = new WebProperty();
  String text = (String) jComboBox1.getSelectedItem();
  
  //no longer tolerate leading and trailing whitespace.
  retVal.setAttributeValue("Name", (text != null) ? text.trim() : "");
  text = (String) jComboBox2.getSelectedItem();
  if (text != null) text = text.trim();
  else text = "";
  retVal.setAttributeValue("Value", text);
  text = descriptionField.getText();
  retVal.setDescription(text.trim());
  return retVal;
}


/**
 * The name must be set before the value. Selecting it fires the name combo's action listener,
 * which reloads the value list that the value lookup below then searches. An object that is not a
 * WebProperty fails the very first cast and is ignored, so the controls stay as they were.
 */
public void setValue(Object obj) {
  try {
    WebProperty inVal = (WebProperty) obj;
    String tmp = inVal.getAttributeValue("Name");
    if (null != tmp) {
      // If the combo is not editable (any type other than 1 or 8), a name that is not in the list
      // leaves the selection unchanged. If it is editable, the name is shown as typed text.
      jComboBox1.setSelectedItem(tmp.trim());
    }
    else if (jComboBox1.getItemCount() > 0) {
      jComboBox1.setSelectedIndex(0);
    }
    // The count is read after the name has been selected, so it reflects the value list for that
    // name.
    int count = jComboBox2.getItemCount();
    tmp = inVal.getAttributeValue("Value");
    if (null != tmp) {
      jComboBox2.setSelectedItem(tmp.trim());
    } else if (count > 0) {
      jComboBox2.setSelectedIndex(0);
    }
    tmp = inVal.getDescription();
    //No trimming here
    descriptionField.setText(tmp);
    
  } catch (ClassCastException cce) {
  }
  
  
}




// Variables declaration
private JComboBox jComboBox2;
private JComboBox jComboBox1;
private JTextField descriptionField;
private JLabel jLabel3;
private JLabel jLabel2;
private JLabel jLabel1;
// End of variables declaration
  
}
