package com.sun.forte4j.j2ee.ejb.util;

import java.awt.TextField;

/** A plain AWT text field, for dialogs that edit a name outside a Swing text field;
 * NameFocusAdapter reads and resets its text as it does a JTextField's.
 */
public class FixedTextField extends TextField {
}
