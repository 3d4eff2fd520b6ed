/*
 * Checks that text names a type ValidateHelper accepts for a CMP field, and asks the user to fix
 * it, ignore it once, or ignore it for the session. It serves both Swing text fields and callers
 * that pass a plain string along with a list for error messages. The shared singleton keeps two
 * pieces of state. ignoreList holds values ignored for the session, which are then accepted
 * without parsing. lastIgnored holds the last value ignored once from a field; the string form
 * accepts it until the next full check clears it.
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
import org.openide.src.Type;
import org.openide.util.NbBundle;

/**
 * Verifies the input to a JTextField containing the Java type to be bound to the CMP field.
 */
public class CMPTypeVerifier extends InputVerifier {

    private static final ResourceBundle bundle = NbBundle.getBundle(CMPTypeVerifier.class);
    
    private static CMPTypeVerifier instance;    
    
    /**
     * Created on first use; entries are compared as exact strings, so "String" and
     * "java.lang.String" count as separate entries.
     */
    private List ignoreList;
    
    private String lastIgnored;
    
    /** Hidden constructor
     */
    private CMPTypeVerifier() {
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

    public boolean verify(JComponent comp) {
        if (comp instanceof JTextField) {
            String st = ((JTextField)comp).getText();
            return verify(st, comp, null);
        } else {
            throw new IllegalArgumentException();
        }
    }
    
    /**
     * errMsgs may be null; a message is added only when the user picks Fix.
     */
    public boolean verify(String val, List errMsgs) {
        // For example, if the user types "Foo" in a field and picks Ignore, a later verify("Foo",
        // list) returns true with no dialog.
        if (lastIgnored != null && lastIgnored.equals(val)) {
            return true;
        }
        return verify(val, null, errMsgs);
    }

    private boolean verify(String st, JComponent comp, List errMsgs) {
        // Cleared on every full check, so a one-time ignore lasts only until the next check of any
        // value.
        lastIgnored = null;
        if (shouldIgnore(st)) {
            return true;
        }
        try {
            Type t = Type.parse(st);
            // Types that are valid return at once, with no dialog and no change to state.
            if (ValidateHelper.isValidCMPType(t)) {
                return true;
            }                
            String msg = MessageFormat.format(bundle.getString("MSG_InvalidCMPType"),st);
            if (comp != null) {
                // Removed while the dialog shows so that focus moving to it does not run this
                // verifier again.
                comp.setInputVerifier(null);
            }
            NotifyDescriptor nd = new NotifyDescriptor.Message(msg,NotifyDescriptor.WARNING_MESSAGE);            
            String ignoreAll = bundle.getString("LBL_IgnoreSession");
            String fix = bundle.getString("LBL_Fix");
            String ignore = bundle.getString("LBL_Ignore");
            nd.setOptions(new Object[] {fix, ignore, ignoreAll});
            // Fix is preselected, so it is the answer unless the user chooses another option.
            nd.setValue(fix);
            DialogDisplayer.getDefault().notify(nd);            
            if (comp != null) {
                comp.setInputVerifier(this);
            }
            // Fix rejects the value; ignore-for-session stores it; any other answer counts as
            // ignore once and accepts the value.
            if (nd.getValue().equals(fix)) {
                if (errMsgs != null) {
                    errMsgs.add(msg);
                }
                return false;
            } else if (nd.getValue().equals(ignoreAll)) {
                addToIgnoreList(st);
            } else if (comp != null){
                // A one-time ignore is only remembered for checks that come from a field.
                lastIgnored = st;
            }
            return true;
        } catch (IllegalArgumentException e) {
            // For string callers, a parse failure returns false with no dialog and nothing added
            // to errMsgs.
            if (comp != null) {
                comp.setInputVerifier(null);
                DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(MessageFormat.format(bundle.getString("MSG_InvalidType"),st),NotifyDescriptor.ERROR_MESSAGE));
                comp.setInputVerifier(this);
            }
            return false;
        }
    }
    
    /** Returns the instance of verifier
     * @return instance of verifier
     */
    public static CMPTypeVerifier getInstance() {
        if (instance == null) {
            instance = new CMPTypeVerifier();
        }
        return instance;
    }
    
}
