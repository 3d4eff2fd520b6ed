package com.sun.forte4j.j2ee.ejb.util;

import java.awt.Dialog;
import java.util.ArrayList;
import java.util.List;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;

/** Answers dialogs headless: records each message and picks the option set in {@link #answer}, or keeps the preset value. */
public class TestDialogDisplayer extends DialogDisplayer {

    static final List<Object> messages = new ArrayList<>();
    static Object answer;

    public Object notify(NotifyDescriptor descriptor) {
        messages.add(descriptor.getMessage());
        if (answer != null) {
            descriptor.setValue(answer);
        }
        return descriptor.getValue();
    }

    public Dialog createDialog(DialogDescriptor descriptor) {
        throw new UnsupportedOperationException();
    }
}
