/*
 * Tests the field verifiers and the name focus adapter against a headless dialog displayer.
 * TestDialogDisplayer keeps its messages and preset answer in static fields, so each test starts
 * from empty state. Each case runs a verifier on a field with some text, checks the verdict, then
 * compares the exact list of dialog messages. The expected messages come from the verifiers'
 * bundle, formatted the way the verifiers format them.
 */
package com.sun.forte4j.j2ee.ejb.util;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.FocusEvent;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.InputVerifier;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.openide.src.Identifier;
import org.openide.src.MethodElement;
import org.openide.util.NbBundle;

class VerifiersTest {

    /**
     * The displayer's fields are static and shared by every test, so without this reset one test's
     * messages or answer would leak into the next.
     */
    @BeforeEach
    void reset() {
        TestDialogDisplayer.messages.clear();
        TestDialogDisplayer.answer = null;
    }

    /** Runs the verifier on a field holding the text and checks its result; returns the messages shown so far. */
    private static List<Object> check(InputVerifier v, String text, boolean valid) {
        JTextField field = new JTextField(text);
        field.setInputVerifier(v);
        assertEquals(valid, v.verify(field), text);
        // After verifying, the verifier must be back on the field, so a verifier that swaps itself
        // out while a dialog is open fails here.
        assertSame(v, field.getInputVerifier(), "verifier put back on the field");
        // This is the same shared list for every call, so a later call's result also holds the
        // messages of the earlier calls in the test.
        return TestDialogDisplayer.messages;
    }

    /** The text of a key in the verifiers' bundle. */
    private static String msg(String key, Object... args) {
        // The arguments fill the placeholders of the bundle text, so a message is compared with
        // its argument in place, for example the refused name.
        return MessageFormat.format(NbBundle.getBundle(IdentifierVerifier.class).getString(key), args);
    }

    @Test
    void businessMethodNames() {
        BusMethodNameVerifier v = (BusMethodNameVerifier) BusMethodNameVerifier.getInstance();
        JTextField field = new JTextField("getTotal");
        assertTrue(v.verify(field, true));
        field.setText("ejbCreate");
        assertFalse(v.verify(field, true));
        field.setText("1abc");
        assertFalse(v.verify(field, true));
        // A refused value is also marked on the field through the validValue client property.
        assertEquals(Boolean.FALSE, field.getClientProperty("validValue"));
        assertEquals(List.of(msg("MSG_EJBPrefixWarning", "ejbCreate"), msg("MSG_NotValidIdentifier")),
                     TestDialogDisplayer.messages);
    }

    @Test
    void cmpTypes() {
        InputVerifier v = CMPTypeVerifier.getInstance();
        check(v, "int", true);
        check(v, "java.lang.String", true);
        check(v, "java.util.Date", true);
        check(v, "byte[]", true);
        check(v, "java.lang.Thread", false);
        // Two cases are refused: Thread is not serializable, and com.example.Missing names no
        // class that can be found. The list holds one message for each.
        assertEquals(List.of(msg("MSG_InvalidCMPType", "java.lang.Thread"), msg("MSG_InvalidCMPType", "com.example.Missing")),
                     check(v, "com.example.Missing", false));
    }

    @Test
    void cmpTypeIgnoreOptions() {
        CMPTypeVerifier v = CMPTypeVerifier.getInstance();
        TestDialogDisplayer.answer = msg("LBL_Ignore");
        check(v, "com.example.Once", true);
        TestDialogDisplayer.answer = msg("LBL_IgnoreSession");
        check(v, "com.example.Always", true);
        TestDialogDisplayer.answer = null;
        // With no preset answer the displayer returns the descriptor's own value. The test expects
        // a type ignored for the session to pass with no dialog, and a type ignored once to be
        // asked about again and refused; the total of 3 messages depends on this.
        check(v, "com.example.Always", true);
        check(v, "com.example.Once", false);
        assertEquals(3, TestDialogDisplayer.messages.size());
    }

    @Test
    void cmpNonPrimitiveTypes() {
        InputVerifier v = CMPNonPrimitiveVerifier.getInstance();
        check(v, "java.lang.String", true);
        check(v, "int", false);
        // The accepted String adds no message, so the list holds only the primitive refusal and
        // the refusal of the malformed name.
        assertEquals(List.of(msg("MSG_InvalidPrimitive"),
                             msg("MSG_InvalidType", "java.lang.")),
                     check(v, "java.lang.", false));
    }

    @Test
    void exceptions() {
        InputVerifier v = ExceptionVerifier.getInstance();
        check(v, "java.io.IOException", true);
        assertEquals(List.of(msg("MSG_InvalidException", "java.lang.String")), check(v, "java.lang.String", false));
    }

    @Test
    void nameFocusAdapterRenamesOrRestores() throws Exception {
        MethodElement method = new MethodElement();
        method.setName(Identifier.create("create"));
        NameFocusAdapter adapter = new NameFocusAdapter(method);
        JTextField field = new JTextField("createOrder");
        adapter.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
        assertEquals("createOrder", method.getName().getName());
        field.setText("1abc");
        adapter.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
        assertEquals("createOrder", method.getName().getName());
        // An invalid name leaves the method unchanged and puts its current name back into the
        // field.
        assertEquals("createOrder", field.getText());
        assertEquals(List.of(msg("MSG_NotValidIdentifier")), TestDialogDisplayer.messages);
    }
}
