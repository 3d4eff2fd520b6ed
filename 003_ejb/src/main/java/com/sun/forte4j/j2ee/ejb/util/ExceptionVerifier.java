/*
 * Checks that a text field names a type assignable to Throwable, tested with
 * ValidateHelper.isAssignableFrom against Throwable's class element. Text that cannot be parsed is
 * rejected with an error dialog. A type that is not a Throwable fails silently when showDialog is
 * false; otherwise the user is asked to fix it, ignore it once, or ignore it for the session.
 * Session-ignored values are kept in the singleton's ignoreList and are accepted from then on
 * without parsing.
 */
package com.sun.forte4j.j2ee.ejb.util;

import com.sun.forte4j.j2ee.lib.validate.ValidateHelper;

import java.text.MessageFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.src.ClassElement;
import org.openide.src.Type;
import org.openide.util.NbBundle;

/**Verifies if the input text is valid exception type.*/
public class ExceptionVerifier extends InputVerifier {

    private static final ResourceBundle bundle = NbBundle.getBundle(ExceptionVerifier.class);
    
    private static ExceptionVerifier instance;
    
    private List ignoreList;
    
    /** Hidden constructor
     */
    private ExceptionVerifier() {
    }

    private void addToIgnoreList(String value) {
        if (ignoreList == null) {
            ignoreList = new LinkedList();
        }
        ignoreList.add(value);
    }
    
    private boolean shouldIgnore(String value) {
        return ignoreList != null && ignoreList.contains(value);
    }
    
    /**
     * The Swing path always shows dialogs.
     */
    public boolean verify(JComponent comp) {
        return verify(comp, true);
    }
    
    /** Verifies input in given component.
     * @param comp component that's verified
     * @return true if value is valid, false otherwise
     */
    public boolean verify(JComponent comp, boolean showDialog) {
        if (comp instanceof JTextField) {
            String st = ((JTextField)comp).getText();
            // Session-ignored values pass before parsing, even when showDialog is false.
            if (shouldIgnore(st)) {
                return true;
            }
            try {
                Type t = Type.parse(st);
                // If no class element exists for Throwable, the assignability test is skipped and
                // any parseable type is accepted.
                ClassElement ce = ClassElement.forClass(Throwable.class);
                if (ce == null) {
                    return true;
                }
                // For example, "java.io.IOException" is accepted here when ValidateHelper finds it
                // assignable to Throwable.
                if (ValidateHelper.isAssignableFrom(ce,t.getClassName())) {
                    return true;
                } else if (!showDialog){
                    return false;
                } else {
                    // Removed while the dialog shows so that focus moving to it does not run this
                    // verifier again.
                    comp.setInputVerifier(null);
                    NotifyDescriptor nd = new NotifyDescriptor.Message(MessageFormat.format(bundle.getString("MSG_InvalidException"),st),NotifyDescriptor.WARNING_MESSAGE);
                    String ignoreAll = bundle.getString("LBL_IgnoreSession");
                    String fix = bundle.getString("LBL_Fix");
                    String ignore = bundle.getString("LBL_Ignore");
                    nd.setOptions(new Object[] {fix, ignore, ignoreAll});
                    nd.setValue(fix);
                    DialogDisplayer.getDefault().notify(nd);                    
                    // Fix rejects the value; every other answer accepts it, and ignore-for-session
                    // also records it.
                    if (nd.getValue().equals(fix)) {
                        comp.setInputVerifier(this);
                        return false;
                    } else if (nd.getValue().equals(ignoreAll)) {
                        addToIgnoreList(st);
                    }
                    comp.setInputVerifier(this);
                    return true;
                }
            } catch (IllegalArgumentException e) {
                // The error dialog for a parse failure appears even when showDialog is false.
                comp.setInputVerifier(null);
                DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(MessageFormat.format(bundle.getString("MSG_InvalidType"),st),NotifyDescriptor.ERROR_MESSAGE));
                comp.setInputVerifier(this);
                return false;
            }
        } else {
            throw new IllegalArgumentException();
        }
    }

    /** Returns the instance of verifier
     * @return instance of verifier
     */
    public static InputVerifier getInstance() {
        if (instance == null) {
            instance = new ExceptionVerifier();
        }
        return instance;
    }    
    
}
