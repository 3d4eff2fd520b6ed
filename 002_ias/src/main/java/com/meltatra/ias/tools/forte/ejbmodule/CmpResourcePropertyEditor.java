/*
 * Shows and edits a module's CMP resource in the property sheet. Typed text goes through setAsText
 * and builds a resource with only a JNDI name, while the custom panel fills three fields from the
 * current value and builds a resource with name, user and password when the sheet asks for its
 * value. Both paths share make, so they check and trim the same way. A refused name reaches the
 * text path as IllegalArgumentException, and the panel path as IllegalStateException after a
 * message is shown.
 */
package com.meltatra.ias.tools.forte.ejbmodule;

import com.meltatra.ias.tools.common.dd.DefaultResourcePrincipal;
import com.meltatra.ias.tools.common.dd.ejb.CmpResource;
import com.meltatra.ias.tools.forte.Utils;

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
 * Edits the CMP resource of a module: its JNDI name as text, and in the custom editor also the
 * principal. An empty JNDI name removes the resource; one that is not a JNDI name is refused.
 */
public class CmpResourcePropertyEditor extends PropertyEditorSupport {

    public String getAsText() {
        CmpResource r = (CmpResource) getValue();
        // A resource that has no JNDI name shows the same placeholder as no resource at all.
        return r == null || r.getJndiName() == null
            ? "<" + NbBundle.getMessage(CmpResourcePropertyEditor.class, "LABEL_Unconfigured") + ">"
            : r.getJndiName();
    }

    public void setAsText(String text) {
        // A null user means make builds a fresh resource without a principal, so any principal in
        // the current value is dropped.
        setValue(make(text, null, null));
    }

    /** @return the resource of the JNDI name and principal, null for no name */
    private CmpResource make(String jndi, String user, String password) {
        // The check trims first, so a name of only spaces counts as no name.
        if (jndi == null || jndi.trim().length() == 0) {
            return null;
        }
        if (!Utils.isValidString(jndi, Utils.JNDI_NAME)) {
            throw new IllegalArgumentException(Utils.getErrorMessage(CmpResourcePropertyEditor.class,
                "LABEL_JndiName", Utils.JNDI_NAME, jndi));
        }
        CmpResource r = new CmpResource();
        // The name is trimmed here, so leading or trailing spaces never reach the descriptor.
        r.setJndiName(jndi.trim());
        // With an empty user no principal is made, and a typed password is then dropped too.
        if (user != null && user.length() > 0) {
            DefaultResourcePrincipal p = new DefaultResourcePrincipal();
            p.setName(user);
            p.setPassword(password);
            r.setDefaultResourcePrincipal(p);
        }
        return r;
    }

    public boolean supportsCustomEditor() {
        return true;
    }

    public Component getCustomEditor() {
        return new Panel((CmpResource) getValue());
    }

    private class Panel extends JPanel implements EnhancedCustomPropertyEditor {
        private final JTextField jndi = new JTextField(20);
        private final JTextField user = new JTextField(20);
        private final JPasswordField password = new JPasswordField(20);

        Panel(CmpResource r) {
            super(new GridBagLayout());
            // A missing resource or principal leaves the matching fields empty.
            DefaultResourcePrincipal p = r == null ? null : r.getDefaultResourcePrincipal();
            jndi.setText(r == null ? "" : r.getJndiName());
            user.setText(p == null ? "" : p.getName());
            password.setText(p == null ? "" : p.getPassword());
            row(0, "LABEL_JndiName", jndi);
            row(1, "LABEL_UserName", user);
            row(2, "LABEL_Password", password);
        }

        private void row(int y, String key, JTextField field) {
            JLabel label = new JLabel(NbBundle.getMessage(CmpResourcePropertyEditor.class, key));
            label.setLabelFor(field);
            GridBagConstraints c = new GridBagConstraints();
            // Each row gets fresh constraints, so the label keeps the default column and only the
            // field is put in column 1 and stretched.
            c.gridy = y;
            c.insets = new Insets(3, 6, 3, 6);
            c.anchor = GridBagConstraints.WEST;
            add(label, c);
            c.gridx = 1;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.weightx = 1;
            add(field, c);
        }

        public Object getPropertyValue() throws IllegalStateException {
            try {
                return make(jndi.getText(), user.getText(), new String(password.getPassword()));
            } catch (IllegalArgumentException e) {
                Utils.displayMessage(e.getMessage(), NbBundle.getMessage(CmpResourcePropertyEditor.class, "TTL_Input_error"));
                // The message is shown before the rethrow, so the user sees why the sheet refuses
                // the value.
                throw new IllegalStateException(e.getMessage());
            }
        }
    }
}
