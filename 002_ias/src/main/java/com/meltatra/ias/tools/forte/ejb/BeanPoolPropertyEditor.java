/*
 * Edits a BeanPool's five pool settings in a custom property-sheet panel, keeping each one as text
 * until it is checked. setValue stores the pool and copies its settings into string fields.
 * getCustomEditor builds a BeanPoolPanel whose text fields start from those strings and whose key
 * listeners write edits back into them. When the sheet asks the panel for its value, each string
 * is checked, valid ones are written into the pool, and each invalid one gets an error dialog. The
 * editor and its panel share state only through the editor's package-level fields.
 */
package com.meltatra.ias.tools.forte.ejb;

import com.meltatra.ias.tools.common.dd.ejb.BeanPool;
import com.meltatra.ias.tools.forte.Utils;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyEditorSupport;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.openide.explorer.propertysheet.editors.EnhancedCustomPropertyEditor;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

public class BeanPoolPropertyEditor extends PropertyEditorSupport {
    
    /**
     * Help IDs are loaded once when the class initializes, and getCustomEditor looks up the
     * "beanpool_editor" key here to attach context help to each new panel.
     */
    static final ResourceBundle helpBundle = ResourceBundle.getBundle(
	"com.meltatra.ias.tools.forte.HelpIDBundle");
    
    /**
     * Set by setValue; getPropertyValue writes valid entries into this same instance and returns
     * it, so edits change the object in place.
     */
    public BeanPool beanPool = null;
    
    /**
     * These five strings are the working copies of the settings. setValue and getValue fill them
     * from beanPool, key releases overwrite them, and only getPropertyValue checks them.
     */
    String maxSize = null;
    String steadySize = null;
    String resize = null;
    String poolIdleTimeout = null;
    String maxWaitTime = null;
    
    /** i18n strings */
    private static String steadySizeStr = NbBundle.getMessage
	(BeanPoolPropertyEditor.class,
	"LABEL_steady_pool_size");
    
    /**
     * Each label text is resolved once, at class load, and serves both as the visible label and as
     * the accessible name and description in initAccessibility.
     */
    private static String maxSizeStr = NbBundle.getMessage
	(BeanPoolPropertyEditor.class,
	"LABEL_max_pool_size");
    
    private static String resizeStr = NbBundle.getMessage
	(BeanPoolPropertyEditor.class,
	"LABEL_pool_resize_quantity");
    
    private static String poolIdleTimeoutStr = NbBundle.getMessage
	(BeanPoolPropertyEditor.class,
	"LABEL_pool_idle_timeout");
    
    private static String maxWaitTimeStr = NbBundle.getMessage
	(BeanPoolPropertyEditor.class,
	"LABEL_max_wait_time");
       
    // UI components
    
    JLabel steadySizeLabel = null;
    JLabel maxSizeLabel = null;
    JLabel resizeLabel = null;
    JLabel poolIdleTimeoutLabel = null;
    JLabel maxWaitTimeLabel = null;
    
    /**
     * The panel's setupTextField creates these fields, so they stay null until getCustomEditor
     * runs, and each later call replaces them.
     */
    JTextField steadySizeTextField = null;
    JTextField maxSizeTextField = null;
    JTextField resizeTextField = null;
    JTextField poolIdleTimeoutTextField = null;
    JTextField maxWaitTimeTextField = null;
    
    /**
      * @return <code>true</code>. We provide a custom editor for this property
      *  type.
      */
    public boolean supportsCustomEditor() {
        return true;
    }
      
    /**
      * @return null.
      */
    public String getAsText() {
	// Under the PropertyEditorSupport contract a null result means the value has no editable text
	// form, so the sheet relies on paintValue and the custom editor instead.
	return null;
    }
    
    /**
      * @return  <code>true</code>
      */
    public boolean isPaintable() {
	return true;
    }
    
    /**
      * Paints nothing.
      *
      * @param gfx The <code>Graphics</code> object to paint on
      * @param box The <code>Rectangle</code> object within which to paint
      */
    public void paintValue(Graphics gfx, Rectangle box) {
    }
    
    /** Set method of the PropertyEditor.
     * @param val The Object value of the Property being edited
     */
    public void setValue(Object val) {
	// val must be a non-null BeanPool; anything else makes the cast or the getter calls below
	// throw before any field changes.
	beanPool = (BeanPool) val;
	
	maxSize = new String(beanPool.getMaxPoolSize());
	steadySize = beanPool.getSteadyPoolSize();
    	resize = new String(beanPool.getResizeQuantity());
    	poolIdleTimeout = new String(beanPool.getPoolIdleTimeoutInSeconds());
    	maxWaitTime = new String(beanPool.getMaxWaitTimeInMillis());
    }

    /** Get method of the PropertyEditor.
     * @return The Object value of the Property being edited
     */
    public Object getValue() {
	// Re-reading from beanPool discards text that was typed but not yet stored by
	// getPropertyValue; it needs setValue to have run first.
	maxSize = new String(beanPool.getMaxPoolSize());
	steadySize = beanPool.getSteadyPoolSize();
    	resize = new String(beanPool.getResizeQuantity());
    	poolIdleTimeout = new String(beanPool.getPoolIdleTimeoutInSeconds());
    	maxWaitTime = new String(beanPool.getMaxWaitTimeInMillis());
	return beanPool;
    }
    
    /**
     * Returns the runtime class's fully qualified name, for example "java.lang.String"; val must
     * not be null.
     */
    private String getClassName(Object val) {
        Class clazz = val.getClass();
        return clazz.getName();
    }
    
    public Component getCustomEditor() {
	// A fresh panel is built on every call, and its constructor replaces the editor's label and
	// text-field references.
	BeanPoolPanel comp = new BeanPoolPanel(this);	
        HelpCtx.setHelpIDString (comp, helpBundle.getString ("beanpool_editor"));	
	return comp;
    }
    
    /**
     * Because it implements EnhancedCustomPropertyEditor, the property sheet asks this panel for
     * the edited value through getPropertyValue.
     */
    static class BeanPoolPanel extends JPanel 
	implements EnhancedCustomPropertyEditor {
	
	final BeanPoolPropertyEditor editor;
	
	public BeanPoolPanel(BeanPoolPropertyEditor editor) {
	    this.editor = editor;
	    // Both setup calls must come before the add calls and initAccessibility, which read the
	    // editor's components and would otherwise get nulls.
	    setupLabel();
	    setupTextField();
	    
	    JPanel complexNameCtPnl = new JPanel();
	    complexNameCtPnl.setLayout(new GridBagLayout());
	    
	    // cs2 places each label in column 0. cs3 places its field in column 1 and, with REMAINDER,
	    // ends the row, so the next label starts a new row. This gives five label-field rows in
	    // the order added, steady size first.
	    GridBagConstraints cs2 = new GridBagConstraints();
	    cs2.fill = GridBagConstraints.HORIZONTAL;
	    cs2.anchor = GridBagConstraints.WEST;
	    // The insets give each cell 3 pixels above and below and 6 pixels on each side.
	    cs2.insets = new Insets(3, 6, 3, 6);
	    cs2.gridx = 0;
	    
	    GridBagConstraints cs3 = new GridBagConstraints();
	    cs3.fill = GridBagConstraints.HORIZONTAL;
	    cs3.anchor = GridBagConstraints.EAST;
	    cs3.insets = new Insets(3, 6, 3, 6);
	    cs3.gridwidth = GridBagConstraints.REMAINDER;
	    cs3.gridx = 1;
	    
	    complexNameCtPnl.add(editor.steadySizeLabel, cs2);
	    complexNameCtPnl.add(editor.steadySizeTextField, cs3);
	    
	    complexNameCtPnl.add(editor.maxSizeLabel, cs2);
	    complexNameCtPnl.add(editor.maxSizeTextField, cs3);
	    
	    complexNameCtPnl.add(editor.resizeLabel, cs2);
	    complexNameCtPnl.add(editor.resizeTextField, cs3);

	    complexNameCtPnl.add(editor.poolIdleTimeoutLabel, cs2);
	    complexNameCtPnl.add(editor.poolIdleTimeoutTextField, cs3);

	    complexNameCtPnl.add(editor.maxWaitTimeLabel, cs2);
	    complexNameCtPnl.add(editor.maxWaitTimeTextField, cs3);
	    
	    initAccessibility();

	    complexNameCtPnl.getAccessibleContext().setAccessibleName
		(NbBundle.getMessage(BeanPoolPropertyEditor.class, 
		"TTL_bean_pool"));
	    complexNameCtPnl.getAccessibleContext().setAccessibleDescription
		(NbBundle.getMessage(BeanPoolPropertyEditor.class, 
		"DSC_bean_pool"));	    
	    
	    add(complexNameCtPnl);
	    
	    // The initial bounds are 300 by 80 at (10,10); the inner panel sits inside this panel's
	    // default FlowLayout.
	    setBounds(10, 10, 300, 80);
	    setVisible(true); 
	}
	
	/**
	* @return the current value in the property that the editor is editing.
	* If an entered value is invalid, an error message dialog is displayed
	* and that property keeps its previous value.
	*/
	public Object getPropertyValue()
	throws IllegalStateException {
	    // Validate the entered values, store the valid ones in beanPool,
	    // and return beanPool.
	    String title = NbBundle.getMessage(BeanPoolPropertyEditor.class, 
		"TTL_Input_error");

	    // The five checks run independently and none throws. If maxSize fails isValidInt0 while
	    // steadySize passes, a dialog names the max pool size range, the pool keeps its old
	    // maximum, and the steady size is still stored.
	    if (Utils.isValidInt0(editor.maxSize) == true) {
		editor.beanPool.setMaxPoolSize(editor.maxSize);
	    } else {
		// The message text comes from the label key plus the int range, and the dialog title comes
		// from TTL_Input_error.
		String name = Utils.getRangeStringForInt0(BeanPoolPropertyEditor.class, 
		    "LABEL_max_pool_size");
		Utils.displayMessage(name, title);
	    }

	    if (Utils.isValidInt0(editor.steadySize) == true) {
		editor.beanPool.setSteadyPoolSize(editor.steadySize);
	    } else {
		String name = Utils.getRangeStringForInt0(BeanPoolPropertyEditor.class, 
		    "LABEL_steady_pool_size");
		Utils.displayMessage(name, title);
	    }

	    if (Utils.isValidInt0(editor.resize) == true) {
		editor.beanPool.setResizeQuantity(editor.resize);
	    } else {
		String name = Utils.getRangeStringForInt0(BeanPoolPropertyEditor.class, 
		    "LABEL_pool_resize_quantity");
		Utils.displayMessage(name, title);
	    }
	    
		// The two time settings are checked with the long variants, while the three size and
		// quantity settings use the int variants.
		if (Utils.isValidLong0(editor.poolIdleTimeout) == true) {
		editor.beanPool.setPoolIdleTimeoutInSeconds(editor.poolIdleTimeout);
		} else {
		    String name = Utils.getRangeStringForLong0(BeanPoolPropertyEditor.class, 
			"LABEL_pool_idle_timeout");
		    Utils.displayMessage(name, title);
		}

		if (Utils.isValidLong0(editor.maxWaitTime) == true) {
		    editor.beanPool.setMaxWaitTimeInMillis(editor.maxWaitTime);
		} else {
		    String name = Utils.getRangeStringForLong0(BeanPoolPropertyEditor.class, 
			"LABEL_max_wait_time");
		    Utils.displayMessage(name, title);
		}

	    // This is the same object setValue received, now holding every value that passed its
	    // check.
	    return editor.beanPool;
	}
	
	private void setupLabel() {
            
            // create Swing objects
            editor.steadySizeLabel = new JLabel(steadySizeStr);
            editor.maxSizeLabel = new JLabel(maxSizeStr);
            editor.resizeLabel = new JLabel(resizeStr);
	    editor.poolIdleTimeoutLabel = new JLabel(poolIdleTimeoutStr);
	    editor.maxWaitTimeLabel = new JLabel(maxWaitTimeStr);
        }
        
        private void setupTextField() {
            // each listener keeps the editor's value in step with its text field
            editor.steadySizeTextField = new JTextField(20);
	    editor.steadySizeTextField.setText(editor.steadySize);
	    editor.steadySizeTextField.addKeyListener(
		new KeyAdapter() {
		    // The string is refreshed on each key release, so it holds the field's text as of the
		    // last released key.
		    public void keyReleased(KeyEvent e) {
			editor.steadySize = editor.steadySizeTextField.getText();
		    }
		}
	    );
	    
            editor.maxSizeTextField = new JTextField(20);    
	    editor.maxSizeTextField.setText(editor.maxSize);
	    editor.maxSizeTextField.addKeyListener(
		new KeyAdapter() {
		    public void keyReleased(KeyEvent e) {
			editor.maxSize = editor.maxSizeTextField.getText();
		    }
		}
	    );
	    
            editor.resizeTextField = new JTextField(20);
	    editor.resizeTextField.setText(editor.resize);
	    editor.resizeTextField.addKeyListener(
		new KeyAdapter() {
		    public void keyReleased(KeyEvent e) {
			editor.resize = editor.resizeTextField.getText();
		    }
		}
	    );
	   
            editor.poolIdleTimeoutTextField = new JTextField(20);
	    editor.poolIdleTimeoutTextField.setText(editor.poolIdleTimeout);
	    editor.poolIdleTimeoutTextField.addKeyListener(
		new KeyAdapter() {
		    public void keyReleased(KeyEvent e) {
			editor.poolIdleTimeout = editor.poolIdleTimeoutTextField.getText();
		    }
		}
	    );
	    
            editor.maxWaitTimeTextField = new JTextField(20);
	    editor.maxWaitTimeTextField.setText(editor.maxWaitTime);
	    editor.maxWaitTimeTextField.addKeyListener(
		new KeyAdapter() {
		    public void keyReleased(KeyEvent e) {
			editor.maxWaitTime = editor.maxWaitTimeTextField.getText();
		    }
		}
	    );
        }    
        
	/**
	 * Each text field takes its label's text as its accessible name and description. setLabelFor
	 * links each label to its field, so the label's mnemonic moves focus to that field.
	 */
	public void initAccessibility() {
	    // accessibility
	    
	    editor.steadySizeTextField.getAccessibleContext().setAccessibleName
		(steadySizeStr);
	    editor.steadySizeTextField.getAccessibleContext().setAccessibleDescription
		(steadySizeStr);
	    
	    editor.steadySizeLabel.setLabelFor(editor.steadySizeTextField);
	    // The mnemonic is the first character of a bundle message, so an empty message would throw
	    // StringIndexOutOfBoundsException here.
	    editor.steadySizeLabel.setDisplayedMnemonic(NbBundle.getMessage(
		BeanPoolPropertyEditor.class,
		"LABEL_steady_pool_size_Mnemonic").charAt(0));		
	    editor.steadySizeLabel.getAccessibleContext().setAccessibleDescription
		(steadySizeStr);
	    
	    editor.maxSizeTextField.getAccessibleContext().setAccessibleName
		(maxSizeStr);
	    editor.maxSizeTextField.getAccessibleContext().setAccessibleDescription
		(maxSizeStr);
	    
	    editor.maxSizeLabel.setLabelFor(editor.maxSizeTextField);
	    editor.maxSizeLabel.setDisplayedMnemonic(NbBundle.getMessage(
		BeanPoolPropertyEditor.class,
		"LABEL_max_pool_size_Mnemonic").charAt(0));		
	    editor.maxSizeLabel.getAccessibleContext().setAccessibleDescription
		(maxSizeStr);
	    
	    editor.resizeTextField.getAccessibleContext().setAccessibleName
		(resizeStr);
	    editor.resizeTextField.getAccessibleContext().setAccessibleDescription
		(resizeStr);
	    
	    editor.resizeLabel.setLabelFor(editor.resizeTextField);
	    editor.resizeLabel.setDisplayedMnemonic(NbBundle.getMessage(
		BeanPoolPropertyEditor.class,
		"LABEL_pool_resize_quantity_Mnemonic").charAt(0));			
	    editor.resizeLabel.getAccessibleContext().setAccessibleDescription
		(resizeStr);
	    
	    editor.poolIdleTimeoutTextField.getAccessibleContext().setAccessibleName
		(poolIdleTimeoutStr);
	    editor.poolIdleTimeoutTextField.getAccessibleContext().setAccessibleDescription
		(poolIdleTimeoutStr);
	    
	    editor.poolIdleTimeoutLabel.setLabelFor(editor.poolIdleTimeoutTextField);
	    editor.poolIdleTimeoutLabel.setDisplayedMnemonic(NbBundle.getMessage(
		BeanPoolPropertyEditor.class,
		"LABEL_pool_idle_timeout_Mnemonic").charAt(0));	    
	    editor.poolIdleTimeoutLabel.getAccessibleContext().setAccessibleDescription
		(poolIdleTimeoutStr);
	    
	    editor.maxWaitTimeTextField.getAccessibleContext().setAccessibleName
		(maxWaitTimeStr);
	    editor.maxWaitTimeTextField.getAccessibleContext().setAccessibleDescription
		(maxWaitTimeStr);
	    
	    editor.maxWaitTimeLabel.setLabelFor(editor.maxWaitTimeTextField);
	    editor.maxWaitTimeLabel.setDisplayedMnemonic(NbBundle.getMessage(		
		BeanPoolPropertyEditor.class,
		"LABEL_max_wait_time_Mnemonic").charAt(0));	    
	    editor.maxWaitTimeLabel.getAccessibleContext().setAccessibleDescription
		(maxWaitTimeStr);
	    
	    // The outer panel gets the same title and description that the constructor also gives the
	    // inner panel.
	    getAccessibleContext().setAccessibleName
		(NbBundle.getMessage(BeanPoolPropertyEditor.class, 
		"TTL_bean_pool"));
	    getAccessibleContext().setAccessibleDescription
		(NbBundle.getMessage(BeanPoolPropertyEditor.class, 
		"DSC_bean_pool"));
	    
	}
    }
}
