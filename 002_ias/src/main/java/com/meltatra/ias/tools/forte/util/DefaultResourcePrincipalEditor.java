/*
 * A property editor for a resource principal. As text it shows and sets only the user name, and
 * its custom panel edits the user name and password together. Both paths change the same principal
 * object held as the editor's value instead of replacing it.
 */
package com.meltatra.ias.tools.forte.util;

import com.meltatra.ias.tools.common.dd.DefaultResourcePrincipal;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyEditorSupport;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.openide.explorer.propertysheet.editors.EnhancedCustomPropertyEditor;
import org.openide.util.NbBundle;

/**
 * Shows the principal of a resource reference as its user name, which the text edits; the custom
 * editor edits the user name and the password.
 */
public class DefaultResourcePrincipalEditor extends PropertyEditorSupport {

    public DefaultResourcePrincipalEditor(DefaultResourcePrincipalSupport support) {
        super(support);
    }

    public String getAsText() {
        DefaultResourcePrincipal p = (DefaultResourcePrincipal) getValue();
        // Gives an empty string when there is no principal or it has no name.
        return p == null || p.getName() == null ? "" : p.getName();
    }

    /**
     * Renames the current principal in place, then fires so that listeners see the change.
     */
    public void setAsText(String text) {
        ((DefaultResourcePrincipal) getValue()).setName(text);
        firePropertyChange();
    }

    public boolean supportsCustomEditor() {
        return true;
    }

    public Component getCustomEditor() {
        return new Panel((DefaultResourcePrincipal) getValue());
    }

    private static class Panel extends JPanel implements EnhancedCustomPropertyEditor {
        private final DefaultResourcePrincipal principal;
        private final JTextField name = new JTextField(20);
        private final JPasswordField password = new JPasswordField(20);

        Panel(DefaultResourcePrincipal principal) {
            super(new GridBagLayout());
            this.principal = principal;
            // The fields start from the principal as it is when the panel opens.
            name.setText(principal.getName());
            password.setText(principal.getPassword());
            row(0, "LBL_UserName", name);
            row(1, "LBL_Password", password);
        }

        /**
         * Puts the label and then the field in row y, with the field in column 1. Reusing one
         * constraints object is fine because GridBagLayout copies it on each add.
         */
        private void row(int y, String key, JTextField field) {
            JLabel label = new JLabel(NbBundle.getMessage(DefaultResourcePrincipalEditor.class, key));
            label.setLabelFor(field);
            GridBagConstraints c = new GridBagConstraints();
            c.gridy = y;
            c.insets = new Insets(3, 6, 3, 6);
            c.anchor = GridBagConstraints.WEST;
            add(label, c);
            c.gridx = 1;
            add(field, c);
        }

        /**
         * Writes both fields back into the same principal and returns it. The password's char
         * array becomes a String here.
         */
        public Object getPropertyValue() {
            principal.setName(name.getText());
            principal.setPassword(new String(password.getPassword()));
            return principal;
        }
    }
}
