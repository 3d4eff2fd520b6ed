package com.meltatra.ias.tools.forte;

import java.awt.Dialog;
import java.awt.Frame;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.function.Consumer;

import javax.accessibility.AccessibleContext;
import javax.swing.JPanel;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;

/**
 * Answers dialogs headless: records each message, answers with the queued answers in turn (an input
 * line's answer is its text and the option that closes it; a user's acts in the dialog), and
 * lets the queued users act in the modal dialogs in turn (a dialog with no user left is closed).
 */
public class TestDialogDisplayer extends DialogDisplayer {

    public static final List<Object> messages = Collections.synchronizedList(new ArrayList<>());
    public static final Deque<Object> answers = new ConcurrentLinkedDeque<>();
    public static final Deque<Consumer<DialogDescriptor>> users = new ConcurrentLinkedDeque<>();

    public Object notify(NotifyDescriptor descriptor) {
        messages.add(descriptor.getMessage());
        Object answer = answers.poll();
        if (answer instanceof Consumer) {
            ((Consumer<NotifyDescriptor>) answer).accept(descriptor);
            answer = null;
        }
        if (answer instanceof Object[] && descriptor instanceof NotifyDescriptor.InputLine) {
            ((NotifyDescriptor.InputLine) descriptor).setInputText((String) ((Object[]) answer)[0]);
            answer = ((Object[]) answer)[1];
        }
        if (answer != null) {
            descriptor.setValue(answer);
        }
        return descriptor.getValue();
    }

    public Dialog createDialog(DialogDescriptor descriptor) {
        return HeadlessDialog.of(descriptor, users.poll());
    }

    /** @return the messages shown, as text */
    public static String shown() {
        synchronized (messages) {
            return messages.toString();
        }
    }

    /**
     * A modal dialog with no window: showing it lets the user act and returns when the user is
     * done. It is made without a constructor, since a headless VM makes no windows.
     */
    static class HeadlessDialog extends Dialog {

        private DialogDescriptor descriptor;
        private Consumer<DialogDescriptor> user;

        private HeadlessDialog() {
            super((Frame) null);
        }

        static HeadlessDialog of(DialogDescriptor descriptor, Consumer<DialogDescriptor> user) {
            try {
                Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
                f.setAccessible(true);
                HeadlessDialog d = (HeadlessDialog) ((sun.misc.Unsafe) f.get(null)).allocateInstance(HeadlessDialog.class);
                d.descriptor = descriptor;
                d.user = user;
                return d;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        public void setVisible(boolean visible) {
            if (visible && user != null) {
                user.accept(descriptor);
            } else if (visible) {
                descriptor.setValue(NotifyDescriptor.CLOSED_OPTION);
            }
        }

        /** The old way of showing a dialog: the same as setVisible(true). */
        public void show() {
            setVisible(true);
        }

        public void setLocation(int x, int y) {
        }

        public void pack() {
        }

        public void dispose() {
        }

        public AccessibleContext getAccessibleContext() {
            return new JPanel().getAccessibleContext();
        }
    }
}
