package com.meltatra.ias.tools.forte.editors;

import java.beans.PropertyEditorSupport;

/**
 * Edits a text that is "true" or "false", such as whether a resource is enabled, as a choice of
 * the two.
 */
public class booleanEditor extends PropertyEditorSupport {

    public String[] getTags() {
        return new String[] {"true", "false"};
    }

    /**
     * @throws IllegalArgumentException for a text other than "true" or "false"
     */
    public void setAsText(String text) {
        if (!"true".equals(text) && !"false".equals(text)) {
            throw new IllegalArgumentException(text);
        }
        setValue(text);
    }
}
