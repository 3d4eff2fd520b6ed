/*
 * Runs the EJB field verifiers and the name focus adapter outside the IDE on a Swing window, feeds
 * each a list of values and prints the outcome. A custom DialogDisplayer, put ahead of the default
 * lookup, records each dialog message in the static field shown instead of opening a window. That
 * way every printed line can carry the message its value caused. All window work runs on the event
 * thread inside Lookups.executeWith, so the verifiers find that displayer.
 */
import com.sun.forte4j.j2ee.ejb.util.BusMethodNameVerifier;
import com.sun.forte4j.j2ee.ejb.util.CMPNonPrimitiveVerifier;
import com.sun.forte4j.j2ee.ejb.util.CMPTypeVerifier;
import com.sun.forte4j.j2ee.ejb.util.ExceptionVerifier;
import com.sun.forte4j.j2ee.ejb.util.NameFocusAdapter;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.event.FocusEvent;
import javax.swing.InputVerifier;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.src.Identifier;
import org.openide.src.MethodElement;
import org.openide.util.Lookup;
import org.openide.util.lookup.Lookups;
import org.openide.util.lookup.ProxyLookup;

/** Puts each EJB field verifier on a text field of a small window and prints what it gives for a good and a bad
 * value. Their dialogs go to a displayer that prints the message and keeps the preset answer (Fix). Needs a display. */
public class VerifierExample {
    /**
     * Message of the last dialog, or null; cleared before each value, so each printed line shows
     * only that value's message.
     */
    static String shown;

    public static void main(String[] args) throws Exception {
        DialogDisplayer printer = new DialogDisplayer() {
            public Object notify(NotifyDescriptor d) {
                shown = String.valueOf(d.getMessage());
                // Returning the descriptor's own value answers the dialog with the option it
                // already holds.
                return d.getValue();
            }
            public Dialog createDialog(DialogDescriptor d) {
                // Only notify is expected; any request for a full dialog fails here.
                throw new UnsupportedOperationException();
            }
        };
        // Listed first, the printer is the DialogDisplayer that lookups find.
        Lookup lookup = new ProxyLookup(Lookups.singleton(printer), Lookup.getDefault());
        SwingUtilities.invokeAndWait(() -> Lookups.executeWith(lookup, VerifierExample::run));
        // Ends the run once the window is disposed, even if Swing threads are still alive.
        System.exit(0);
    }

    static void run() {
        JFrame frame = new JFrame("EJB field verifiers");
        JPanel panel = new JPanel(new GridLayout(0, 2, 4, 4));
        JTextField method = field(panel, "Business method name", BusMethodNameVerifier.getInstance());
        JTextField cmp = field(panel, "CMP field type", CMPTypeVerifier.getInstance());
        JTextField nonPrimitive = field(panel, "CMP field type, not primitive", CMPNonPrimitiveVerifier.getInstance());
        JTextField exception = field(panel, "Exception", ExceptionVerifier.getInstance());
        // No input verifier here; this field is driven by a NameFocusAdapter instead.
        JTextField rename = field(panel, "Method name (renames on focus lost)", null);
        frame.add(panel);
        frame.pack();
        frame.setVisible(true);

        check("BusMethodNameVerifier", method, "getTotal", "ejbCreate", "1abc");
        check("CMPTypeVerifier", cmp, "int", "java.lang.String", "java.util.Date", "com.example.Missing");
        check("CMPNonPrimitiveVerifier", nonPrimitive, "java.lang.String", "int");
        check("ExceptionVerifier", exception, "java.io.IOException", "java.lang.String");

        MethodElement element = new MethodElement();
        try {
            // setName declares the checked SourceException, rethrown unchecked since run is used
            // as a Runnable.
            element.setName(Identifier.create("create"));
        } catch (org.openide.src.SourceException e) {
            throw new IllegalStateException(e);
        }
        NameFocusAdapter adapter = new NameFocusAdapter(element);
        rename.addFocusListener(adapter);
        System.out.println("NameFocusAdapter on a method named " + element.getName().getName() + ":");
        for (String name : new String[] {"createOrder", "1abc"}) {
            shown = null;
            rename.setText(name);
            // Calls focusLost directly instead of moving real focus, so the adapter runs at once;
            // the line printed next shows the method's name and the field's text after it ran.
            adapter.focusLost(new FocusEvent(rename, FocusEvent.FOCUS_LOST));
            System.out.println("  " + name + " -> method " + element.getName().getName() + ", field " + rename.getText()
                               + (shown == null ? "" : ": " + shown));
        }
        frame.dispose();
    }

    static JTextField field(JPanel panel, String label, InputVerifier verifier) {
        JTextField field = new JTextField(20);
        // A null verifier leaves the field unverified.
        field.setInputVerifier(verifier);
        panel.add(new JLabel(label));
        panel.add(field);
        return field;
    }

    static void check(String name, JTextField field, String... values) {
        System.out.println(name + ":");
        for (String value : values) {
            shown = null;
            field.setText(value);
            // verify is called directly rather than through a focus change; shown then holds any
            // message the verifier put out through the displayer.
            boolean ok = field.getInputVerifier().verify(field);
            System.out.println("  " + value + " -> " + (ok ? "accepted" : "rejected") + (shown == null ? "" : ": " + shown));
        }
    }
}
