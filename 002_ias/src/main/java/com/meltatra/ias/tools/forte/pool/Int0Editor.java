package com.meltatra.ias.tools.forte.pool;

import java.beans.PropertyEditorSupport;

/**
 * Edits a count of a pool: a whole number, 0 or more.
 */
public class Int0Editor extends PropertyEditorSupport {

    public String getAsText() {
        Object value = getValue();
        return value == null ? "" : value.toString();
    }

    /**
     * @throws IllegalArgumentException for a text that is no such number, which leaves the value as it was
     */
    public void setAsText(String text) {
        if (Integer.parseInt(text.trim()) < 0) {
            throw new IllegalArgumentException(text);
        }
        setValue(text.trim());
    }
}
