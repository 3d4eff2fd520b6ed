/*
 * The host's part (stand-in for the IDE's dialogs): shows the dialogs and wizards of the modules. A
 * dialog closes only on one of its closing options, so that a wizard's Next and Back buttons keep it
 * open; a plain message or question is an option pane with its options.
 */
package stubs.ide;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Method;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.WizardDescriptor;

public class Dialogs extends DialogDisplayer {

    public Object notify(NotifyDescriptor nd) {
        if (nd instanceof DialogDescriptor) {
            createDialog((DialogDescriptor) nd).setVisible(true);
        } else {
            // a message or a question: its options, or the standard ones of its option type
            Object[] options = nd.getOptions() != null ? nd.getOptions() : standardOptions(nd.getOptionType());
            Object[] labels = new Object[options.length];
            for (int i = 0; i < options.length; i++) {
                labels[i] = label(options[i]);
            }
            int chosen = JOptionPane.showOptionDialog(null, nd.getMessage(), nd.getTitle(), JOptionPane.DEFAULT_OPTION,
                                                      nd.getMessageType(), null, labels, labels[0]);
            nd.setValue(chosen < 0 ? NotifyDescriptor.CLOSED_OPTION : options[chosen]);
        }
        return nd.getValue();
    }

    private static Object[] standardOptions(int optionType) {
        switch (optionType) {
            case NotifyDescriptor.YES_NO_OPTION:
                return new Object[] {NotifyDescriptor.YES_OPTION, NotifyDescriptor.NO_OPTION};
            case NotifyDescriptor.YES_NO_CANCEL_OPTION:
                return new Object[] {NotifyDescriptor.YES_OPTION, NotifyDescriptor.NO_OPTION, NotifyDescriptor.CANCEL_OPTION};
            case NotifyDescriptor.OK_CANCEL_OPTION:
                return new Object[] {NotifyDescriptor.OK_OPTION, NotifyDescriptor.CANCEL_OPTION};
            default:
                return new Object[] {NotifyDescriptor.OK_OPTION};
        }
    }

    private static String label(Object option) {
        return option == NotifyDescriptor.OK_OPTION ? "OK" : option == NotifyDescriptor.CANCEL_OPTION ? "Cancel" // NOI18N
            : option == NotifyDescriptor.YES_OPTION ? "Yes" : option == NotifyDescriptor.NO_OPTION ? "No" // NOI18N
            : option instanceof JButton ? ((JButton) option).getText() : String.valueOf(option);
    }

    public Dialog createDialog(DialogDescriptor dd) {
        JDialog dialog = new JDialog((java.awt.Frame) null, dd.getTitle(), dd.isModal());
        Object message = dd.getMessage();
        dialog.getContentPane().add(message instanceof Component ? (Component) message : new JLabel(String.valueOf(message)), BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        Object[] options = dd.getOptions() != null ? dd.getOptions() : standardOptions(dd.getOptionType());
        for (Object option : options) {
            JButton b = option instanceof JButton ? (JButton) option : new JButton(label(option));
            b.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // the pressed option is the value first: a wizard's own buttons, notified after
                    // this listener, read it (its Finish instantiates only when the value is finish);
                    // they get the event the button listener had, which may retarget it to veto the press
                    dd.setValue(option);
                    if (dd.getButtonListener() != null) {
                        dd.getButtonListener().actionPerformed(option == e.getSource() ? e : new ActionEvent(option, e.getID(), e.getActionCommand()));
                    }
                    if (closes(dd, option)) {
                        dialog.dispose();
                    }
                }
            });
            buttons.add(b);
        }
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        // a closing option that is no button, such as a wizard's finish, closes the dialog when it fires
        for (Object option : dd.getClosingOptions() != null ? dd.getClosingOptions() : new Object[0]) {
            if (!(option instanceof Component)) {
                try {
                    Method add = option.getClass().getMethod("addActionListener", ActionListener.class); // NOI18N
                    add.setAccessible(true);
                    add.invoke(option, (ActionListener) e -> dialog.dispose());
                } catch (ReflectiveOperationException e) {
                    // a plain value
                }
            }
        }
        dd.addPropertyChangeListener(ev -> {
            if (NotifyDescriptor.PROP_TITLE.equals(ev.getPropertyName())) {
                dialog.setTitle(dd.getTitle());
            } else if (NotifyDescriptor.PROP_VALUE.equals(ev.getPropertyName()) && closes(dd, ev.getNewValue())) {
                dialog.dispose();
            }
        });
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                dd.setValue(NotifyDescriptor.CLOSED_OPTION);
                dialog.dispose();
            }
        });
        dialog.pack();
        dialog.setLocationRelativeTo(null);
        return dialog;
    }

    /** @return whether the value closes the dialog: one of its closing options, or a wizard's finish */
    private static boolean closes(DialogDescriptor dd, Object value) {
        Object[] closing = dd.getClosingOptions();
        return closing == null || Arrays.asList(closing).contains(value) || value == WizardDescriptor.FINISH_OPTION;
    }
}
