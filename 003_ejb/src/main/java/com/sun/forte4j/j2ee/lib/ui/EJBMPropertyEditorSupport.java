package com.sun.forte4j.j2ee.lib.ui;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyEditorSupport;

/**
 * A property editor that shows its value as a text of its own, edited only in its custom editor.
 */
public abstract class EJBMPropertyEditorSupport extends PropertyEditorSupport {

    /** @return the text that the property sheet shows for the value */
    protected abstract String getPaintableString();

    public boolean isPaintable() {
        return true;
    }

    public void paintValue(Graphics g, Rectangle box) {
        FontMetrics fm = g.getFontMetrics();
        g.drawString(getPaintableString(), box.x, box.y + (box.height - fm.getHeight()) / 2 + fm.getAscent());
    }

    public String getAsText() {
        return null;
    }

    public boolean supportsCustomEditor() {
        return true;
    }
}
