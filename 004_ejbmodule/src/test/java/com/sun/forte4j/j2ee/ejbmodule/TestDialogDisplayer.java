package com.sun.forte4j.j2ee.ejbmodule;

import java.awt.Dialog;
import java.util.ArrayList;
import java.util.List;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;

/** Answers dialogs headless: records each message and keeps the preset value. */
public class TestDialogDisplayer extends DialogDisplayer {

    static final List<Object> messages = new ArrayList<>();

    public Object notify(NotifyDescriptor descriptor) {
        messages.add(descriptor.getMessage());
        return descriptor.getValue();
    }

    public Dialog createDialog(DialogDescriptor descriptor) {
        throw new UnsupportedOperationException();
    }
}
