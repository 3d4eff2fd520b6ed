/*
 * Custom property-editor panel that shows an enterprise bean's security identity and lets the user
 * override it at module level, editing the SecurityIdentity object taken from the editor in place.
 * The constructor builds the Swing layout. initComponentsMore then copies the bean's own state
 * into the read-only source section, and the override state into the override radios, role combo
 * and description area. The override radio handlers, the role combo's action listener and a
 * document listener on the override description write each change straight back into that same
 * object, which getPropertyValue returns. Roles appear in the combo as ImageIcons whose
 * description holds the role name; a role missing from the module roles gets an error badge, and a
 * blank placeholder icon makes the combo look empty while it is disabled.
 */
package com.sun.forte4j.j2ee.ejbmodule.editors;

import com.sun.forte4j.j2ee.ejbmodule.EJBModuleBundle;
import com.sun.forte4j.j2ee.ejbmodule.LogFlags;
import com.sun.forte4j.j2ee.ejbmodule.properties.SecurityIdentity;
import com.sun.forte4j.j2ee.ejbmodule.util.UIFilter;

import java.awt.Component;
import java.awt.event.ItemListener;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.openide.explorer.propertysheet.editors.EnhancedCustomPropertyEditor;
import org.openide.util.HelpCtx;

/** Security Identity panel for the editor.
 */
public class SecurityIdentityPanel extends javax.swing.JPanel 
			implements EnhancedCustomPropertyEditor {

    /**
     * Blank text used to clear labels and as the description of the placeholder icon, so the
     * renderer draws an empty cell for it.
     */
    private final static String EMPTY_STRING = "";	

    /**
     * Set once any role outside the module list has been added to the combo; being static, the
     * flag is shared by every panel instance.
     */
    private static boolean containsInvalidRole = false;

    /**
     * The property value being edited; every handler modifies it in place, and getPropertyValue
     * returns this same object.
     */
    private SecurityIdentity iden;  // reference to the security identity property

    private DocumentListener descListener;
    /**
     * Placeholder item added to the combo while it is disabled; enableRunAsOv removes it again by
     * identity, so this one instance must be reused for both the add and the remove.
     */
    private ImageIcon emptyIcon;
    private ImageIcon[] comboList;
    /**
     * Installed on roleCombo by customizeCombo before any item is added.
     */
    private ComboBoxRenderer renderer;

    ItemListener itemListener;


    /** Creates new form SecurityIdentityPanel */
    public SecurityIdentityPanel (SecurityIdentityEditor editor) {
        // The editor's current value must be a SecurityIdentity; it is read first because
        // initComponentsMore reads it.
        iden = (SecurityIdentity)editor.getValue();
        initComponents ();
	// Must follow initComponents, since it fills widgets that method creates; initAccessibility in
	// turn reads the intro label's text.
	initComponentsMore();
	initAccessibility();
        HelpCtx.setHelpIDString( this, "propertyeditors_security_identity_editor_html" );
    }

    private void initComponentsMore() {
	customizeCombo();
	// Created before the override state is applied, because enableRunAsOv(false) below adds this
	// icon to the combo.
	emptyIcon = new ImageIcon(SecurityIdentityPanel.class.
			getResource("/com/sun/forte4j/j2ee/ejbmodule/resources/emptyBadge.gif"));
	emptyIcon.setDescription(EMPTY_STRING);
	
	// init the EJB source values
	if (iden.getEjbState() == SecurityIdentity.EjbState.NO_SETTING) {
            // The source radios are disabled in initComponents, so selecting one here only
            // displays the bean's own state; the run-as role and description are shown only for
            // the run-as state and blanked otherwise.
            notSetRadio.setSelected(true);
            notSetRadio.requestFocus();
	    setRunAsBlank();
	} else if (iden.getEjbState() == SecurityIdentity.EjbState.RUNAS) {
            runAsRadio.setSelected(true);
	    runAsRadio.requestFocus();
	    roleLbl.setText(UIFilter.nullToEmpty(iden.getEjbRunAsRole()));
	    descTxt.setText(UIFilter.nullToEmpty(iden.getEjbRunAsDesc()));
	} else if (iden.getEjbState() == SecurityIdentity.EjbState.USE_CALLERID) {
            callerIdRadio.setSelected(true);
	    callerIdRadio.requestFocus();
	    setRunAsBlank();
	}
	
	// init the overridden state
	if (LogFlags.debug) LogFlags.lgr.putLine(7, LogFlags.module,
	    1, 1, "SecurityIdentityPanel.initComponentsMore - EjbInModuleState: " +
		iden.getEjbInModuleState().toString());

	// Restores the override choice: run-as enables the role controls and fills the combo, while
	// the other two states disable them and show the blank placeholder.
	if (iden.getEjbInModuleState() == SecurityIdentity.EjbInModuleState.RUNAS) {
	    runAsOvRadio.setSelected(true);
	    enableRunAsOv(true);
	    // Must come after enableRunAsOv(true), because setRoleCombo empties the combo and may
	    // disable it again when there is no role at all.
	    setRoleCombo();
	} else if (iden.getEjbInModuleState() ==  SecurityIdentity.EjbInModuleState.USE_CALLERID) {	
	    callerOvRadio.setSelected(true);
	    enableRunAsOv(false);
	} else {	// no state
	    noOvRadio.setSelected(true);
	    enableRunAsOv(false);
	}

	// Attached only after the override controls are set up, so the initial setText calls in
	// enableRunAsOv do not write back into the property; later calls do, so switching away from
	// run-as also rewrites the stored override description from the emptied text.
	addDescriptionListener();

	// With no module roles the run-as override radio cannot be picked; a run-as override already
	// loaded stays selected.
	if ((iden.getEjbModuleRoles() == null) || (iden.getEjbModuleRoles().length == 0)) {
		// disable run As override
		runAsOvRadio.setEnabled(false);
	}
    }


    private void customizeCombo() {
	// Installed before any item is added so every role icon is drawn with its description as text.
	renderer = new ComboBoxRenderer (this);
	roleCombo.setRenderer(renderer);	
    }


    private void addDescriptionListener() {
	// Keeps the override run-as description in the property in sync with the text area.
	descListener = new DocumentListener() {
	    public void changedUpdate(DocumentEvent e) {
		// Every kind of document change stores the full current text, passed through
		// UIFilter.emptyToNull first.
		iden.setEjbInModuleRunAsDesc(UIFilter.emptyToNull(descOvTxt.getText()));
	    }
	    public void insertUpdate(DocumentEvent e) {
		iden.setEjbInModuleRunAsDesc(UIFilter.emptyToNull(descOvTxt.getText()));
	    }
	    public void removeUpdate(DocumentEvent e) {
		iden.setEjbInModuleRunAsDesc(UIFilter.emptyToNull(descOvTxt.getText()));
	    }
	};
	descOvTxt.getDocument().addDocumentListener(descListener);
    }


    /**
     * Clears the read-only run-as role and description in the source section when the bean's state
     * is not run-as.
     */
    private void setRunAsBlank() {
	roleLbl.setText(EMPTY_STRING);
	descTxt.setText(EMPTY_STRING);
    }


    // when enable is false, the run-as override is off
    // and the description and role are cleared out
    private void enableRunAsOv(boolean enable) {
	if (enable) { 
           // when the role combo is disabled a blank entry was added in order for combo
           // to appear blank - in order to enable combo, have to remove this entry
	    if (!roleCombo.isEnabled()) {
		// Removal matches by identity, so only the emptyIcon instance added in the disable branch
		// is removed; an already enabled combo is left untouched.
		roleCombo.removeItem(emptyIcon);
		roleCombo.setEnabled(enable);
	    }
	    
	    // Shows the stored override description; with the document listener attached, this also
	    // writes the same text back into the property.
	    descOvTxt.setText(UIFilter.nullToEmpty(iden.getEjbInModuleRunAsDesc()));
	} else {
	    // no run-as override, then clear out the description and role
            if (roleCombo.isEnabled()) {
		// add a blank spot to the combo so appears .. blank
		roleCombo.addItem(emptyIcon);
		// Selecting the placeholder fires the combo's action listener, which stores its empty
		// description as the override role.
		roleCombo.setSelectedItem(emptyIcon);
		roleCombo.setEnabled(enable);
	    }	    
	    // Once the document listener is attached, clearing this text also updates the stored
	    // override description.
	    descOvTxt.setText(EMPTY_STRING);
        }
	// The description area follows the enable flag on every call, even when the combo's state did
	// not change.
	descOvTxt.setEnabled(enable);
    }


    /**
     * Rebuilds the combo and picks the role to show: the override role first, then the bean's own
     * run-as role, then the first module role. For roles {admin, user}, no override role and bean
     * role user, the combo gets two icons and index 1 is selected. With override role guest it
     * also gets a third, error-badged entry at index 2, which is selected and stored.
     */
    private void setRoleCombo() {
	// clear all entries from combo
	roleCombo.removeAllItems(); 

	String ovRole = UIFilter.nullToEmpty(iden.getEjbInModuleRunAsRole());  // then may have ovRole
        String ejbRole = UIFilter.nullToEmpty(iden.getEjbRunAsRole());  // may have parent's role
	// Trimming lets a role stored as " admin " match the module role admin.
	ovRole = ovRole.trim();
	ejbRole = ejbRole.trim();

	String[] allRoles = iden.getEjbModuleRoles();
	boolean hasModuleRoles = false;
	boolean hasEjbRole = false;
	boolean hasOvRole = false;

	if (ovRole.length() > 0)
	    hasOvRole = true;
	if (ejbRole.length() > 0)
	    hasEjbRole = true;
	// Tolerates a null role array here, like the length check in initComponentsMore.
	if ((allRoles == null) || (allRoles.length == 0)) 
	    hasModuleRoles = false;
	else
	    hasModuleRoles = true;

        if (hasModuleRoles) {	// there are module roles now set the combo
	    if (LogFlags.debug) LogFlags.lgr.putLine(7, LogFlags.module,
        	1, 1, "SecurityIdentityPanel.setRoleCombo - loading module roles ");
	    loadComboWithModuleRoles(allRoles);
	}

	int index;
	// now find the role and sets the combo
	if (hasOvRole)  { // set to the ovRole
	    if (LogFlags.debug) LogFlags.lgr.putLine(7, LogFlags.module,
        	1, 1, "SecurityIdentityPanel.setRoleCombo - lhas override role ");

	    // The lookup is exact and case-sensitive; with no module roles it returns -1, so any
	    // override role then becomes an error-badged entry.
	    index = isRoleInModuleList(ovRole, allRoles);
	    if (index == -1) {
		addInvalidRoleToCombo(ovRole);		
	    } else {
		// Also written back explicitly, so the property holds the trimmed name that matched the
		// module list.
		roleCombo.setSelectedIndex(index);
		// store the selected role in the property
		ImageIcon icon = (ImageIcon)roleCombo.getItemAt(index);
		iden.setEjbInModuleRunAsRole(icon.getDescription());
	    }
	} else if (hasEjbRole) {	 // set to the parent's role as default
	    if (LogFlags.debug) LogFlags.lgr.putLine(7, LogFlags.module,
        	1, 1, "SecurityIdentityPanel.setRoleCombo - no override role, only EJB role ");
	    // Here the role is only preselected; the combo's action listener stores it in the
	    // property, or addInvalidRoleToCombo does when it is not listed.
	    index = isRoleInModuleList(ejbRole, allRoles);
	    if (index == -1) 
		addInvalidRoleToCombo(ejbRole);
	    else 
		roleCombo.setSelectedIndex(index);
	}
        // With nothing to show, the combo is disabled and shows the blank placeholder.
        if ((!hasModuleRoles) && (!hasOvRole) && (!hasEjbRole)) { // then don't need combo
	    enableRunAsOv(false);
	}	
        // Roles exist but none is stored yet, so the first module role becomes the default
        // override role.
        if (hasModuleRoles && (!hasOvRole) && (!hasEjbRole)) {
	    // then show the first role in the module 
	    roleCombo.setSelectedIndex(0);
	    ImageIcon icon = (ImageIcon)roleCombo.getItemAt(0);
	    iden.setEjbInModuleRunAsRole(icon.getDescription());
	}
    }


    /**
     * Appends one icon per role in array order, so after removeAllItems combo indexes match
     * indexes in allRoles; each icon is a separate instance, so selecting or removing by identity
     * picks the right entry.
     */
    private void loadComboWithModuleRoles(String[] allRoles) {
	ImageIcon icon;
	for (int i=0; i<allRoles.length; i++) {
	    icon = new ImageIcon(SecurityIdentityPanel.class.
			getResource("/com/sun/forte4j/j2ee/ejbmodule/resources/emptyBadge.gif"));
	    icon.setDescription(allRoles[i]);
	    roleCombo.addItem(icon);
	}
    }


    // returns the index of the role in allRoles, or -1 if does not exist
    private int isRoleInModuleList(String role, String[] allRoles) {
	// A null list counts as no match, so callers need not check it; a null entry inside the list
	// would throw on the equals call.
	if (allRoles == null)
	    return -1;
	for (int i=0; i<allRoles.length; i++) {
	    if (allRoles[i].equals(role))
		return i;
	}
	return -1;
    }


    // adds the invalid role to the combo with the error icon	
    private void addInvalidRoleToCombo(String role) {
	containsInvalidRole = true;
	// The error badge marks a role that is not in the module list; the entry is appended after any
	// module roles, so its index has no counterpart in allRoles.
	ImageIcon icon = new ImageIcon(SecurityIdentityPanel.class.
			getResource("/com/sun/forte4j/j2ee/ejbmodule/resources/errorbadge.gif"));
	icon.setDescription(role);
	roleCombo.addItem(icon);
	// Selected and stored explicitly so an unlisted role is still kept as the override role.
	roleCombo.setSelectedItem(icon);
	// this invalid role was chosen by default
	iden.setEjbInModuleRunAsRole(icon.getDescription());
    }



    /**
     * Each mnemonic is the first character of its bundle string, so an empty string there would
     * throw; the panel's accessible description reuses the intro text set by initComponents.
     */
    private void initAccessibility() {
        noOvRadio.setMnemonic (EJBModuleBundle.getString ("LBL_Not_Overridden_Mnemonic").charAt(0));
        runAsOvRadio.setMnemonic (EJBModuleBundle.getString ("LBL_Run_As_Mnemonic").charAt(0));
        callerOvRadio.setMnemonic (EJBModuleBundle.getString ("LBL_Use_Callers_Id_Mnemonic").charAt(0));
        this.getAccessibleContext().setAccessibleDescription (intoLbl1.getText());
    }



  /**
   * Builds the layout: the intro label across the top, the bean's own settings on the left and the
   * override settings on the right, each side with a nested run-as box holding a role name and a
   * description.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
    java.awt.GridBagConstraints gridBagConstraints;

    buttonGroup1 = new javax.swing.ButtonGroup();
    buttonGroup2 = new javax.swing.ButtonGroup();
    intoLbl1 = new javax.swing.JLabel();
    sourcePanel = new javax.swing.JPanel();
    notSetRadio = new javax.swing.JRadioButton();
    callerIdRadio = new javax.swing.JRadioButton();
    runAsRadio = new javax.swing.JRadioButton();
    runasPanel = new javax.swing.JPanel();
    jLabel1 = new javax.swing.JLabel();
    roleLbl = new javax.swing.JLabel();
    jLabel3 = new javax.swing.JLabel();
    jScrollPane2 = new javax.swing.JScrollPane();
    descTxt = new javax.swing.JTextArea();
    overridePanel = new javax.swing.JPanel();
    noOvRadio = new javax.swing.JRadioButton();
    callerOvRadio = new javax.swing.JRadioButton();
    runAsOvRadio = new javax.swing.JRadioButton();
    jPanel1 = new javax.swing.JPanel();
    jLabel4 = new javax.swing.JLabel();
    roleCombo = new javax.swing.JComboBox();
    jLabel5 = new javax.swing.JLabel();
    jScrollPane1 = new javax.swing.JScrollPane();
    descOvTxt = new javax.swing.JTextArea();

    setLayout(new java.awt.GridBagLayout());

    // Every visible string and tooltip comes from the module resource bundle.
    intoLbl1.setText(java.util.ResourceBundle.getBundle("com/sun/forte4j/j2ee/ejbmodule/Bundle").getString("LBL_Security_Identity_Intro_1"));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(12, 12, 12, 12);
    add(intoLbl1, gridBagConstraints);

    sourcePanel.setLayout(new java.awt.GridBagLayout());

    sourcePanel.setBorder(new javax.swing.border.TitledBorder(java.util.ResourceBundle.getBundle("com/sun/forte4j/j2ee/ejbmodule/Bundle").getString("LBL_Source_EJB")));
    notSetRadio.setText(java.util.ResourceBundle.getBundle("com/sun/forte4j/j2ee/ejbmodule/Bundle").getString("LBL_Not_Set"));
    buttonGroup1.add(notSetRadio);
    // The source radios are disabled because they only reflect the bean's own setting, which this
    // panel does not edit.
    notSetRadio.setEnabled(false);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(12, 12, 12, 0);
    sourcePanel.add(notSetRadio, gridBagConstraints);

    callerIdRadio.setText(java.util.ResourceBundle.getBundle("com/sun/forte4j/j2ee/ejbmodule/Bundle").getString("LBL_Use_Callers_Id"));
    buttonGroup1.add(callerIdRadio);
    callerIdRadio.setEnabled(false);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 12, 12, 0);
    sourcePanel.add(callerIdRadio, gridBagConstraints);

    runAsRadio.setText(java.util.ResourceBundle.getBundle("com/sun/forte4j/j2ee/ejbmodule/Bundle").getString("LBL_Run_As"));
    buttonGroup1.add(runAsRadio);
    runAsRadio.setEnabled(false);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 12, 12, 0);
    sourcePanel.add(runAsRadio, gridBagConstraints);

    runasPanel.setLayout(new java.awt.GridBagLayout());

    runasPanel.setBorder(new javax.swing.border.TitledBorder(java.util.ResourceBundle.getBundle("com/sun/forte4j/j2ee/ejbmodule/Bundle").getString("LBL_Run_As_Title")));
    jLabel1.setText(java.util.ResourceBundle.getBundle("com/sun/forte4j/j2ee/ejbmodule/Bundle").getString("LBL_Security_Role_Name"));
    jLabel1.setLabelFor(roleLbl);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(12, 12, 12, 12);
    runasPanel.add(jLabel1, gridBagConstraints);

    roleLbl.setForeground(new java.awt.Color(0, 0, 0));

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 3;
    // A gridwidth of 0 equals GridBagConstraints.REMAINDER, so the role label takes the rest of
    // its row.
    gridBagConstraints.gridwidth = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(12, 0, 12, 12);
    runasPanel.add(roleLbl, gridBagConstraints);

    jLabel3.setText(java.util.ResourceBundle.getBundle("com/sun/forte4j/j2ee/ejbmodule/Bundle").getString("LBL_Description_Colon"));
    jLabel3.setLabelFor(descTxt);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(10, 12, 12, 0);
    runasPanel.add(jLabel3, gridBagConstraints);

    jScrollPane2.setPreferredSize(new java.awt.Dimension(333, 100));
    descTxt.setLineWrap(true);
    // Read-only, like the source radios, since it only displays the bean's own run-as description.
    descTxt.setEditable(false);
    descTxt.setColumns(30);
    jScrollPane2.setViewportView(descTxt);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(0, 12, 12, 12);
    runasPanel.add(jScrollPane2, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(0, 24, 12, 12);
    // The run-as box sits in row 3 of the source panel, below the three radios.
    sourcePanel.add(runasPanel, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 12, 12, 0);
    // The source panel takes column 0 and the override panel column 1 of row 1, beneath the intro
    // label, which spans both columns.
    add(sourcePanel, gridBagConstraints);

    overridePanel.setLayout(new java.awt.GridBagLayout());

    overridePanel.setBorder(new javax.swing.border.TitledBorder(java.util.ResourceBundle.getBundle("com/sun/forte4j/j2ee/ejbmodule/Bundle").getString("LBL_Override")));
    noOvRadio.setToolTipText(java.util.ResourceBundle.getBundle("com/sun/forte4j/j2ee/ejbmodule/Bundle").getString("LBL_Not_Overridden_Tip"));
    noOvRadio.setText(java.util.ResourceBundle.getBundle("com/sun/forte4j/j2ee/ejbmodule/Bundle").getString("LBL_Not_Overridden"));
    buttonGroup2.add(noOvRadio);
    // Only the override radios get listeners; together with the combo and the override description
    // they are the panel's only editable inputs.
    noOvRadio.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        noOvRadioActionPerformed(evt);
      }
    }
    );

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(12, 12, 0, 0);
    overridePanel.add(noOvRadio, gridBagConstraints);

    callerOvRadio.setToolTipText(java.util.ResourceBundle.getBundle("com/sun/forte4j/j2ee/ejbmodule/Bundle").getString("LBL_Use_Caller_Tip"));
    callerOvRadio.setText(java.util.ResourceBundle.getBundle("com/sun/forte4j/j2ee/ejbmodule/Bundle").getString("LBL_Use_Callers_Id"));
    buttonGroup2.add(callerOvRadio);
    callerOvRadio.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        callerOvRadioActionPerformed(evt);
      }
    }
    );

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(12, 12, 0, 0);
    overridePanel.add(callerOvRadio, gridBagConstraints);

    runAsOvRadio.setToolTipText(java.util.ResourceBundle.getBundle("com/sun/forte4j/j2ee/ejbmodule/Bundle").getString("LBL_RunAs_Tip"));
    runAsOvRadio.setText(java.util.ResourceBundle.getBundle("com/sun/forte4j/j2ee/ejbmodule/Bundle").getString("LBL_Run_As"));
    buttonGroup2.add(runAsOvRadio);
    runAsOvRadio.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        runAsOvRadioActionPerformed(evt);
      }
    }
    );

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(12, 12, 12, 0);
    overridePanel.add(runAsOvRadio, gridBagConstraints);

    jPanel1.setLayout(new java.awt.GridBagLayout());

    jPanel1.setBorder(new javax.swing.border.TitledBorder(java.util.ResourceBundle.getBundle("com/sun/forte4j/j2ee/ejbmodule/Bundle").getString("LBL_Run_As_Title")));
    jLabel4.setText(java.util.ResourceBundle.getBundle("com/sun/forte4j/j2ee/ejbmodule/Bundle").getString("LBL_Security_Role_Name"));
    jLabel4.setToolTipText(java.util.ResourceBundle.getBundle("com/sun/forte4j/j2ee/ejbmodule/Bundle").getString("LBL_Sec_Role_Tip"));
    jLabel4.setLabelFor(roleCombo);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(12, 12, 12, 12);
    jPanel1.add(jLabel4, gridBagConstraints);

    // Fires on selection changes made by code in setRoleCombo and enableRunAsOv as well as by the
    // user, so programmatic selections also reach the property.
    roleCombo.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        roleComboActionPerformed(evt);
      }
    }
    );

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(12, 0, 12, 12);
    jPanel1.add(roleCombo, gridBagConstraints);

    jLabel5.setText(java.util.ResourceBundle.getBundle("com/sun/forte4j/j2ee/ejbmodule/Bundle").getString("LBL_Description_Colon"));
    jLabel5.setToolTipText(java.util.ResourceBundle.getBundle("com/sun/forte4j/j2ee/ejbmodule/Bundle").getString("LBL_RunAs_Description_Tip"));
    jLabel5.setLabelFor(descOvTxt);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 12, 12, 12);
    jPanel1.add(jLabel5, gridBagConstraints);

    jScrollPane1.setPreferredSize(new java.awt.Dimension(333, 100));
    descOvTxt.setLineWrap(true);
    // Unlike the source description, this area stays editable; its changes reach the property
    // through the document listener.
    descOvTxt.setColumns(30);
    jScrollPane1.setViewportView(descOvTxt);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(0, 12, 12, 12);
    jPanel1.add(jScrollPane1, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(0, 24, 12, 12);
    overridePanel.add(jPanel1, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(0, 12, 12, 12);
    add(overridePanel, gridBagConstraints);

  }//GEN-END:initComponents

  // a role was selected in the role combo of the Override panel
  private void roleComboActionPerformed (java.awt.event.ActionEvent evt) {//GEN-FIRST:event_roleComboActionPerformed
    // The local variable shadows the field; both refer to the same combo, since this listener is
    // registered only on it.
    JComboBox roleCombo = (JComboBox)evt.getSource();
    Object obj = roleCombo.getSelectedItem();
    if (LogFlags.debug) LogFlags.lgr.putLine(7, LogFlags.module,
        1, 
	1, "SecurityIdentityPanel.roleComboActionPerformed - obj is null: " + (obj == null));

    // The combo can report no selection, for example while setRoleCombo is emptying it.
    if (obj == null) return; // nothing selected

    if (LogFlags.debug) LogFlags.lgr.putLine(7, LogFlags.module,
        1, 
	1, "SecurityIdentityPanel.roleComboActionPerformed - obj instance of " + obj.getClass());

    // Combo items are ImageIcons whose description is the role name, including the blank
    // placeholder, which stores an empty role; a plain String item would be stored as is.
    if (obj instanceof javax.swing.ImageIcon) { 
	ImageIcon icon = (ImageIcon)roleCombo.getSelectedItem();
	if (LogFlags.debug) LogFlags.lgr.putLine(7, LogFlags.module,
        	1, 1, "SecurityIdentityPanel.roleComboActionPerformed - EjbInModuleRunAsRole: " + icon.getDescription());
	iden.setEjbInModuleRunAsRole(icon.getDescription());
    } else if (obj instanceof String) {
        iden.setEjbInModuleRunAsRole((String)obj);
    }

}//GEN-LAST:event_roleComboActionPerformed

  // the Run As radio button for the Override panel was selected
  private void runAsOvRadioActionPerformed (java.awt.event.ActionEvent evt) {//GEN-FIRST:event_runAsOvRadioActionPerformed
    // Enables the controls before setRoleCombo so the rebuilt combo starts enabled; setRoleCombo
    // may still disable it when no role exists, and the state is recorded last.
    enableRunAsOv(true);
    setRoleCombo();
    iden.setEjbInModuleState(SecurityIdentity.EjbInModuleState.RUNAS);
}//GEN-LAST:event_runAsOvRadioActionPerformed

  // the Use Caller's Id radio button for the Override panel was selected
  private void callerOvRadioActionPerformed (java.awt.event.ActionEvent evt) {//GEN-FIRST:event_callerOvRadioActionPerformed

    // Disabling shows the placeholder and empties the override description, and the listeners pass
    // both changes into the property.
    enableRunAsOv(false);	
    iden.setEjbInModuleState(SecurityIdentity.EjbInModuleState.USE_CALLERID);
}//GEN-LAST:event_callerOvRadioActionPerformed


  // the Not Overridden radio button for the Override panel was selected
  private void noOvRadioActionPerformed (java.awt.event.ActionEvent evt) {//GEN-FIRST:event_noOvRadioActionPerformed

    // Same clearing as the caller's-id choice, then the override is recorded as absent.
    enableRunAsOv(false);
    iden.setEjbInModuleState(SecurityIdentity.EjbInModuleState.NO_OVERRIDE);
}//GEN-LAST:event_noOvRadioActionPerformed

  /** The property value associated with this property editor.
   * @return the property value to be used for the custom editor in the IDE.
   * @exception IllegalStateException the given value was invalid.
   */
  public Object getPropertyValue()
  throws IllegalStateException {
      // Returns the same object read from the editor, already carrying every edit made in the
      // panel; nothing here throws the declared exception.
      return iden;
  }

    private javax.swing.JComboBox roleCombo;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel roleLbl;
    private javax.swing.JPanel overridePanel;
    private javax.swing.JLabel intoLbl1;
    private javax.swing.JTextArea descOvTxt;
    private javax.swing.JPanel runasPanel;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JTextArea descTxt;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JPanel sourcePanel;
    private javax.swing.JLabel jLabel5;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.ButtonGroup buttonGroup2;
    private javax.swing.JRadioButton noOvRadio;
    private javax.swing.JRadioButton callerOvRadio;
    private javax.swing.JRadioButton runAsOvRadio;
    private javax.swing.JRadioButton notSetRadio;
    private javax.swing.JRadioButton callerIdRadio;
    private javax.swing.JRadioButton runAsRadio;
    // End of variables declaration//GEN-END:variables


    static class ComboBoxRenderer extends JLabel implements ListCellRenderer {
	private final SecurityIdentityPanel owner;

	/**
	 * Renders combo entries as a label showing the icon's image with its description to the right.
	 */
	public ComboBoxRenderer(SecurityIdentityPanel owner) {
	    this.owner = owner;
	    setOpaque(true); // needed for background color
	    setHorizontalTextPosition(JLabel.RIGHT);
	    setHorizontalAlignment(JLabel.LEFT);
	}

	public Component getListCellRendererComponent(JList list, Object value, int
	    index, boolean isSelected, boolean cellHasFocus) {

	    // Copies the list's selection or normal colours so the highlighted row looks like a
	    // standard list row.
	    if (isSelected) {
		setBackground(list.getSelectionBackground());
		setForeground(list.getSelectionForeground());
	    }
	    else {
		setBackground(list.getBackground());
		setForeground(list.getForeground());
	    }

	    if (LogFlags.debug && (value != null))
		LogFlags.lgr.putLine(7, LogFlags.module,
			1, 1, "SecurityIdentityPanel.ComboBoxRenderer." +
			"getListCellRendererComponent() - value string " + ((ImageIcon)value).getDescription()); 

	    // Every non-null item must be an ImageIcon; the blank placeholder renders as an empty cell
	    // because its description is blank.
	    if (value != null) { 
		ImageIcon icon = (ImageIcon)value;
		setText(icon.getDescription());
		setIcon(icon);
	    }

	    // The same label instance is reused for every cell, as the ListCellRenderer contract
	    // allows.
	    return this;
	}
    }

}
