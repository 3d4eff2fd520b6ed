/*
 * Rejects text-field input that does not parse as a type or that names a primitive type, showing
 * an error dialog in either case. Input that passes both checks goes to the shared CMPTypeVerifier
 * for the same field, and its answer becomes the result. One shared instance is created lazily by
 * getInstance.
 */
package com.sun.forte4j.j2ee.ejb.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.src.Type;
import org.openide.util.NbBundle;

/** Verifies the input text to be non primitive type.
 */
public class CMPNonPrimitiveVerifier extends InputVerifier {

    private static final ResourceBundle bundle = NbBundle.getBundle(CMPNonPrimitiveVerifier.class);
    
    private static CMPNonPrimitiveVerifier instance;
    
    /** Hidden constructor
     */
    private CMPNonPrimitiveVerifier() {
    }

    /** Verifies input in given component.
     * @param comp component that's verified
     * @return true if value is valid, false otherwise
     */
    public boolean verify(JComponent comp) {
        if (comp instanceof JTextField) {
            String st = ((JTextField)comp).getText();
            // The verifier stays removed for the whole check, including the nested CMPTypeVerifier
            // call, so the dialogs shown along the way do not trigger it again.
            comp.setInputVerifier(null);
            try {
                // For example, "int" parses to a primitive type and is refused here before any
                // CMP-type check runs.
                Type t = Type.parse(st);
                if (t.isPrimitive()) {
                    DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(bundle.getString("MSG_InvalidPrimitive"),NotifyDescriptor.ERROR_MESSAGE));
                    comp.setInputVerifier(this);
                    return false;
                }
            } catch (IllegalArgumentException e) {                
                DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(MessageFormat.format(bundle.getString("MSG_InvalidType"),st),NotifyDescriptor.ERROR_MESSAGE));
                comp.setInputVerifier(this);
                return false;
            }
            // CMPTypeVerifier reads the same field text and may show its own Fix/Ignore dialog.
            boolean b = CMPTypeVerifier.getInstance().verify(comp);
            // The nested verifier installs itself on the field when it shows a dialog, so this
            // verifier must be put back afterwards.
            comp.setInputVerifier(this);
            return b;
        } else {
            throw new IllegalArgumentException();
        }
    }

    /** Returns the instance of verifier
     * @return instance of verifier
     */
    public static InputVerifier getInstance() {
        if (instance == null) {
            instance = new CMPNonPrimitiveVerifier();
        }
        return instance;
    }    
}
