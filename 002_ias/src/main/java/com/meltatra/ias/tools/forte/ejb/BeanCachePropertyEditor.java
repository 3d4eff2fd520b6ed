/*
 * Edits a BeanCache through a custom Swing panel with six settings, validating each one before it
 * is written back. setValue copies the BeanCache's values into the editor's string fields.
 * getCustomEditor builds a BeanCachePanel that seeds its inputs from those strings, and its
 * listeners copy every edit back into the same fields. getPropertyValue then checks each string
 * through Utils and stores only the valid ones in the BeanCache. The editor and the panel share
 * the strings and components, so setValue must run before getCustomEditor, or the panel shows
 * nulls and getPropertyValue has no BeanCache to write to.
 */
package com.meltatra.ias.tools.forte.ejb;

import com.meltatra.ias.tools.common.dd.ejb.BeanCache;
import com.meltatra.ias.tools.forte.Utils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.accessibility.AccessibleContext;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.openide.explorer.propertysheet.editors.EnhancedCustomPropertyEditor;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

public class BeanCachePropertyEditor extends java.beans.PropertyEditorSupport {
    /**
     * Supplies the help ID that the panel attaches to itself under the key "beancache_editor".
     */
    static final java.util.ResourceBundle helpBundle =
        java.util.ResourceBundle.getBundle("com.meltatra.ias.tools.forte.HelpIDBundle");

    /**
     * The BeanCache passed to setValue, which getPropertyValue of this editor's panels writes to.
     */
    public BeanCache beanCache = null;
    /**
     * Working values of the six settings as text. setValue and getValue fill them from the
     * BeanCache, the panel's listeners overwrite them with user input, and getPropertyValue reads
     * them.
     */
    String maxCacheSize = null;
    String resizeQuantity = null;
    String isOverflowAllowed = null;
    String cacheIdleTimeout = null;
    String removalTimeOut = null;
    String victimSelectionPolicy = null;

    /**
     * Label texts are loaded once for the class. The same strings also serve as the accessible
     * name and description of each label and input.
     */
    private static String maxCacheSizeStr =
        NbBundle.getMessage(BeanCachePropertyEditor.class, "LABEL_max_cache_size");
    private static String resizeQuantityStr =
        NbBundle.getMessage(BeanCachePropertyEditor.class, "LABEL_resize_quantity");
    private static String isOverflowAllowedStr =
        NbBundle.getMessage(BeanCachePropertyEditor.class, "LABEL_is_cache_overflow_allowed");
    private static String cacheIdleTimeoutStr =
        NbBundle.getMessage(BeanCachePropertyEditor.class, "LABEL_cache_idle_timeout");
    private static String removalTimeOutStr =
        NbBundle.getMessage(BeanCachePropertyEditor.class, "LABEL_removal_timeout");
    private static String victimSelectionPolicyStr =
        NbBundle.getMessage(BeanCachePropertyEditor.class, "LABEL_victim_selection_policy");


    /**
     * The panel's setup methods create these components, and each getCustomEditor call replaces
     * them. They are kept on the editor so that the layout code and initAccessibility can reach
     * them.
     */
    JLabel  maxCacheSizeLabel = null;
    JLabel  resizeQuantityLabel = null;
    JLabel  isOverflowAllowedLabel = null;
    JLabel  cacheIdleTimeoutLabel = null;
    JLabel  removalTimeOutLabel = null;
    JLabel  victimSelectionPolicyLabel = null;

    JTextField  maxCacheSizeTextField = null;
    JTextField  resizeQuantityTextField = null;
    JComboBox   isOverflowAllowedComboBox = null;
    JTextField  cacheIdleTimeoutTextField = null;
    JTextField  removalTimeOutTextField = null;
    JComboBox   victimSelectionPolicyComboBox = null;

    public boolean supportsCustomEditor () {
        return true;
    }

    /**
     * A null return tells the property sheet that the value has no text form, so the value is
     * edited only through the custom editor.
     */
    public String getAsText() {
        return null;
    }

    public boolean isPaintable() {
        return true;
    }

    public void paintValue(java.awt.Graphics gfx, java.awt.Rectangle box) {
    }

    /**
     * The value must be a BeanCache, or the cast throws ClassCastException. A null value makes the
     * first getter call throw NullPointerException.
     */
    public void setValue(Object value) {
        beanCache = (BeanCache)value;

        maxCacheSize = new String(beanCache.getMaxCacheSize());
        resizeQuantity = new String(beanCache.getResizeQuantity());
        isOverflowAllowed = beanCache.getIsCacheOverflowAllowed();
        cacheIdleTimeout = new String(beanCache.getCacheIdleTimeoutInSeconds());
        removalTimeOut = new String(beanCache.getRemovalTimeoutInSeconds());
        victimSelectionPolicy = new String(beanCache.getVictimSelectionPolicy());
    }

    /**
     * Reloads every string from the BeanCache before returning it, so text typed into the panel
     * but not yet stored by getPropertyValue is replaced by the stored values.
     */
    public Object getValue() {
        maxCacheSize = new String(beanCache.getMaxCacheSize());
        resizeQuantity = new String(beanCache.getResizeQuantity());
        isOverflowAllowed = beanCache.getIsCacheOverflowAllowed();

        cacheIdleTimeout = new String(beanCache.getCacheIdleTimeoutInSeconds());
        removalTimeOut = new String(beanCache.getRemovalTimeoutInSeconds());
        victimSelectionPolicy = new String(beanCache.getVictimSelectionPolicy());

        return beanCache;
    }

    private String getClassName(Object val) {
        Class clas = val.getClass();
        return clas.getName();
    }

    /**
     * Each call builds a fresh panel, which recreates and rebinds all of the editor's component
     * fields.
     */
    public java.awt.Component getCustomEditor () {
        return new BeanCachePanel(this);
    }


    /**
     * Lays out one row per setting, with a label on the left and its input on the right. On OK it
     * acts as the enhanced custom editor that commits the edits.
     */
    static class BeanCachePanel extends JPanel implements EnhancedCustomPropertyEditor {
	final BeanCachePropertyEditor editor;

	/**
	 * setupLabel and setupTextField must run before the layout code, because panel.add reads the
	 * editor's component fields, and those are null until the setup methods create them.
	 */
	public BeanCachePanel(final BeanCachePropertyEditor editor )  {
	    this.editor = editor;

	    setupLabel();
	    setupTextField();

	    JPanel panel = new JPanel();
	    GridBagLayout gb = new GridBagLayout();
	    panel.setLayout(gb);

	    // gc puts labels in column 0, and gc1 puts inputs in column 1. The REMAINDER width ends
	    // the row after each input, so six add pairs give six rows.
	    GridBagConstraints gc = new GridBagConstraints();
	    gc.fill = GridBagConstraints.HORIZONTAL;
	    gc.anchor = GridBagConstraints.WEST;
	    gc.insets = new Insets(3, 6, 3, 6);
	    gc.gridx = 0;

	    GridBagConstraints gc1 = new GridBagConstraints();
	    gc1.fill = GridBagConstraints.HORIZONTAL;
	    gc1.anchor = GridBagConstraints.EAST;
	    gc1.insets = new Insets(3, 6, 3, 6);
	    gc1.gridwidth = GridBagConstraints.REMAINDER;
	    gc1.gridx = 1;

	    // Max cache size
	    panel.add(editor.maxCacheSizeLabel, gc);
	    panel.add(editor.maxCacheSizeTextField, gc1);

	    // Resize quantity
	    panel.add(editor.resizeQuantityLabel, gc);
	    panel.add(editor.resizeQuantityTextField, gc1);

	    // Cache overflow allowed
	    panel.add(editor.isOverflowAllowedLabel, gc);
	    panel.add(editor.isOverflowAllowedComboBox, gc1);

	    // Cache idle timeout
	    panel.add(editor.cacheIdleTimeoutLabel, gc);
	    panel.add(editor.cacheIdleTimeoutTextField, gc1);

	    // Removal timeout
	    panel.add(editor.removalTimeOutLabel, gc);
	    panel.add(editor.removalTimeOutTextField, gc1);

	    // Victim selection policy
	    panel.add(editor.victimSelectionPolicyLabel, gc);
	    panel.add(editor.victimSelectionPolicyComboBox, gc1);

            // Runs after the components exist and have been added, because it links each label to
            // its input and reads their accessible contexts.
            initAccessibility();

	// The inner panel gets the same accessible title and description that initAccessibility gives
	// the outer panel.
	AccessibleContext aCont = panel.getAccessibleContext();
	aCont.setAccessibleName(NbBundle.getMessage(BeanCachePropertyEditor.class, "TTL_bean_cache"));
	aCont.setAccessibleDescription(NbBundle.getMessage(BeanCachePropertyEditor.class, "DSC_bean_cache"));

	    HelpCtx.setHelpIDString (this, helpBundle.getString("beancache_editor"));

	    this.add(panel);

	    this.setBounds(10, 10, 300, 80);

	    this.setVisible(true);
	}

	/**
	 * Each of the six values is checked on its own. A valid value is stored, and an invalid one
	 * shows a message and leaves the BeanCache's current value as it was. The BeanCache is
	 * returned either way, and bad input does not raise IllegalStateException. For example, if
	 * maxCacheSize is "abc" and resizeQuantity is "32", the resize quantity is stored, the maximum
	 * size is left unchanged, and one message dialog appears.
	 */
	public Object getPropertyValue () throws IllegalStateException {
            // The title is built once and shared by every message this call may show.
            String title = NbBundle.getMessage(BeanCachePropertyEditor.class, "TTL_Input_error");
            String msg = null;

            // Both size values are checked with the int helpers, while the two timeouts below use
            // the long helpers. The range text in each message comes from Utils for that label
            // key.
            if(Utils.isValidInt0(editor.maxCacheSize))
                editor.beanCache.setMaxCacheSize(editor.maxCacheSize);
            else{
                msg = Utils.getRangeStringForInt0(BeanCachePropertyEditor.class,
                                                    "LABEL_max_cache_size");
                Utils.displayMessage(msg, title);
            }
            if(Utils.isValidInt0(editor.resizeQuantity))
                editor.beanCache.setResizeQuantity(editor.resizeQuantity);
            else{
                msg = Utils.getRangeStringForInt0(BeanCachePropertyEditor.class,
                                                    "LABEL_resize_quantity");
                Utils.displayMessage(msg, title);
            }
            // The combo box settings are checked only as strings. Their allowed choices are
            // limited by the lists set up in setupTextField.
            if(Utils.isValidString(editor.isOverflowAllowed))
                editor.beanCache.setIsCacheOverflowAllowed(editor.isOverflowAllowed);
            else{
                msg = Utils.getValidStringMsgForString(BeanCachePropertyEditor.class,
                                                    "LABEL_is_cache_overflow_allowed");
                Utils.displayMessage(msg, title);
            }
            if(Utils.isValidLong0(editor.cacheIdleTimeout))
                editor.beanCache.setCacheIdleTimeoutInSeconds(editor.cacheIdleTimeout);
            else{
                msg = Utils.getRangeStringForLong0(BeanCachePropertyEditor.class,
                                                    "LABEL_cache_idle_timeout");
                Utils.displayMessage(msg, title);
            }
            if(Utils.isValidLong0(editor.removalTimeOut))
                editor.beanCache.setRemovalTimeoutInSeconds(editor.removalTimeOut);
            else{
                msg = Utils.getRangeStringForLong0(BeanCachePropertyEditor.class,
                                                    "LABEL_removal_timeout");
                Utils.displayMessage(msg, title);
            }
            if(Utils.isValidString(editor.victimSelectionPolicy))
                editor.beanCache.setVictimSelectionPolicy(editor.victimSelectionPolicy);
            else{
                msg = Utils.getValidStringMsgForString(BeanCachePropertyEditor.class,
                                                    "LABEL_victim_selection_policy");
                Utils.displayMessage(msg, title);
            }

	    return editor.beanCache;
	}

	/**
	 * The labels use the bundle texts loaded once in the static fields. Mnemonics and label-for
	 * links are added later in initAccessibility.
	 */
	private void setupLabel() {
	    editor.maxCacheSizeLabel = new JLabel(maxCacheSizeStr);
	    editor.resizeQuantityLabel = new JLabel(resizeQuantityStr);
	    editor.isOverflowAllowedLabel = new JLabel(isOverflowAllowedStr);
	    editor.cacheIdleTimeoutLabel = new JLabel(cacheIdleTimeoutStr);
	    editor.removalTimeOutLabel = new JLabel(removalTimeOutStr);
	    editor.victimSelectionPolicyLabel = new JLabel(victimSelectionPolicyStr);
	}

	/**
	 * Each input is seeded from the editor's current string before its listener is attached.
	 * Because of this order, seeding a combo box does not fire its listener and does not overwrite
	 * the editor's string.
	 */
	private void setupTextField() {
	    editor.maxCacheSizeTextField = new JTextField(20);
	    editor.maxCacheSizeTextField.setText(editor.maxCacheSize);
	    // On each key release, the editor string is set to the whole field text, so after the last
	    // keystroke it matches what the field shows.
	    editor.maxCacheSizeTextField.addKeyListener(new java.awt.event.KeyAdapter() {
		    public void keyReleased(KeyEvent evt) {
			editor.maxCacheSize = editor.maxCacheSizeTextField.getText();
		    }
		});

	    editor.resizeQuantityTextField = new JTextField(20);
	    editor.resizeQuantityTextField.setText(editor.resizeQuantity);
	    editor.resizeQuantityTextField.addKeyListener(new java.awt.event.KeyAdapter() {
		    public void keyReleased(KeyEvent evt) {
			editor.resizeQuantity = editor.resizeQuantityTextField.getText();
		    }
		});

	    String[] isOverflowAllowedStrings = { "true", "false"};
            editor.isOverflowAllowedComboBox = new JComboBox(isOverflowAllowedStrings);
	    // A non-editable JComboBox ignores setSelectedItem for a value that is not in its list. In
	    // that case the box shows "true" while the editor string keeps the old value until the
	    // user picks an entry.
	    editor.isOverflowAllowedComboBox.setSelectedItem(editor.isOverflowAllowed);
	    // Each selection replaces the editor string with the chosen entry, so the string always
	    // holds "true" or "false" once the user picks.
	    editor.isOverflowAllowedComboBox.addActionListener(new java.awt.event.ActionListener() {
		    public void actionPerformed(ActionEvent evt) {
			editor.isOverflowAllowed = (String)editor.isOverflowAllowedComboBox.getSelectedItem();
		    }
		});

	    editor.cacheIdleTimeoutTextField = new JTextField(20);
	    editor.cacheIdleTimeoutTextField.setText(editor.cacheIdleTimeout);
	    editor.cacheIdleTimeoutTextField.addKeyListener(new java.awt.event.KeyAdapter() {
		    public void keyReleased(KeyEvent evt) {
			editor.cacheIdleTimeout = editor.cacheIdleTimeoutTextField.getText();
		    }
		});

	    editor.removalTimeOutTextField = new JTextField(20);
	    editor.removalTimeOutTextField.setText(editor.removalTimeOut);
	    editor.removalTimeOutTextField.addKeyListener(new java.awt.event.KeyAdapter() {
		    public void keyReleased(KeyEvent evt) {
			editor.removalTimeOut = editor.removalTimeOutTextField.getText();
		    }
		});

	    // Only these three policy strings can be chosen. A stored policy that is not in this list
	    // is handled like the overflow box above, and the editor string keeps it until a new
	    // choice is made.
	    String[] victimSelectionPolicyStrings = { "nru", "fifo", "lru"};
            editor.victimSelectionPolicyComboBox = new JComboBox(victimSelectionPolicyStrings);
	    editor.victimSelectionPolicyComboBox.setSelectedItem(editor.victimSelectionPolicy);
	    editor.victimSelectionPolicyComboBox.addActionListener(new java.awt.event.ActionListener() {
		    public void actionPerformed(ActionEvent evt) {
			editor.victimSelectionPolicy = (String)editor.victimSelectionPolicyComboBox.getSelectedItem();
		    }
		});
	}

	// setup all the accessibility features
        public void initAccessibility(){
        // For every setting, the same label text serves as both the accessible name and the
        // description of the input and the label.
        editor.maxCacheSizeTextField.getAccessibleContext().setAccessibleName(maxCacheSizeStr);
        editor.maxCacheSizeTextField.getAccessibleContext().setAccessibleDescription(maxCacheSizeStr);
        // setLabelFor links the label to its input, so pressing the label's mnemonic moves focus
        // to that input.
        editor.maxCacheSizeLabel.setLabelFor(editor.maxCacheSizeTextField);
        // The mnemonic is the first character of a separate bundle entry. If that entry is empty,
        // charAt(0) throws StringIndexOutOfBoundsException.
        editor.maxCacheSizeLabel.setDisplayedMnemonic((NbBundle.getMessage(
                        BeanCachePropertyEditor.class,"LABEL_max_cache_size_Mnemonic")).charAt(0));
        editor.maxCacheSizeLabel.getAccessibleContext().setAccessibleDescription(maxCacheSizeStr);

        editor.resizeQuantityTextField.getAccessibleContext().setAccessibleName(resizeQuantityStr);
        editor.resizeQuantityTextField.getAccessibleContext().setAccessibleDescription(resizeQuantityStr);
        editor.resizeQuantityLabel.setLabelFor(editor.resizeQuantityTextField);
        editor.resizeQuantityLabel.setDisplayedMnemonic((NbBundle.getMessage(
                        BeanCachePropertyEditor.class,"LABEL_resize_quantity_Mnemonic")).charAt(0));
        editor.resizeQuantityLabel.getAccessibleContext().setAccessibleDescription(resizeQuantityStr);

        editor.isOverflowAllowedComboBox.getAccessibleContext().setAccessibleName(isOverflowAllowedStr);
        editor.isOverflowAllowedComboBox.getAccessibleContext().setAccessibleDescription(isOverflowAllowedStr);
        editor.isOverflowAllowedLabel.setLabelFor(editor.isOverflowAllowedComboBox);
        editor.isOverflowAllowedLabel.setDisplayedMnemonic((NbBundle.getMessage(
                        BeanCachePropertyEditor.class,"LABEL_is_cache_overflow_allowed_Mnemonic")).charAt(0));
        editor.isOverflowAllowedLabel.getAccessibleContext().setAccessibleDescription(isOverflowAllowedStr);

        editor.cacheIdleTimeoutTextField.getAccessibleContext().setAccessibleName(cacheIdleTimeoutStr);
        editor.cacheIdleTimeoutTextField.getAccessibleContext().setAccessibleDescription(cacheIdleTimeoutStr);
        editor.cacheIdleTimeoutLabel.setLabelFor(editor.cacheIdleTimeoutTextField);
        editor.cacheIdleTimeoutLabel.setDisplayedMnemonic((NbBundle.getMessage(
                        BeanCachePropertyEditor.class,"LABEL_cache_idle_timeout_Mnemonic")).charAt(0));
        editor.cacheIdleTimeoutLabel.getAccessibleContext().setAccessibleDescription(cacheIdleTimeoutStr);

        editor.removalTimeOutTextField.getAccessibleContext().setAccessibleName(removalTimeOutStr);
        editor.removalTimeOutTextField.getAccessibleContext().setAccessibleDescription(removalTimeOutStr);
        editor.removalTimeOutLabel.setLabelFor(editor.removalTimeOutTextField);
        editor.removalTimeOutLabel.setDisplayedMnemonic((NbBundle.getMessage(
                        BeanCachePropertyEditor.class,"LABEL_removal_timeout_Mnemonic")).charAt(0));
        editor.removalTimeOutLabel.getAccessibleContext().setAccessibleDescription(removalTimeOutStr);

        editor.victimSelectionPolicyComboBox.getAccessibleContext().setAccessibleName(victimSelectionPolicyStr);
        editor.victimSelectionPolicyComboBox.getAccessibleContext().setAccessibleDescription(victimSelectionPolicyStr);
        editor.victimSelectionPolicyLabel.setLabelFor(editor.victimSelectionPolicyComboBox);
        editor.victimSelectionPolicyLabel.setDisplayedMnemonic((NbBundle.getMessage(
                        BeanCachePropertyEditor.class,"LABEL_victim_selection_policy_Mnemonic")).charAt(0));
        editor.victimSelectionPolicyLabel.getAccessibleContext().setAccessibleDescription(victimSelectionPolicyStr);

        // These set the outer panel's own accessible context, while the constructor sets the inner
        // panel's context to the same title and description.
        getAccessibleContext().setAccessibleName(NbBundle.getMessage(BeanCachePropertyEditor.class, "TTL_bean_cache"));
        getAccessibleContext().setAccessibleDescription(NbBundle.getMessage(
                    BeanCachePropertyEditor.class, "DSC_bean_cache"));
    	}
    }

}
