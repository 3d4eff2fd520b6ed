package com.meltatra.ias.tools.forte.editors;

import java.beans.PropertyEditorSupport;

/**
 * Edits a password, shown as one star a character.
 */
public class pwdEditor extends PropertyEditorSupport {

    public String getAsText() {
        String password = (String) getValue();
        return password == null ? "" : "*".repeat(password.length());
    }

    public void setAsText(String text) {
        setValue(text);
    }
}
