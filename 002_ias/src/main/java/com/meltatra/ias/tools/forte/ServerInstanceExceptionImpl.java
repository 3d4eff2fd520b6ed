/*
 * Reports deployment server exceptions to the user through the IDE dialog service, showing the
 * exception's localized message as an error notification; the class-level resource bundle loads at
 * class initialization.
 */
package com.meltatra.ias.tools.forte;

import com.meltatra.ias.tools.common.deploy.ServerInstanceExceptionHandler;

import java.util.ResourceBundle;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.NbBundle;

public class ServerInstanceExceptionImpl implements ServerInstanceExceptionHandler {
    
    /** resource bundle */
    static final ResourceBundle bundle = NbBundle.getBundle(ServerInstanceExceptionImpl.class);

    /** create message handler */
    public ServerInstanceExceptionImpl() {
    }

    /** messages exception details */
    public void handleException(Exception e) {
        // The exception's message can be null, so the dialog may appear with no text.
        DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(e.getLocalizedMessage(), NotifyDescriptor.ERROR_MESSAGE));
    }    
    
}
