package com.sun.forte4j.j2ee.ejb.util;

import java.util.ResourceBundle;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;

/** Verifies that the input text is a Java identifier. */
public class IdentifierVerifier extends InputVerifier {

    private static final ResourceBundle bundle = NbBundle.getBundle(IdentifierVerifier.class);

    private static IdentifierVerifier instance;

    /** Hidden constructor
     */
    private IdentifierVerifier() {
    }

    public boolean verify(JComponent comp) {
        return verify(comp, true);
    }

    /** Verifies input in given component.
     * @param comp component that's verified
     * @param showDialog whether an invalid value is reported in a dialog
     * @return true if value is valid, false otherwise
     */
    public boolean verify(JComponent comp, boolean showDialog) {
        if (comp instanceof JTextField) {
            if (Utilities.isJavaIdentifier(((JTextField)comp).getText())) {
                return true;
            }
            if (showDialog) {
                // Detached while the modal dialog takes focus, then put back.
                comp.setInputVerifier(null);
                DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(bundle.getString("MSG_NotValidIdentifier"), NotifyDescriptor.ERROR_MESSAGE)); //NOI18N
                comp.setInputVerifier(this);
            }
            return false;
        } else {
            throw new IllegalArgumentException();
        }
    }

    /** Returns the instance of verifier
     * @return instance of verifier
     */
    public static IdentifierVerifier getInstance() {
        if (instance == null) {
            instance = new IdentifierVerifier();
        }
        return instance;
    }
}
