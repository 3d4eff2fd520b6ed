package com.meltatra.ias.tools.forte.editors;

import java.beans.PropertyEditorSupport;

/**
 * Edits a text that must not be empty, such as a user name.
 */
public class validateEditor extends PropertyEditorSupport {

    public String getAsText() {
        Object value = getValue();
        return value == null ? "" : value.toString();
    }

    /**
     * @throws IllegalArgumentException for an empty text, which leaves the value as it was
     */
    public void setAsText(String text) {
        if (text == null || text.trim().length() == 0) {
            throw new IllegalArgumentException(text);
        }
        setValue(text.trim());
    }
}
