/*
 * Checks a business-method name typed into a text field: the text must first pass
 * IdentifierVerifier and then must not start with "ejb". A passing check stores Boolean.TRUE as
 * the field's "validValue" client property, and a failure stores Boolean.FALSE except on the
 * silent prefix path. Everyone shares one instance, which getInstance creates the first time it is
 * called.
 */
package com.sun.forte4j.j2ee.ejb.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.NbBundle;

/** Verifies method name */
public class BusMethodNameVerifier extends InputVerifier {

    private static final ResourceBundle bundle = NbBundle.getBundle(com.sun.forte4j.j2ee.ejb.util.BusMethodNameVerifier.class);
    private static BusMethodNameVerifier instance;
    
    /** Hidden constructor
     */
    private BusMethodNameVerifier() {
    }
    
    /**
     * Swing calls this override when focus tries to leave the field.
     */
    public boolean verify(JComponent comp) {
        // components not yet placed in a window are accepted without checking
        if (comp.getTopLevelAncestor() == null) {
            return true;
        }
        // Fields already placed in a window are always checked with warning dialogs enabled.
        return verify(comp, true);
    }
    
    /** Verifies input in given component.
     * @return true if value is valid, false otherwise
     */
    public boolean verify(JComponent comp, boolean showDialog) {
        // Only a JTextField is accepted; any other component type raises IllegalArgumentException.
        if (comp instanceof JTextField) {
            // The general identifier check runs first, and the showDialog flag is passed through
            // to it.
            if (!IdentifierVerifier.getInstance().verify(comp, showDialog)) {
                comp.putClientProperty("validValue", Boolean.FALSE); //NOI18N
                comp.setInputVerifier(this);
                return false;
            }
            String idName = ((JTextField)comp).getText();
            // The test is a case-sensitive prefix check: "ejbLoad" is rejected, while "EjbLoad"
            // and "loadEjb" pass.
            if (idName.startsWith("ejb")) {   //NOI18N
                if (showDialog) {
                    // Removing the verifier while the warning shows stops focus moving to the
                    // dialog from running this check again.
                    comp.setInputVerifier(null);
                    NotifyDescriptor nd = new NotifyDescriptor.Message(MessageFormat.format(bundle.getString("MSG_EJBPrefixWarning"),idName), NotifyDescriptor.WARNING_MESSAGE); //NOI18N
                    DialogDisplayer.getDefault().notify(nd);
                    comp.putClientProperty("validValue", Boolean.FALSE); //NOI18N
                    comp.setInputVerifier(this);            
                }
                // When showDialog is false, the name is rejected silently and the "validValue"
                // property is left unchanged.
                return false;
            }
            comp.putClientProperty("validValue", Boolean.TRUE); //NOI18N
            return true;
        } else {
            throw new IllegalArgumentException();
        }
    }

    /** Returns the instance of verifier
     * @return instance of verifier
     */
    public static InputVerifier getInstance() {
        if (instance == null) {
            instance = new BusMethodNameVerifier();
        }
        return instance;
    }    
}
