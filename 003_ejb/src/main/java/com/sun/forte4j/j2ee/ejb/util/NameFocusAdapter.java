/*
 * Renames a MethodElement when the field that edits its name loses focus permanently. The new text
 * is applied with setName only if it is a Java identifier and differs from the current name. An
 * invalid identifier brings up an error dialog, and a SourceException from setName is reported
 * through ErrorManager. In every case where the rename is not applied, the field text is set back
 * to the element's current name.
 */
package com.sun.forte4j.j2ee.ejb.util;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ResourceBundle;

import javax.swing.JTextField;

import org.openide.DialogDisplayer;
import org.openide.ErrorManager;
import org.openide.NotifyDescriptor;
import org.openide.src.Identifier;
import org.openide.src.MethodElement;
import org.openide.src.SourceException;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;

/** Adapter updating the method name when being changed using text
 *  field.
 */
public class NameFocusAdapter extends FocusAdapter {
    
    /**
     * The element stays fixed for the adapter's lifetime, and every focus loss renames this same
     * element.
     */
    private MethodElement elem;
    
    static final ResourceBundle bundle = NbBundle.getBundle(NameFocusAdapter.class);

    /** Creates a new instance of NameFocusAdapter
     * @param me EJB MethodElement, which name will be updated
     */
    public NameFocusAdapter(MethodElement me) {
        elem = me;
    }    
    
    static String getResourceString(String key) {
        return bundle.getString(key);
    }    
    
    public void focusLost(FocusEvent evt) {
        // Temporary focus losses are ignored, so a brief focus change does not commit a half-typed
        // name.
        if (evt.isTemporary()) {
            return;
        }
        Component c = evt.getComponent();
        String newName;
        // Only JTextField and FixedTextField are read; focus losses from other components are
        // ignored.
        if (c instanceof JTextField) {
            newName = ((JTextField)c).getText();
        } else if (c instanceof FixedTextField) {
            newName = ((FixedTextField)c).getText();
        } else {
            return;
        }
        // Captured before any change so the field can be restored to it.
        String oldName = elem.getName().getName();
        boolean ok = false;
        // For example, "get Name" fails this test and brings up the dialog, while "getName2"
        // replacing "getName" is applied.
        if (Utilities.isJavaIdentifier(newName)) {
            // An unchanged name skips setName; ok stays false, so the reset below writes the same
            // text back.
            if (!oldName.equals(newName)) {
                Identifier id = Identifier.create(newName);
                try {
                    elem.setName(id);
                    ok = true;
                } catch (SourceException se) {
                    ErrorManager.getDefault().notify(se);
                }
            }
        } else {
            DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(getResourceString("MSG_NotValidIdentifier"),NotifyDescriptor.ERROR_MESSAGE)); //NOI18N
        }      
        // This reset undoes invalid text and failed renames, keeping the field in step with the
        // element's actual name.
        if (!ok) {
            if (c instanceof JTextField) {
                ((JTextField)c).setText(oldName);
            } else if (c instanceof FixedTextField) {
                ((FixedTextField)c).setText(oldName);
            }
        }        
    }
}
