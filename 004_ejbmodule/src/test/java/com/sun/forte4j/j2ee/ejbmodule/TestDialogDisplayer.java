package com.sun.forte4j.j2ee.ejbmodule;

import java.awt.Dialog;
import java.awt.Frame;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;

import sun.misc.Unsafe;

/** Answers dialogs headless: records each message and answers as the test says, by default with the preset value. */
public class TestDialogDisplayer extends DialogDisplayer {

    public static final List<Object> messages = new ArrayList<>();

    /** Acts on a dialog as the user would and returns the option chosen. */
    public static Function<NotifyDescriptor, Object> answer = NotifyDescriptor::getValue;

    public Object notify(NotifyDescriptor descriptor) {
        messages.add(descriptor.getMessage());
        Object value = answer.apply(descriptor);
        descriptor.setValue(value);
        return value;
    }

    /** @return a dialog that answers its descriptor when shown; it is made without a screen, its constructor skipped */
    public Dialog createDialog(DialogDescriptor descriptor) {
        try {
            Field f = Unsafe.class.getDeclaredField("theUnsafe");
            f.setAccessible(true);
            Answered dialog = (Answered) ((Unsafe) f.get(null)).allocateInstance(Answered.class);
            dialog.descriptor = descriptor;
            return dialog;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static class Answered extends Dialog {
        DialogDescriptor descriptor;

        Answered() {
            super((Frame) null);
        }

        public void show() {
            DialogDisplayer.getDefault().notify(descriptor);
        }

        public void setVisible(boolean visible) {
            if (visible) {
                show();
            }
        }

        public void dispose() {
        }
    }
}
