/*
 * Stand-in for the old IDE's property sheet settings (org.openide.explorer.propertysheet), which the
 * served explorer API no longer has: the one instance, and the colour in which a value is painted.
 */
package org.openide.explorer.propertysheet;

import java.awt.Color;

import javax.swing.UIManager;

public class PropertySheetSettings {

    private static final PropertySheetSettings settings = new PropertySheetSettings();

    /** @return the settings of the class, there being only this one */
    public static Object findObject(Class type, boolean create) {
        return settings;
    }

    /** @return the colour of values: the look and feel's text colour */
    public Color getValueColor() {
        Color c = UIManager.getColor("Label.foreground"); // NOI18N
        return c != null ? c : Color.BLACK;
    }
}
