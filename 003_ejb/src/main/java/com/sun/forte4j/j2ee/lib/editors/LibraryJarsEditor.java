package com.sun.forte4j.j2ee.lib.editors;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyEditorSupport;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.openide.explorer.propertysheet.editors.EnhancedCustomPropertyEditor;
import org.openide.util.HelpCtx;

/**
 * Edits a component's list of library jars, one per line.
 */
public class LibraryJarsEditor extends PropertyEditorSupport {

    private final String typeName;
    private final String helpID;

    /**
     * @param typeName the name of the kind of component whose jars these are
     * @param helpID the help topic
     */
    public LibraryJarsEditor(String typeName, String helpID) {
        this.typeName = typeName;
        this.helpID = helpID;
    }

    /** @return the jars on one line, separated by semicolons */
    public String getAsText() {
        return getValue() == null ? "" : ((String) getValue()).replace("\n", "; "); // NOI18N
    }

    public boolean supportsCustomEditor() {
        return true;
    }

    /** @return a text area with one jar a line */
    public Component getCustomEditor() {
        return new JarsPanel();
    }

    private class JarsPanel extends JPanel implements EnhancedCustomPropertyEditor {

        private final JTextArea jars = new JTextArea(getValue() == null ? "" : (String) getValue(), 8, 40); // NOI18N

        JarsPanel() {
            super(new BorderLayout(6, 6));
            setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
            JLabel label = new JLabel(SecurityRoleEditor.getString("LBL_LibraryJars", typeName));
            label.setLabelFor(jars);
            add(label, BorderLayout.NORTH);
            add(new JScrollPane(jars), BorderLayout.CENTER);
            HelpCtx.setHelpIDString(this, helpID);
        }

        public Object getPropertyValue() {
            return jars.getText();
        }
    }
}
