package com.sun.forte4j.j2ee.lib.editors;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyEditorSupport;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.openide.explorer.propertysheet.editors.EnhancedCustomPropertyEditor;
import org.openide.util.HelpCtx;

/**
 * Edits the resource name of a descriptor's icon.
 */
public class DDIconEditor extends PropertyEditorSupport {

    private final String title;
    private final String helpID;
    private final char mnemonic;

    public DDIconEditor(String title, char mnemonic) {
        this(title, null, mnemonic);
    }

    /**
     * @param title the title of the editor's dialog
     * @param helpID the help topic, or null
     * @param mnemonic the mnemonic of the editor's label
     */
    public DDIconEditor(String title, String helpID, char mnemonic) {
        this.title = title;
        this.helpID = helpID;
        this.mnemonic = mnemonic;
    }

    public void setAsText(String text) {
        setValue(text == null || text.trim().length() == 0 ? null : text.trim());
    }

    /**
     * @return how the icon is given: 1 a file URL, 2 another URL, 3 a resource on the class path,
     * 0 none
     */
    public int getType() {
        String icon = getAsText();
        return icon.length() == 0 ? 0 : icon.startsWith("file:") ? 1 : icon.indexOf(':') > 1 ? 2 : 3; // NOI18N
    }

    public String getAsText() {
        return getValue() == null ? "" : (String) getValue(); // NOI18N
    }

    public boolean supportsCustomEditor() {
        return true;
    }

    /** @return a field with the icon's name, labelled with the editor's title */
    public Component getCustomEditor() {
        return new IconPanel();
    }

    private class IconPanel extends JPanel implements EnhancedCustomPropertyEditor {

        private final JTextField icon = new JTextField(getAsText(), 30);

        IconPanel() {
            super(new BorderLayout(6, 6));
            setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
            JLabel label = new JLabel(title + ":"); // NOI18N
            label.setDisplayedMnemonic(mnemonic);
            label.setLabelFor(icon);
            add(label, BorderLayout.WEST);
            add(icon, BorderLayout.CENTER);
            add(new JLabel(SecurityRoleEditor.getString("LBL_IconHint")), BorderLayout.SOUTH);
            if (helpID != null) {
                HelpCtx.setHelpIDString(this, helpID);
            }
        }

        public Object getPropertyValue() {
            return icon.getText().trim();
        }
    }
}
