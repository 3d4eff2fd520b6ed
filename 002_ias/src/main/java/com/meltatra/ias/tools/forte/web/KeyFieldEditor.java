/*
 * Provides a row editor for a single key field: a text field for the name and a combo box
 * restricted to the scope values from MetaData.CACHE_KEY_SCOPE. setValue loads an existing entry
 * into the controls. getValue builds a new WebPropKeyField from them, trimming both parts. The
 * constructor creates the controls first, because the accessibility setup and the scope list both
 * use them.
 */
package com.meltatra.ias.tools.forte.web;

import com.meltatra.ias.tools.common.dd.webapp.MetaData;
import com.meltatra.ias.tools.common.dd.webapp.WebPropKeyField;
import com.sun.forte4j.j2ee.lib.ui.DDTableModelEditor;

import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;

import org.openide.util.NbBundle;

public class KeyFieldEditor extends JPanel implements DDTableModelEditor {
    
    final static ResourceBundle bundle = 
	NbBundle.getBundle(KeyFieldEditor.class);
    /** Creates new form KeyFieldEditor */
    public KeyFieldEditor() {
        // The order matters: initAccessibility and the setModel call below both need the controls
        // that initComponents creates.
        initComponents();
	initAccessibility();
        // This replaces the combo's empty model. The combo is never made editable, so the scope
        // can only be one of these values.
        jComboBox1.setModel(new DefaultComboBoxModel(MetaData.CACHE_KEY_SCOPE));
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Two rows are laid out, with each label in column 0 anchored east and its control to the
        // right of it, anchored west.
        jLabel1 = new javax.swing.JLabel();
        jTextField1 = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        jComboBox1 = new javax.swing.JComboBox();

        setLayout(new java.awt.GridBagLayout());

        jLabel1.setText(java.util.ResourceBundle.getBundle("com/meltatra/ias/tools/forte/web/Bundle").getString("colHdrKeyFieldName"));
        java.awt.GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(3, 6, 3, 6);
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        add(jLabel1, gridBagConstraints1);

        jTextField1.setColumns(20);
        jTextField1.setText("jTextField1");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(3, 6, 3, 6);
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        // No gridx or gridy is set here, so both stay RELATIVE and the text field is placed right
        // after jLabel1 on row 0.
        add(jTextField1, gridBagConstraints1);

        jLabel2.setText(java.util.ResourceBundle.getBundle("com/meltatra/ias/tools/forte/web/Bundle").getString("colHdrKeyFieldScope"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(3, 6, 3, 6);
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        add(jLabel2, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(3, 6, 3, 6);
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        add(jComboBox1, gridBagConstraints1);

    }

    /** Sets accessible names, descriptions, label targets and mnemonics. */
    private void initAccessibility() {
	getAccessibleContext().setAccessibleName(
		bundle.getString("LBL_ParamEditorName"));
        getAccessibleContext().setAccessibleDescription(
                bundle.getString("colHdrDescription"));

	jTextField1.getAccessibleContext().setAccessibleName(bundle.getString("colHdrKeyFieldName"));
	jTextField1.getAccessibleContext().setAccessibleDescription(bundle.getString("colHdrKeyFieldName"));
	jLabel1.setLabelFor(jTextField1);
	// The mnemonic is the first character of a bundle string, so an empty string would throw
	// StringIndexOutOfBoundsException.
	jLabel1.setDisplayedMnemonic(bundle.getString("colHdrKeyFieldName_Mnemonic").charAt(0));
	jLabel1.getAccessibleContext().setAccessibleDescription(bundle.getString("tipParamValue"));

	jComboBox1.getAccessibleContext().setAccessibleName(
                bundle.getString("colHdrKeyFieldScope"));
        jComboBox1.getAccessibleContext().setAccessibleDescription(
                bundle.getString("colHdrKeyFieldScope"));
	jLabel2.setLabelFor(jComboBox1);
	jLabel2.setDisplayedMnemonic(bundle.getString("colHdrKeyFieldScope_Mnemonic").charAt(0));
	jLabel2.getAccessibleContext().setAccessibleDescription(bundle.getString("tipParamValue"));
    }
    
    
    
    /** Getter for property panel.
     * @return Value of property panel.
     *
     */
    public javax.swing.JPanel getPanel() {
        return this;
    }
    /**
     * Each call returns a new object, not the one passed to setValue. The name and scope are
     * trimmed, so " id " is stored as "id".
     */
    public Object getValue() {
	WebPropKeyField wpf = new WebPropKeyField();
	String tstr = jTextField1.getText();
	wpf.setName(tstr.trim());
	tstr = (String)jComboBox1.getSelectedItem();
	wpf.setScope(tstr.trim());
        return wpf;
    }
    
    /**
     * A null name clears the text field. A null scope selects the first scope in the list. A scope
     * not in the list leaves the current selection unchanged, because the combo is not editable.
     */
    public void setValue(Object obj) {
	WebPropKeyField wpf = (WebPropKeyField)obj;
	if(null == wpf.getName()) {
	    jTextField1.setText("");
	}
	else {
	    jTextField1.setText(wpf.getName());
	}
	if(null == wpf.getScope()) {
	    jComboBox1.setSelectedIndex(0);
	}
	else {
	    jComboBox1.setSelectedItem(wpf.getScope());
	}
    }

    
    
    // Variables declaration
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JComboBox jComboBox1;
    private javax.swing.JTextField jTextField1;
    // End of variables declaration
    
}
