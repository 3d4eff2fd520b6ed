/*
 * A property editor limited to seven fixed level names, which it offers as tags; typed text that
 * matches none of them is rejected.
 */
package com.meltatra.ias.tools.forte.editors;

import java.beans.PropertyEditorSupport;

/**
 * Edits the level of a server instance's log, one of the server's levels.
 */
public class LogLevelEditor extends PropertyEditorSupport {

    private static final String[] LEVELS = {"FINEST", "FINER", "FINE", "CONFIG", "INFO", "WARNING", "SEVERE"};

    public String[] getTags() {
        return LEVELS.clone();
    }

    public String getAsText() {
        Object value = getValue();
        return value == null ? "" : value.toString();
    }

    public void setAsText(String text) {
        for (int i = 0; i < LEVELS.length; i++) {
            if (LEVELS[i].equals(text)) {
                setValue(text);
                return;
            }
        }
        // Matching is case-sensitive, so "info" throws here and the current value does not change.
        throw new IllegalArgumentException(text);
    }
}
