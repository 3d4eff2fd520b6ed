package com.sun.forte4j.j2ee.lib.ui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

/**
 * A label for a wizard's explanation: a text, a list of bullet items and an end text.
 */
public class MessageArea extends JLabel {

    private String text = ""; // NOI18N
    private List<String> bullets = new ArrayList<>();
    private String endText = ""; // NOI18N

    /** Sets the text before the bullet items. */
    public void setText(String text) {
        this.text = text;
        showText();
    }

    public void appendBulletItem(String item) {
        bullets.add(item);
        showText();
    }

    public void setEndText(String endText) {
        this.endText = endText;
        showText();
    }

    private void showText() {
        StringBuilder b = new StringBuilder("<html>").append(text); // NOI18N
        if (bullets != null && !bullets.isEmpty()) {
            b.append("<ul>"); // NOI18N
            for (String item : bullets) {
                b.append("<li>").append(item); // NOI18N
            }
            b.append("</ul>"); // NOI18N
        }
        super.setText(b.append(endText == null ? "" : endText).toString()); // NOI18N
    }
}
