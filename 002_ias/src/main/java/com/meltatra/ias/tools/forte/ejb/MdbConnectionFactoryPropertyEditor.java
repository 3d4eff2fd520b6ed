/*
 * Edits an MdbConnectionFactory (a JNDI name plus a default resource principal's name and
 * password) as one property in an IDE property sheet. setValue copies the three strings into
 * editor fields, and paintValue shows only a configured or unconfigured word for them.
 * getCustomEditor builds a panel whose text fields write their text back into those same editor
 * fields as the user types. When the sheet asks the panel for its value, getPropertyValue sorts
 * the three strings into a scenario and then either stores them in the factory or shows
 * input-error dialogs; in every case it returns the same factory object.
 */
package com.meltatra.ias.tools.forte.ejb;

import com.meltatra.ias.tools.common.dd.ejb.MdbConnectionFactory;
import com.meltatra.ias.tools.forte.Utils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyEditorSupport;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import org.openide.explorer.propertysheet.PropertySheetSettings;
import org.openide.explorer.propertysheet.editors.EnhancedCustomPropertyEditor;
import org.openide.util.NbBundle;

public class MdbConnectionFactoryPropertyEditor extends PropertyEditorSupport {
    /**
     * The factory being edited. setValue and getValue both refresh the three string copies from
     * it, and getPropertyValue writes accepted strings back into it.
     */
    public MdbConnectionFactory mdbConnectionFactory = null;
    /**
     * Working copies of the factory's strings. The panel's key listeners overwrite them and
     * getPropertyValue reads them, so they can differ from the factory until a value is accepted.
     */
    String jndiName = null;
    String name = null;
    String password = null;
    
    /**
     * Label texts are loaded once per class from the bundle. They are also used as the accessible
     * names and descriptions of the matching fields.
     */
    private static String jndiNameStr = NbBundle.getMessage(
        MdbConnectionFactoryPropertyEditor.class, "LABEL_jndiName");
    private static String nameStr = NbBundle.getMessage(
        MdbConnectionFactoryPropertyEditor.class, "LABEL_name");
    private static String passwordStr = NbBundle.getMessage(
        MdbConnectionFactoryPropertyEditor.class, "LABEL_password");    
    /**
     * The widgets are held on the editor rather than on the panel, so each getCustomEditor call
     * replaces them with new ones.
     */
    JLabel jndiNameLabel=null;
    JLabel nameLabel=null;
    JLabel passwordLabel=null;
    JTextField jndiNameTextField=null;
    JTextField nameTextField=null;
    JTextField passwordTextField=null;


    /** Can this property editor provide a custom editor? @return true */
    public boolean supportsCustomEditor () {
        return true;
    }

    /** This property is not textually editable. @return null */
    public String getAsText () {
        // A null text form makes the sheet rely on paintValue for display and on the custom editor
        // for changes.
        return null;
    }

    public boolean isPaintable () {
        return true;
    }

    public void paintValue (Graphics g, Rectangle r) {
	String str=null ;

	// Only the JNDI name decides the word. For example, an empty JNDI name with a non-empty
	// principal name still shows as unconfigured. This relies on setValue having set jndiName.
	if (jndiName.length() != 0){
    	    str = NbBundle.getMessage(
		MdbConnectionFactoryPropertyEditor.class, "LABEL_Configured");
	}else {
    	    str = NbBundle.getMessage(
		MdbConnectionFactoryPropertyEditor.class, "LABEL_Unconfigured");
	}	
		
        FontMetrics fm = g.getFontMetrics();
        PropertySheetSettings pss = (PropertySheetSettings)PropertySheetSettings.findObject (
            PropertySheetSettings.class, true); 
        g.setColor (pss.getValueColor());
        // The text is centred vertically with a fixed 4-pixel left indent. For example, r.height
        // 20, font height 14 and max ascent 11 give a baseline of (20-14)/2+1+11 = 15.
        g.drawString (str, 4, (r.height - fm.getHeight()) / 2 + 1 + fm.getMaxAscent()); 
    }
    
    /** Set the value to be edited. obj should be a MdbConnectionFactory.
    */
    public void setValue (Object obj) {
        // Any other type fails the cast with ClassCastException. The factory, its default resource
        // principal and the three getter results must all be non-null, because each string is
        // copied through new String.
        mdbConnectionFactory =  (MdbConnectionFactory) obj;
        jndiName = new String (mdbConnectionFactory.getJndiName());
        password = new String (mdbConnectionFactory.getDefaultResourcePrincipal().getPassword());
        name = new String (mdbConnectionFactory.getDefaultResourcePrincipal().getName());
    }

    /** Get the value being edited.
    * @return the object value
    * @exception NullPointerException if the value has not been initialized
    */
    public Object getValue ()  {
        // The copies are re-read from the factory here, so text typed into the panel but not yet
        // accepted by getPropertyValue is replaced by the stored values.
        jndiName = new String (mdbConnectionFactory.getJndiName());
        password = new String (mdbConnectionFactory.getDefaultResourcePrincipal().getPassword());
        name = new String (mdbConnectionFactory.getDefaultResourcePrincipal().getName());
        return mdbConnectionFactory;
    }
    
    /** Get class name of an object @param val Object */
    private String getClassName(Object val) {
        java.lang.Class clas = val.getClass();
        return clas.getName();
    }
        
    /** Create a Component which can be used to edit the value of the
     *  property.  The PropertyEditor should already have been set up with 
     *  a value to edit. 
     *  @return A java.awt.Component which can be used to edit the value of the 
     *  property.
     */
    public Component getCustomEditor() {   
        // Each call builds a new panel seeded from the current copies, so setValue must have run
        // first.
        return new MdbConnectionFactoryPanel(this);
    }
    
    /**
     * The panel returned by getCustomEditor. Through EnhancedCustomPropertyEditor, the sheet calls
     * getPropertyValue to collect the edited value.
     */
    static class MdbConnectionFactoryPanel extends JPanel implements EnhancedCustomPropertyEditor  {
    
        final MdbConnectionFactoryPropertyEditor editor;
        

        /** @param editor the property editor holding JndiName, Name and Password
         */
    	public MdbConnectionFactoryPanel(MdbConnectionFactoryPropertyEditor editor) {
	      
	        this.editor = editor;
                // Initialize jndiNameLabel, jndiNameTextField
                editor.jndiNameLabel = new JLabel(jndiNameStr);
                // This creates the three text fields, so it must run before the rows below add
                // them and before initAccessibility uses them.
                setupTextField();
                JPanel upper = new JPanel();
                upper.getAccessibleContext().setAccessibleName(NbBundle.getMessage(
                        MdbConnectionFactoryPropertyEditor.class, "TTL_mdb_connection_factory"));
                upper.getAccessibleContext().setAccessibleDescription(NbBundle.getMessage(
                        MdbConnectionFactoryPropertyEditor.class, "TTL_mdb_connection_factory"));
                upper.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
                gbc.anchor = GridBagConstraints.WEST;
                // In each row the label sits in column 0, anchored west. The field sits in column
                // 1 and takes the rest of the row through REMAINDER.
                gbc.insets = new Insets(18, 12, 6, 12);                
		gbc.gridx = 0;
		upper.add(editor.jndiNameLabel, gbc);
		GridBagConstraints gbc1 = new GridBagConstraints();
		gbc1.fill = GridBagConstraints.HORIZONTAL;
		gbc1.anchor = GridBagConstraints.EAST;                
                gbc1.insets = new Insets(18, 0, 6, 12); 
		gbc1.gridwidth = GridBagConstraints.REMAINDER;
                gbc1.gridx = 1;		
		upper.add(editor.jndiNameTextField, gbc1);
                // Initialize nameLabel, passwordLabel
                editor.nameLabel = new JLabel(nameStr);
                editor.passwordLabel = new JLabel(passwordStr);
		JPanel lower = new JPanel();
                lower.setLayout(new GridBagLayout()); 
                // The principal's name and password are grouped in an etched box with a
                // left-aligned title.
                Border etched = BorderFactory.createEtchedBorder();
                TitledBorder titledBorder = BorderFactory.createTitledBorder(etched,                
                    NbBundle.getMessage(MdbConnectionFactoryPropertyEditor.class, "TTL_Principal"));
                titledBorder.setTitleJustification(TitledBorder.LEFT);
                lower.setBorder(titledBorder);
		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
                gbc.anchor = GridBagConstraints.WEST;                
                gbc.insets = new Insets(12, 12, 6, 12);
                gbc.gridx = 0;                
                gbc1 = new GridBagConstraints();
                gbc1.fill = GridBagConstraints.HORIZONTAL;
                gbc1.anchor = GridBagConstraints.EAST;                
                gbc1.insets = new Insets(12, 0, 6, 12); 		
		gbc1.gridwidth = GridBagConstraints.REMAINDER;
                gbc1.gridx = 0;
                // The field column ends up as 1, which matches the upper section.
                gbc1.gridx = 1;
		// Each field's constraints end its row with REMAINDER, so the password pair lands on the
		// row below the name pair.
		lower.add(editor.nameLabel, gbc);
		lower.add(editor.nameTextField, gbc1);
                // The password row has no top inset and a 12-pixel bottom inset, so it sits close
                // under the name row and clears the titled border.
                gbc.insets = new Insets(0, 12, 12, 12);
		lower.add(editor.passwordLabel, gbc);
                gbc1.insets = new Insets(0, 0, 12, 12);
		lower.add(editor.passwordTextField, gbc1);
                lower.getAccessibleContext().setAccessibleName(NbBundle.getMessage(
                        MdbConnectionFactoryPropertyEditor.class, "TTL_mdb_connection_factory"));
                lower.getAccessibleContext().setAccessibleDescription(NbBundle.getMessage(
                        MdbConnectionFactoryPropertyEditor.class, "TTL_mdb_connection_factory"));
		// initializeAccessability
		initAccessibility();
                
  		setLayout(new BorderLayout());
                add(upper, BorderLayout.NORTH);
                add(lower, BorderLayout.SOUTH);                
                // This is only an initial size. The parent container's layout may resize the
                // panel.
                setBounds( 10, 10, 300, 80 );
                setVisible(true);               	
	}
	
	/**
	 * The method returns editor.mdbConnectionFactory in every branch. Scenarios 0 and 3 store all
	 * three strings. Scenario 2 stores the JNDI name and at most part of the principal. Scenario 1
	 * stores nothing and only shows a dialog.
	 */
	public Object getPropertyValue () throws IllegalStateException {
	    StringBuffer errMsg=null;
	    ArrayList strArray=null;

            // Determine scenario. If possible, set the corresponding variables in this.editor
	    int scenario=getScenario();
	    switch (scenario){	    
		case 1:	//Invalid JNDI name
		    String title =  NbBundle.getMessage(MdbConnectionFactoryPropertyEditor.class, 
		                                                         "TTL_Input_error"); 
		    errMsg = new StringBuffer();
		    // The check is run again here only to gather the message text that the dialog
		    // displays.
		    Utils.isAbsValidString(editor.jndiName, errMsg, MdbConnectionFactoryPropertyEditor.class,  
		                                                     "LABEL_jndi_name");
		    Utils.displayMessage(errMsg.toString(),title);
		    break;
		case 2:
		    title =  NbBundle.getMessage(MdbConnectionFactoryPropertyEditor.class, 
		                                                         "TTL_Input_error"); 
		    errMsg = new StringBuffer();
		    // The JNDI name passed its check in this scenario, so it is stored even though the
		    // principal fields failed.
		    editor.mdbConnectionFactory.setJndiName(editor.jndiName);
		    // Collects the failed fields, "name" before "password", so each failure gets its own
		    // dialog in that order.
		    strArray = new ArrayList();
		    if (Utils.isAbsValidString(editor.name, errMsg, MdbConnectionFactoryPropertyEditor.class, 
		                                                  "LABEL_name"))
		    {
			// A valid name is stored only if the password is non-empty, and a valid password only
			// if the name is non-empty. For example, a valid name with an empty password leaves
			// the stored name unchanged.
			if (0  != editor.password.length()){
			    editor.mdbConnectionFactory.getDefaultResourcePrincipal().setName(editor.name);
			}
		    }else
		    {	  
			String str = new String("name");
			strArray.add(str);
		    }
		    if (Utils.isAbsValidString(editor.password, errMsg, MdbConnectionFactoryPropertyEditor.class, 
		                                                  "LABEL_password"))
		    {
			if (0  != editor.name.length()){
			     editor.mdbConnectionFactory.getDefaultResourcePrincipal().setPassword(editor.password);
			}
		    }else
		    {	  
			String str = new String("password");
			strArray.add(str);
		    }
		    int size = strArray.size();
		    for (int i=0; i < size; i++){
			// A fresh buffer per field means each dialog carries only that field's message.
			errMsg = new StringBuffer();
			if (strArray.get(i).equals("name")) {
			    Utils.isAbsValidString(editor.name, errMsg, MdbConnectionFactoryPropertyEditor.class, 
		                                                      "LABEL_name");
			    Utils.displayMessage(errMsg.toString(),title);
			}
			if (strArray.get(i).equals("password")){
			    Utils.isAbsValidString(editor.password, errMsg, MdbConnectionFactoryPropertyEditor.class, 
		                                                      "LABEL_password");
			    Utils.displayMessage(errMsg.toString(),title);
			}
		    } 
		    break;
		// Scenario 0 writes three empty strings again, having already done so in allNull. Scenario
		// 3 writes all three as typed, which may include an empty name and password.
		case 0:	//All null
		case 3:
		    editor.mdbConnectionFactory.setJndiName(editor.jndiName);
		    editor.mdbConnectionFactory.getDefaultResourcePrincipal().setPassword(editor.password);
		    editor.mdbConnectionFactory.getDefaultResourcePrincipal().setName(editor.name);
		    break;
		default:
	    }		        
	    return editor.mdbConnectionFactory;
    	}
    	
    	/**
    	 * Besides testing, this writes the three empty strings into the factory when all of them
    	 * are empty. getScenario calls it first, so a scenario-0 check already updates the
    	 * factory.
    	 */
    	private boolean allNull()
	{
	    if ((0 == editor.jndiName.length()) && ((0 == editor.password.length()) ) 
	    && (0 == editor.name.length()))
	    {   editor.mdbConnectionFactory.setJndiName(editor.jndiName);
		editor.mdbConnectionFactory.getDefaultResourcePrincipal().setPassword(editor.password);
		editor.mdbConnectionFactory.getDefaultResourcePrincipal().setName(editor.name);
		return true;
	    }else
	    {
		return false;
	    }
	}

        /** Return scenario 
	    Scenario 0: 	All fields empty 
	    Scenario 1:     jndi name is not valid
	    Scenario 2:     jndi name is valid, but name or password is not
	    Scenario 3: 	jndi name is valid and name and password are both valid or both empty
        */ 
	int getScenario()
	{	
	    int returnValue=0;
	    if (allNull())
        	 return 0;
	    // All checks in this method share one buffer, and its contents are discarded.
	    // getPropertyValue builds its own messages.
	    StringBuffer  errMsg = new StringBuffer();
	    if (Utils.isAbsValidString(editor.jndiName, errMsg,  
	        	      MdbConnectionFactoryPropertyEditor.class, "LABEL_jndi_name"))
	    {
	    	// Because && binds tighter than ||, the test means (name valid and password valid) or
	    	// (both empty). For example, a valid JNDI name with an empty name and password gives
	    	// 3, even when the checks reject empty strings.
	    	if (Utils.isAbsValidString(editor.name, errMsg,  
	        	      MdbConnectionFactoryPropertyEditor.class, "LABEL_name")
	           && Utils.isAbsValidString(editor.password, errMsg,  
	               	      MdbConnectionFactoryPropertyEditor.class, "LABEL_password")
	           || (0 == editor.name.length()) && (0 == editor.password.length())) 
		{
	               returnValue=3;
		}else
                {
                      returnValue=2;
                }
            }else
	    {
		returnValue=1;		
	    }	 
	    return returnValue;
	}
	
	/** Creates the text fields and keeps the edited values in sync with them */
	private void setupTextField(){
	    // JndiName
	    editor.jndiNameTextField = new JTextField(20);
	    // Each field starts with the editor's copy, which setValue or getValue last loaded from
	    // the factory.
	    editor.jndiNameTextField.setText(editor.jndiName);	
	    editor.jndiNameTextField.addKeyListener( new KeyAdapter() {
		// Every key release copies the text into the editor. getPropertyValue reads these copies,
		// not the text fields.
		public void keyReleased(KeyEvent e) {
		    editor.jndiName = editor.jndiNameTextField.getText();
    		}
	    });
	    // Name
	    editor.nameTextField = new JTextField(20);
	    // Same pattern as the JNDI field: every key release copies the field's text into
	    // editor.name.
	    editor.nameTextField.setText(editor.name);	
	    editor.nameTextField.addKeyListener( new KeyAdapter() {
		public void keyReleased(KeyEvent e) { 
		    editor.name = editor.nameTextField.getText();
    		}
	    });
	    // Password
	    editor.passwordTextField = new JTextField(20);
	    // Same pattern: every key release copies the field's text into editor.password.
	    editor.passwordTextField.setText(editor.password);	
	    editor.passwordTextField.addKeyListener( new KeyAdapter() {
		public void keyReleased(KeyEvent e) {
		    editor.password = editor.passwordTextField.getText();
    		}
	    });
	}  
	
	
        /** initialize Accessibility */
    	public void initAccessibility(){
	    // jndiName
	    editor.jndiNameTextField.getAccessibleContext().setAccessibleName(jndiNameStr);
            editor.jndiNameTextField.getAccessibleContext().setAccessibleDescription(jndiNameStr);
	    // Linking the label to its field lets the label's mnemonic move focus into the field.
	    editor.jndiNameLabel.setLabelFor(editor.jndiNameTextField);
	    // The mnemonic is the first character of a bundle string, so that string must be non-empty
	    // or charAt(0) throws.
	    editor.jndiNameLabel.setDisplayedMnemonic(NbBundle.getMessage(
                MdbConnectionFactoryPropertyEditor.class, "LABEL_jndiName_Mnemonic").charAt(0));
            editor.jndiNameLabel.getAccessibleContext().setAccessibleDescription(jndiNameStr);
	    // name
	    editor.nameTextField.getAccessibleContext().setAccessibleName(nameStr);
            editor.nameTextField.getAccessibleContext().setAccessibleDescription(nameStr);
	    editor.nameLabel.setLabelFor(editor.nameTextField);
	    editor.nameLabel.setDisplayedMnemonic(NbBundle.getMessage(
                MdbConnectionFactoryPropertyEditor.class, "LABEL_name_Mnemonic").charAt(0));
            editor.nameLabel.getAccessibleContext().setAccessibleDescription(nameStr);
	    // password
	    editor.passwordTextField.getAccessibleContext().setAccessibleName(passwordStr);
            editor.passwordTextField.getAccessibleContext().setAccessibleDescription(passwordStr);
	    editor.passwordLabel.setLabelFor(editor.passwordTextField);
	    editor.passwordLabel.setDisplayedMnemonic(NbBundle.getMessage(
                MdbConnectionFactoryPropertyEditor.class, "LABEL_password_Mnemonic").charAt(0));
            editor.passwordLabel.getAccessibleContext().setAccessibleDescription(passwordStr);
	    // The panel as a whole gets the same accessible name and description as its upper and
	    // lower sections.
	    getAccessibleContext().setAccessibleName(NbBundle.getMessage(
                MdbConnectionFactoryPropertyEditor.class, "TTL_mdb_connection_factory"));
            getAccessibleContext().setAccessibleDescription(NbBundle.getMessage(
                MdbConnectionFactoryPropertyEditor.class, "TTL_mdb_connection_factory"));

    	}
    }
}
