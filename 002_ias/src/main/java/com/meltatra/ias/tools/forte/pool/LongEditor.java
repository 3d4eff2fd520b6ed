package com.meltatra.ias.tools.forte.pool;

import java.beans.PropertyEditorSupport;

/**
 * Edits a time of a pool, in seconds or milliseconds: a whole number.
 */
public class LongEditor extends PropertyEditorSupport {

    public String getAsText() {
        Object value = getValue();
        return value == null ? "" : value.toString();
    }

    /**
     * @throws IllegalArgumentException for a text that is no whole number, which leaves the value as it was
     */
    public void setAsText(String text) {
        Long.parseLong(text.trim());
        setValue(text.trim());
    }
}
