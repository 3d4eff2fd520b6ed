/*
 * Shows messages through the platform's default dialog displayer: errors with or without a title,
 * information notes, and yes/no questions whose answer comes back as a boolean. Each call builds a
 * new descriptor and hands it to the displayer.
 */
package com.meltatra.ias.tools.forte.util;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;

/**
 * Error, information and confirmation messages for the user.
 */
public class NotifyUtil {

    public static void showError(String msg) {
        DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(msg, NotifyDescriptor.ERROR_MESSAGE));
    }

    public static void showError(String msg, String title) {
        NotifyDescriptor d = new NotifyDescriptor.Message(msg, NotifyDescriptor.ERROR_MESSAGE);
        d.setTitle(title);
        DialogDisplayer.getDefault().notify(d);
    }

    public static void showInformation(String msg) {
        DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(msg, NotifyDescriptor.INFORMATION_MESSAGE));
    }

    /** @return true when the user answers yes */
    public static boolean showConfirmation(String msg) {
        // Any answer other than yes, including closing the dialog, gives false.
        return DialogDisplayer.getDefault().notify(new NotifyDescriptor.Confirmation(msg, NotifyDescriptor.YES_NO_OPTION))
            == NotifyDescriptor.YES_OPTION;
    }
}
